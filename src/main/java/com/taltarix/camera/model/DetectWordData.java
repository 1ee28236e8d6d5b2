package com.taltarix.camera.model;

import java.util.List;

/**
 * A text recognition's answer: one entry per line read.
 */
public class DetectWordData extends JsonParcelable {
    public static final Creator<DetectWordData> CREATOR = creator(DetectWordData.class);

    /**
     * Boxed, so an absent count reads as null rather than 0.
     */
    public Integer words_result_num;
    public List<Words> words_result;

    public static class Words {
        public String words;
    }
}
