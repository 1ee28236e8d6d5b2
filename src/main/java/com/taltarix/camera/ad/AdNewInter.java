package com.taltarix.camera.ad;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class AdNewInter {
    public AdNewInter(Activity activity) {
        this.activity = activity;
    }

    private final Activity activity;
    AdNewConfig.AdPosId mainPosId;
    AdNewConfig.AdPosId fallbackPosId;
    UnifiedInterstitialAD iad;

    public void show() {
        AdNet.getAdPos(AdPosConst.TT_NEW_INTER, id -> {
            if (id != null && id.mainPosId != null) {
                mainPosId = id.mainPosId;
                fallbackPosId = id.fallbackPosId;
                long lastTime = SPUtils.getInstance().getLong("NEW_INTER", 0);
                if (AdNet.adLimit) {
                    // when limited, show at most once per hour
                    if (lastTime == 0 || System.currentTimeMillis() - lastTime > 1000 * 60 * 60) {
                        SPUtils.getInstance().put("NEW_INTER", System.currentTimeMillis());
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
                TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
                TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(adId)
                        .setSupportDeepLink(true)
                        .setOrientation(TTAdConstant.VERTICAL)
                        .setExpressViewAcceptedSize(500, 500)
                        .build();
                if (AdNet.adLimit)
                    adSlot.setDownloadType(1);
                else
                    adSlot.setDownloadType(0);
                mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (errCnt == 0) {
                            errCnt++;
                            loadAd(fallbackPosId);
                        }
                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }
                    @Override
                    public void onFullScreenVideoCached() {

                    }
                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {
                            }

                            @Override
                            public void onVideoComplete() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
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
