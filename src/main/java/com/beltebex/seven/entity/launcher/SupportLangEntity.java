/*
 * Realm-stored pair of code and language strings; with no @PrimaryKey, Realm allows several rows
 * to share the same code.
 */
package com.beltebex.seven.entity.launcher;

import io.realm.RealmObject;

public class SupportLangEntity extends RealmObject{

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
