/*
 * Reads the ID-card endpoint's words_result object. Gson matches each private field to the JSON
 * key with the same Chinese name, and an absent key leaves its field null. Each value is a Words
 * read through its getter.
 */
package com.taltarix.camera.model;

import com.taltarix.camera.model.DetectWordData.Words;

/**
 * 身份证识别的结果：each field under its name on the card.
 */
public class DetectIDData extends JsonParcelable {
    public static final Creator<DetectIDData> CREATOR = creator(DetectIDData.class);

    public Fields words_result;

    public static class Fields {
        private Words 姓名;
        private Words 公民身份号码;
        private Words 性别;
        private Words 出生;
        private Words 民族;
        private Words 住址;

        public Words get姓名() {
            return 姓名;
        }

        public Words get公民身份号码() {
            return 公民身份号码;
        }

        public Words get性别() {
            return 性别;
        }

        public Words get出生() {
            return 出生;
        }

        public Words get民族() {
            return 民族;
        }

        public Words get住址() {
            return 住址;
        }
    }
}
