package com.beltebex.seven.entity.launcher;

import java.util.List;

/**
 * The manga sources of one language (public/config manga_from_list).
 */
public class SupportSiteEntity {
    private String lang;
    private List<String> site;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public List<String> getSite() {
        return site;
    }

    public void setSite(List<String> site) {
        this.site = site;
    }
}
