/*
 * Maps the licence endpoint's words_result object by field. Gson fills each private field whose
 * name equals a JSON key, so the Chinese field names must match the keys character for character,
 * and a key missing from the answer leaves its field null. Each field is a Words holding the text
 * read, reached only through its getter.
 */
package com.taltarix.camera.model;

import com.taltarix.camera.model.DetectWordData.Words;

/**
 * 驾驶证识别的结果：each field under its name on the licence.
 */
public class DetectDriverData extends JsonParcelable {
    public static final Creator<DetectDriverData> CREATOR = creator(DetectDriverData.class);

    public Fields words_result;

    public static class Fields {
        private Words 姓名;
        private Words 住址;
        private Words 准驾车型;
        private Words 至;
        private Words 出生日期;
        private Words 证号;
        private Words 初次领证日期;
        private Words 国籍;
        private Words 性别;
        private Words 有效期限;

        public Words get姓名() {
            return 姓名;
        }

        public Words get住址() {
            return 住址;
        }

        public Words get准驾车型() {
            return 准驾车型;
        }

        public Words get至() {
            return 至;
        }

        public Words get出生日期() {
            return 出生日期;
        }

        public Words get证号() {
            return 证号;
        }

        public Words get初次领证日期() {
            return 初次领证日期;
        }

        public Words get国籍() {
            return 国籍;
        }

        public Words get性别() {
            return 性别;
        }

        public Words get有效期限() {
            return 有效期限;
        }
    }
}
