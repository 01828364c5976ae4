package com.beltebex.seven.entity.book;

/**
 * A tap on a category tag of the book intro.
 */
public class EventBusCategoryClick {
    private String category;

    public EventBusCategoryClick(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
