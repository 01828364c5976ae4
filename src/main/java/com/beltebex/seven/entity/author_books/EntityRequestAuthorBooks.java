package com.beltebex.seven.entity.author_books;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

/**
 * Body of `book/author_books/`: the author whose books are listed.
 */
public class EntityRequestAuthorBooks extends BaseHttpRequestEntity {
    private String author;

    public EntityRequestAuthorBooks(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
}
