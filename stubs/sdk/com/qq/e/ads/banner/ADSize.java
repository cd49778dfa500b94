package com.qq.e.ads.banner;

/** Stand-in for the Tencent ad SDK's banner sizes: the one that the app asks for. */
public enum ADSize {
    BANNER
}
