package com.beltebex.seven.entity.bookshelf;

/**
 * Text typed in the shelf's search box; "" shows the whole shelf again.
 */
public class EventBusSearchFollowing {
    private String keyword;

    public EventBusSearchFollowing(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
