package com.xiaomi.ad.common.pojo;

/** Stand-in for the Xiaomi ad SDK's ad types: the one that the app asks for. */
public enum AdType {
    AD_BANNER
}
