/*
 * One shared instance hands out ads, and every call builds a new ad object, so retry and fallback
 * state never carries from one request to the next. The instance is created eagerly when the class
 * loads.
 */
package com.taltarix.camera.ad;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The ads the screens ask for.
 */
public class AdSdk {
    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void showBanner(Activity activity, FrameLayout adContainer) {
        new AdBanner(activity, adContainer).show();
    }

    public void showQQNative(Activity activity, FrameLayout adContainer) {
        new AdNative(activity, adContainer).show();
    }

    public void showInterAd(Activity activity) {
        new AdInter(activity).show();
    }

    public void showNewInter(Activity activity) {
        new AdNewInter(activity).show();
    }
}
