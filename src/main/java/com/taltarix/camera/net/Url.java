package com.taltarix.camera.net;

/**
 * Endpoints of the cloud recognition REST API.
 */
public class Url {
    public static final String HOST = "https://aip.baidubce.com";
    /** The API's key pair, traded for an access token. */
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /** The text endpoints of the camera's pages, types 1 to 5 (银行卡, 身份证, 拍照识字, 二维码, 手写字). */
    private static final String[] PAGE_ENDPOINTS = {"bankcard", "idcard", "webimage", "qrcode", "handwriting"};

    public static String getToken() {
        return HOST + "/oauth/2.0/token";
    }

    /** General object detection; its answer is an ImageDetectData. */
    public static String getGeneral_basic() {
        return HOST + "/rest/2.0/image-classify/v2/advanced_general";
    }

    /**
     * Types 1..5 map to indexes 0..4, so getPageUrl(2) ends in "/ocr/v1/idcard". A type of 0 or 6
     * throws.
     */
    public static String getPageUrl(int type) {
        return HOST + "/rest/2.0/ocr/v1/" + PAGE_ENDPOINTS[type - 1];
    }
}
