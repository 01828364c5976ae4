package com.beltebex.seven.view.chapter_comment_detail;

import android.content.Intent;
import android.os.Bundle;

import com.beltebex.seven.entity.chapter_comment_list.EventBusRefreshChapterComments;
import com.beltebex.seven.entity.common.CommentNoBookEntity;
import com.beltebex.seven.view.book_comment_detail.CommentDetailBaseActivity;
import com.beltebex.seven.view.feedback.FeedbackActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Thread of one chapter comment, opened with extras "bookId", "chapter_id" and "commentEntity".
 * Replies may carry a picture.
 */
public class ChapterCommentDetailActivity extends CommentDetailBaseActivity implements CommentDetailTaskContract.ViewInterface {

    private CommentDetailTaskContract.PresenterInterface presenterInterface;
    private String bookId;
    private String chapterId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bookId = getIntent().getStringExtra("bookId");
        chapterId = getIntent().getStringExtra("chapter_id");
        new CommentDetailTaskPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(CommentDetailTaskContract.PresenterInterface presenter) {
        presenterInterface = presenter;
    }

    @Override
    protected void requestReplies(int page, int pageSize) {
        int cmtId;
        try {
            cmtId = Integer.parseInt(comment.getCmt_id());
        } catch (NumberFormatException e) {
            cmtId = 0;
        }
        presenterInterface.requestReply(bookId, chapterId, cmtId, page);
    }

    @Override
    protected void sendReply(String content, String replyId, File picture) {
        presenterInterface.publishComment(bookId, chapterId, content, picture, replyId);
    }

    @Override
    protected void deleteComment(String cmtId) {
        presenterInterface.deleteCmt(chapterId, cmtId);
    }

    @Override
    protected void likeComment(boolean like, String cmtId) {
        if (like) {
            presenterInterface.getCmtLikeCreate(bookId, chapterId, cmtId);
        } else {
            presenterInterface.getCmtLikeDestroy(bookId, chapterId, cmtId);
        }
    }

    @Override
    protected void openFeedback(CommentNoBookEntity entity) {
        Intent intent = new Intent(this, FeedbackActivity.class);
        intent.putExtra("style", 22);
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", chapterId);
        intent.putExtra("cmt_id", entity.getCmt_id());
        startActivity(intent);
    }

    @Override
    protected boolean supportsPicture() {
        return true;
    }

    @Override
    protected void onThreadChanged() {
        // The chapter comment list reloads on this event.
        EventBus.getDefault().post(new EventBusRefreshChapterComments());
    }

    @Override
    protected void onDestroy() {
        if (presenterInterface != null) {
            presenterInterface.onDestroy();
        }
        super.onDestroy();
    }
}
