package com.taltarix.camera.model;

import java.util.List;

/**
 * The answer of a classifier that names what it sees (plants, animals, fruit), best first.
 */
public abstract class DetectNameData extends JsonParcelable {
    /**
     * Subclasses add only a CREATOR. The shape of the response is shared.
     */
    public List<Result> result;

    public static class Result {
        public String name;
    }
}
