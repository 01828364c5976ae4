package com.beltebex.seven.view.category_set;

/**
 * A tapped chip or switch of the category settings: type "type" or "genre", key = its index,
 * selected = its state before the tap.
 */
public class EventGenreClick {
    private String type;
    private String key;
    private boolean selected;

    public EventGenreClick() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
