/*
 * Response shape after publishing a book comment: the BaseHttpResponseEntity base plus the created
 * comment as a CommentNoBookEntity, which stays null until set.
 */
package com.beltebex.seven.entity.comment;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.common.CommentNoBookEntity;

/**
 * 发布书籍评论，请求到的数据格式
 */
public class CommentPublishResponseEntity extends BaseHttpResponseEntity {

    /**
     * 发表评论后的评论信息
     */
    private CommentNoBookEntity cmt_info;

    public CommentNoBookEntity getCmt_info() {
        return cmt_info;
    }

    public void setCmt_info(CommentNoBookEntity cmt_info) {
        this.cmt_info = cmt_info;
    }
}
