/*
 * Shows one banner ad in a container. AdNet supplies a main and a fallback ad position, and the
 * main one is loaded through the SDK its platform code names: 1 for TT, 2 for GDT. Any init, load
 * or render failure calls onError, which loads the fallback once. Each ad view replaces the
 * container's children, and a close, a dismiss or a missing ad empties it.
 */
package com.taltarix.camera.ad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdBanner {
    public AdBanner(Activity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    private final Activity activity;
    private final FrameLayout adContainer;
    /**
     * Taken from the AdNet answer before the main position loads, so onError has it on hand; it
     * may be null.
     */
    AdNewConfig.AdPosId fallbackPosId;

    public void show() {
        AdNet.getAdPos(AdPosConst.BANNER, id -> {
            // With no answer or no main position, no banner is requested.
            if (id != null && id.mainPosId != null) {
                fallbackPosId = id.fallbackPosId;
                loadAd(id.mainPosId);
            }
        });
    }

    private void loadAd(AdNewConfig.AdPosId mainPosId) {
        // Also guards the fallback, which can be null. A platform other than 1 or 2 loads nothing
        // and reports no error.
        if (mainPosId != null) {
            if (mainPosId.platform == 1)
                loadTTAd(mainPosId.openAppId, mainPosId.posId);
            if (mainPosId.platform == 2)
                loadQQAd(mainPosId.openAppId, mainPosId.posId);
        }
    }

    /**
     * Counts failures that led to a retry, and only the first one, while this is 0, loads the
     * fallback. If the main position fails, errCnt becomes 1 and the fallback loads; if that fails
     * too, nothing more happens. It is never reset, and AdSdk builds a new AdBanner per call.
     */
    int errCnt = 0;

    private void onError() {
        if (errCnt == 0) {
            errCnt++;
            loadAd(fallbackPosId);
        }
    }

    private void loadQQAd(String openAppId, String posId) {
        GDTAdSdk.init(activity, openAppId);
        UnifiedBannerView banner = new UnifiedBannerView(activity, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                // Clears the banner view that was added before loading, then tries the fallback.
                adContainer.removeAllViews();
                onError();
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                adContainer.removeAllViews();
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }
        });
        // The banner view sits in the container while it loads, replacing any earlier ad.
        adContainer.removeAllViews();
        adContainer.addView(banner);
        banner.loadAD();
    }

    private void loadTTAd(String openAppId, String adId) {
        // The slot is built only once init reports success; an init failure goes to onError at the
        // end.
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(openAppId).appName("识物说").build(), new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(350, 60)
                        .build();
                // The download type follows AdNet.adLimit.
                adSlot.setDownloadType(AdNet.adLimit ? 1 : 0);
                TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        AdBanner.this.onError();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty list ends here without trying the fallback.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        // Only the first ad is used, matching the slot's ad count of 1.
                        TTNativeExpressAd ad = ads.get(0);
                        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                AdBanner.this.onError();
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // The ad view enters the container only after it renders.
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                            }

                            @Override
                            public void onAdDismiss() {
                                adContainer.removeAllViews();
                            }
                        });
                        ad.render();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                onError();
            }
        });
    }
}
