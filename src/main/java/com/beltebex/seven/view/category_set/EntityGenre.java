package com.beltebex.seven.view.category_set;

/**
 * A genre of `category/setting/`'s `all_category` list; selected is local (ids in `category_love`).
 */
public class EntityGenre {
    private String id;
    private String name;
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
