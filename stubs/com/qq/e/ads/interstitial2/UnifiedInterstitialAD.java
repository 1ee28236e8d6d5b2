// Stand-in for the GDT (com.qq.e) ad SDK (not served): an interstitial shown as a dialog with a
// plain placeholder; no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Reports receive and render at once without network, while the SDK answers later,
     * asynchronously.
     */
    public void loadAD() {
        if (!GDTAdSdk.fills(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for " + posId));
            return;
        }
        listener.onADReceive();
        listener.onRenderSuccess();
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(GDTAdSdk.placeholder(activity));
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }
}
