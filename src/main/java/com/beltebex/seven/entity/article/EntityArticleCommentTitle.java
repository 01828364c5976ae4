package com.beltebex.seven.entity.article;

/**
 * Row above an article's comment preview; all_num is the article's comment count.
 */
public class EntityArticleCommentTitle {

    private String all_num;

    public EntityArticleCommentTitle(String all_num) {
        this.all_num = all_num;
    }

    public String getAll_num() {
        return all_num;
    }
}
