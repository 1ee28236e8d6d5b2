package com.taltarix.camera.model;

import java.util.List;

/**
 * 二维码识别的结果：each code found, its type and its text.
 */
public class DetectQRData extends JsonParcelable {
    public static final Creator<DetectQRData> CREATOR = creator(DetectQRData.class);

    /**
     * Null when the response has no codes_result key.
     */
    public List<Code> codes_result;

    public static class Code {
        public String type;
        public List<String> text;
    }
}
