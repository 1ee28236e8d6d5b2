/*
 * Parses the bank name and card number from the answer's result object; it is parcelled as JSON
 * through JsonParcelable.
 */
package com.taltarix.camera.model;

/**
 * 银行卡识别的结果
 */
public class DetectBankData extends JsonParcelable {
    public static final Creator<DetectBankData> CREATOR = creator(DetectBankData.class);

    public Result result;

    public static class Result {
        public String bank_name;
        public String bank_card_number;
    }
}
