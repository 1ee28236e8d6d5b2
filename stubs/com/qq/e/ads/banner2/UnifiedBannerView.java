// Stand-in for the GDT (com.qq.e) ad SDK (not served): a banner view that fills with a plain
// placeholder; no network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Fills at once without network, while the SDK loads asynchronously.
     */
    public void loadAD() {
        if (!GDTAdSdk.fills(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for " + posId));
            return;
        }
        removeAllViews();
        addView(GDTAdSdk.placeholder(getContext()));
        listener.onADReceive();
        listener.onADExposure();
    }
}
