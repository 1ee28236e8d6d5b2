// Stand-in for the bytedance ad SDK (not served): the manager that init gives.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    /** The SDK's optional phone-state request; the stand-in needs none. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
