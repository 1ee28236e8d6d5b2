// Stand-in for the bytedance ad SDK (not served): an ad request; the code id decides whether it fills.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    int downloadType;

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        /**
         * Dropped in this stub; the SDK sends it.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
