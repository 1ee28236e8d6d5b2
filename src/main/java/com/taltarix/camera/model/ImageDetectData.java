package com.taltarix.camera.model;

import java.util.List;

/**
 * The general object detector's answer: the objects it names, best first.
 */
public class ImageDetectData extends JsonParcelable {
    public static final Creator<ImageDetectData> CREATOR = creator(ImageDetectData.class);

    /**
     * A primitive, so an absent count reads as 0.
     */
    public int result_num;
    public List<Result> result;

    public static class Result {
        public String keyword;
    }
}
