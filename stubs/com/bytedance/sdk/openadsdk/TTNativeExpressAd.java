// Stand-in for the bytedance ad SDK (not served): an express ad whose view is a plain placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {
    private final TextView view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context) {
        view = placeholder(context);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    /** The ad as shown: a labelled block in the ad colour. */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 213, 79));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        return view;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    public void render() {
        // Rendering succeeds at once with a fixed 350 by 350 size and never calls onRenderFail in
        // this stub, unlike the bytedance SDK, which renders asynchronously.
        listener.onRenderSuccess(view, 350, 350);
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdDismiss());
        dialog.show();
        listener.onAdShow(view, 1);
    }
}
