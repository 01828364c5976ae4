package com.beltebex.seven.entity.source;

/**
 * A site row in the site list: its language, its name and whether it is the chosen one.
 */
public class SourceContentEntity {

    private String language;
    private String content;
    private boolean selected;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
