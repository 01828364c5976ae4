package com.beltebex.seven.view.book_comment_detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.view.feedback.FeedbackActivity;

import java.io.File;

/**
 * Thread of one book comment, opened with extras "bookId" and "commentEntity".
 */
public class BookCommentDetailActivity extends CommentDetailBaseActivity implements BookCommentDetailTaskContract.ViewInterface {

    private BookCommentDetailTaskContract.PresenterInterface presenterInterface;
    private String bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bookId = getIntent().getStringExtra("bookId");
        new BookCommentDetailTaskPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(BookCommentDetailTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    protected void requestReplies(int page, int pageSize) {
        presenterInterface.requestReply(bookId, comment.getCmt_id(), page, pageSize);
    }

    @Override
    protected void sendReply(String content, String replyId, File picture) {
        presenterInterface.publishComment(bookId, content, replyId);
    }

    @Override
    protected void deleteComment(String cmtId) {
        presenterInterface.deleteCmt(bookId, cmtId);
    }

    @Override
    protected void likeComment(boolean like, String cmtId) {
        if (like) {
            presenterInterface.getCmtLikeCreate(bookId, cmtId);
        } else {
            presenterInterface.getCmtLikeDestroy(bookId, cmtId);
        }
    }

    @Override
    protected void openFeedback(CommentNoBookEntity entity) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("style", 21);
        intent.putExtra("book_id", bookId);
        intent.putExtra("cmt_id", entity.getCmt_id());
        startActivity(intent);
    }

    @Override
    protected boolean supportsPicture() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
