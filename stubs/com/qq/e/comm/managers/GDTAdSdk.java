// Stand-in for the GDT (com.qq.e) ad SDK (not served): no network; ads fill once an app id is set
// and the position id is not empty, and show as a plain placeholder.
package com.qq.e.comm.managers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class GDTAdSdk {
    private static String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /** Whether a load for this position fills. */
    public static boolean fills(String posId) {
        return appId != null && !appId.isEmpty() && posId != null && !posId.isEmpty();
    }

    /** The ad as shown: a labelled block in this SDK's colour. */
    public static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(21, 101, 192));
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(150);
        return view;
    }
}
