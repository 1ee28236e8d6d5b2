package com.taltarix.camera.ad;

import android.location.Address;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpNoBodyParam;

public class AdNet {
    public interface OnGDResult {
        void onResult(GDInfo location);
    }

    public interface OnAdPosResult {
        void onResult(AdNewConfig.AdID adID);
    }

    public static GDInfo gdInfo;

    public static void updateLocInfo(Address addr) {
        if (gdInfo == null) {
            gdInfo = new GDInfo();
        }
        gdInfo.longitude = addr.getLongitude();
        gdInfo.latitude = addr.getLatitude();
        gdInfo.city = addr.getLocality();
        gdInfo.province = addr.getAdminArea();
        gdInfo.country = addr.getCountryName();
        if (addr.getMaxAddressLineIndex() >= 0)
            gdInfo.address = addr.getAddressLine(0);
        gdInfo.isAccuracy = true;
        gdInfo.cityCode = addr.getPostalCode();
        gdInfo.district = addr.getSubLocality();
    }

    public static List<Integer> UN_TYPE_ADS = new ArrayList<>();
    static {
        UN_TYPE_ADS.add(AdPosConst.SPLASH);
    }

    public static boolean adLimit = true;

    public static List<String> AD_BLOCK_LIST = new ArrayList<>();

    public static List<String> AD_BLOCK_PROVINCE = new ArrayList<>();

    static {
        AD_BLOCK_PROVINCE.add("广东");
        AD_BLOCK_PROVINCE.add("上海");
        AD_BLOCK_PROVINCE.add("北京");
        AD_BLOCK_LIST.add("香港");
        AD_BLOCK_LIST.add("郑州");
        AD_BLOCK_LIST.add("苏州");
        AD_BLOCK_LIST.add("南京");
        AD_BLOCK_LIST.add("成都");
        AD_BLOCK_LIST.add("西安");
        AD_BLOCK_LIST.add("杭州");
    }

    public static void getAdPos(int adType, OnAdPosResult result) {
        getAdPosReal(adType, result);
    }

    public static void getAdPosReal(int adType, OnAdPosResult result) {
        RxHttp.get("https://ad.adserver.example:3003/app/pos")
                .add("adType", adType)
                .add("city", gdInfo != null ? gdInfo.city : "")
                .add("province", gdInfo != null ? gdInfo.province : "")
                .add("rectangle", gdInfo != null ? gdInfo.rectangle : "")
                .add("adcode", gdInfo != null ? gdInfo.adcode : "")
                .add("ch", "huawei")
                .add("version", 1001)
                .add("appId", "YOUR_APP_ID")
                .asObject(AdNewConfig.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (gdInfo != null && gdInfo.city != null && gdInfo.city.length() != 0 &&
                            !gdInfo.city.equals("[]") && !"[]".equals(gdInfo.province)) {
                        if (data.localBlock) {
                            // limited when province or city is on the block lists
                            boolean isBlockProvince = false;
                            for (int i = 0; i < AD_BLOCK_PROVINCE.size(); i++) {
                                if (gdInfo.province != null && gdInfo.province.contains(AD_BLOCK_PROVINCE.get(i))) {
                                    isBlockProvince = true;
                                    break;
                                }
                            }
                            adLimit = isBlockProvince;
                            if (!isBlockProvince) {
                                for (int i = 0; i < AD_BLOCK_LIST.size(); i++) {
                                    if (gdInfo.city.contains(AD_BLOCK_LIST.get(i))) {
                                        adLimit = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        adLimit = true;
                    }
                    result.onResult(data.data);
                }, throwable -> result.onResult(null));
    }
}
