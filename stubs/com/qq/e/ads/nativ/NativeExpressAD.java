// Stand-in for the GDT (com.qq.e) ad SDK (not served): native ads, filled at once without network.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    /**
     * The size argument is ignored in this stub.
     */
    public NativeExpressAD(Context context, ADSize size, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        // Fill is decided locally and reported synchronously with exactly count views, while the
        // GDT SDK loads over the network.
        if (!GDTAdSdk.fills(posId)) {
            listener.onNoAD(new AdError(5004, "no ad for " + posId));
            return;
        }
        List<NativeExpressADView> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(context, listener));
        listener.onADLoaded(ads);
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }
}
