package com.beltebex.seven.view.category_set;

/**
 * A switchable type of the category settings (key "0" = include novels).
 */
public class EntityType {
    private String key;
    private String desc;
    private boolean selected;

    public EntityType(String key, String desc, boolean selected) {
        this.key = key;
        this.desc = desc;
        this.selected = selected;
    }

    public String getKey() {
        return key;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
