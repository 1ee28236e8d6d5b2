// Stand-in for the GDT (com.qq.e) ad SDK (not served): a native ad's view, a plain placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Reports exposure at once, even off screen.
     */
    public void render() {
        removeAllViews();
        addView(GDTAdSdk.placeholder(getContext()));
        listener.onRenderSuccess(this);
        listener.onADExposure(this);
    }
}
