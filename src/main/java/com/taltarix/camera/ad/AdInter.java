package com.taltarix.camera.ad;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdInter {
    public AdInter(Activity activity) {
        this.activity = activity;
    }

    private final Activity activity;
    AdNewConfig.AdPosId mainPosId;
    AdNewConfig.AdPosId fallbackPosId;
    UnifiedInterstitialAD iad;

    public void show() {
        AdNet.getAdPos(AdPosConst.INTER, id -> {
            if (id != null && id.mainPosId != null) {
                mainPosId = id.mainPosId;
                fallbackPosId = id.fallbackPosId;
                    long lastTime = SPUtils.getInstance().getLong("INTER", 0);
                    if (AdNet.adLimit) {
                        // when limited, show at most once per hour
                        if (lastTime == 0 || System.currentTimeMillis() - lastTime > 1000 * 60 * 60) {
                            SPUtils.getInstance().put("INTER", System.currentTimeMillis());
                            loadAd(mainPosId);
                        }
                    } else {
                        loadAd(mainPosId);
                    }
            }
        });
    }

    private void loadAd(AdNewConfig.AdPosId mainPosId) {
        if (mainPosId != null) {
            if (mainPosId.platform == 1)
                loadTTAd(mainPosId.openAppId, mainPosId.posId);
            if (mainPosId.platform == 2)
                loadQQAd(mainPosId.openAppId, mainPosId.posId);
        }
    }

    int errCnt = 0;

    private void loadQQAd(String openAppId, String posId) {
        GDTAdSdk.init(activity, openAppId);
        iad = new UnifiedInterstitialAD(activity, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                iad.show(activity);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                if (errCnt == 0) {
                    errCnt++;
                    loadAd(fallbackPosId);
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
                if (errCnt == 0) {
                    errCnt++;
                    loadAd(fallbackPosId);
                }
            }
        });
        iad.loadAD();
    }

    private void loadTTAd(String openAppId, String adId) {
        initTTSDK(openAppId, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                if (!AdNet.adLimit)
                    TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setExpressViewAcceptedSize(350, 350)
                        .build();
                if (AdNet.adLimit)
                    adSlot.setDownloadType(1);
                else
                    adSlot.setDownloadType(0);
                mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (errCnt == 0) {
                            errCnt++;
                            loadAd(fallbackPosId);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        TTNativeExpressAd mTTAd = ads.get(0);
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdDismiss() {

                            }

                            @Override
                            public void onAdClicked(View view, int i) {
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                if (errCnt == 0) {
                                    errCnt++;
                                    loadAd(fallbackPosId);
                                }
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                mTTAd.showInteractionExpressAd(activity);
                            }
                        });
                        mTTAd.render();
                    }
                });
            }

            @Override
            public void fail(int code, String msg) {
                if (errCnt == 0) {
                    errCnt++;
                    loadAd(fallbackPosId);
                }
            }
        });
    }

    private void initTTSDK(String appId, TTAdSdk.InitCallback callback) {
        if (TTAdSdk.isInitSuccess()) {
            callback.success();
            return;
        }
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .directDownloadNetworkType(4)
                        .supportMultiProcess(false)
                        .useTextureView(true)
                        .asyncInit(true)
                        .appName("识物说")
                        .build(), callback);
    }
}
