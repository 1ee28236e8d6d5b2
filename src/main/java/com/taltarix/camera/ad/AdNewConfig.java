package com.taltarix.camera.ad;

public class AdNewConfig {
    public int code;
    public AdID data;
    public boolean localBlock = true;

    public static class AdID {
        public AdPosId mainPosId;
        public AdPosId fallbackPosId;
    }

    public static class AdPosId {
        public int platform;
        public String posId;
        public String openAppId;
    }
}
