/*
 * Fruit and vegetable answers use DetectNameData's ranked names, with their own creator.
 */
package com.taltarix.camera.model;

/**
 * 果蔬识别的结果
 */
public class DetectIngredientData extends DetectNameData {
    public static final Creator<DetectIngredientData> CREATOR = creator(DetectIngredientData.class);
}
