package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.view.ViewGroup;

import com.miui.zeus.a.e;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.xiaomi.ad.common.pojo.AdType;

/**
 * Stand-in for the Xiaomi ad SDK, which no registry serves: a worker that shows no ad, logs the
 * request through the SDK's own logger and tells its listener that no ad came.
 */
public class AdWorkerFactory {

    public static IAdWorker getAdWorker(Context context, final ViewGroup container,
                                        final MimoAdListener listener, final AdType type) {
        return new IAdWorker() {
            @Override
            public void loadAndShow(String adId) {
                e.c("AdWorker", "stand-in: no " + type + " ad for " + adId);
                container.removeAllViews();
                listener.onAdFailed("no ad");
            }
        };
    }
}
