package com.dh.framework.constant;

public final class DHConst {

    private DHConst() {
    }

    /**
     * Languages the SDK's texts can be switched to; the code is the locale tag
     * (language, optionally "_" and country).
     */
    public enum Language {
        ZH_CN("zh_CN"),
        ZH_TW("zh_TW"),
        EN("en"),
        JA("ja"),
        KO("ko"),
        TH("th"),
        VI("vi");

        private final String code;

        Language(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
