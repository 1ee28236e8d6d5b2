// Stand-in for the bytedance ad SDK (not served): no network; init succeeds for any app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() {
        return manager != null;
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (config.appId == null || config.appId.isEmpty()) {
            callback.fail(4000, "app id is empty");
            return;
        }
        manager = new TTAdManager();
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
