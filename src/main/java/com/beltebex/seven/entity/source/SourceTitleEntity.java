package com.beltebex.seven.entity.source;

/**
 * A language heading in the site list.
 */
public class SourceTitleEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
