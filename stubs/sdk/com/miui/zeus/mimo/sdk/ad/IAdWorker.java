package com.miui.zeus.mimo.sdk.ad;

/** Stand-in for the Xiaomi ad SDK's ad worker: see AdWorkerFactory. */
public interface IAdWorker {
    void loadAndShow(String adId);
}
