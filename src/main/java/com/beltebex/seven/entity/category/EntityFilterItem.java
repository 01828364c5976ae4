package com.beltebex.seven.entity.category;

/**
 * A filter choice: key sent to the server, desc shown.
 */
public class EntityFilterItem {
    private String key;
    private String desc;

    public EntityFilterItem() {
    }

    public EntityFilterItem(String key, String desc) {
        this.key = key;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
