/*
 * Realm-stored pair of code and site strings; lacking a @PrimaryKey, duplicate codes are kept as
 * separate rows.
 */
package com.beltebex.seven.entity.launcher;

import io.realm.RealmObject;

public class SupportSiteRealmEntity extends RealmObject{

    private String code;
    private String site;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
