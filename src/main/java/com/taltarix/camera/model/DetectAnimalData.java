/*
 * Animal answers use DetectNameData's ranked names, with their own creator.
 */
package com.taltarix.camera.model;

/**
 * 动物识别的结果
 */
public class DetectAnimalData extends DetectNameData {
    public static final Creator<DetectAnimalData> CREATOR = creator(DetectAnimalData.class);
}
