package com.taltarix.camera.ad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AdNative {
    private Activity activity;
    private FrameLayout adContainer;
    public AdNative(Activity activity, FrameLayout adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void show() {
        AdNet.getAdPos(AdPosConst.QQ_NATIVE, id -> {
            if (id != null && id.mainPosId != null) {
                loadNativeAd(id.mainPosId);
            } else new AdBanner(activity, adContainer).show();
        });
    }

    private void loadNativeAd(AdNewConfig.AdPosId mainPosId) {
        GDTAdSdk.init(activity, mainPosId.openAppId);
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, mainPosId.posId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (list != null && list.size() > 0) {
                    adContainer.removeAllViews();
                    NativeExpressADView nativeExpressADView = list.get(0);
                    adContainer.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                adContainer.removeAllViews();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                new AdBanner(activity, adContainer).show();
            }
        });
        nativeExpressAD.loadAD(1);
    }
}
