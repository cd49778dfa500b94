package com.qq.e.ads.banner;

import android.app.Activity;
import android.widget.FrameLayout;

/** Stand-in for the Tencent ad SDK's banner, which no registry serves: an empty view that shows no ad. */
public class BannerView extends FrameLayout {

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    public void loadAD() {
    }
}
