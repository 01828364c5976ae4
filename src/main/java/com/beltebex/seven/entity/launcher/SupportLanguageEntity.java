package com.beltebex.seven.entity.launcher;

/**
 * A language offered by the server (public/config lang_arr).
 */
public class SupportLanguageEntity {
    private String code;
    private String language;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
