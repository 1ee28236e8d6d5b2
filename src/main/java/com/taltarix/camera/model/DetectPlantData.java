/*
 * Plant answers reuse DetectNameData's ranked name list, with their own creator.
 */
package com.taltarix.camera.model;

/**
 * 植物识别的结果
 */
public class DetectPlantData extends DetectNameData {
    public static final Creator<DetectPlantData> CREATOR = creator(DetectPlantData.class);
}
