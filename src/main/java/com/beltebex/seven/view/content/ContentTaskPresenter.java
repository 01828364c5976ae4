package com.beltebex.seven.view.content;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.content.ChapterContentRequestEntity;
import com.beltebex.seven.entity.content.NewContentResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.view.comment.CommentTaskPresenter;
import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Loads a chapter through chapter/info/ and posts the reader's chapter comment through
 * comment_chapter/create/ (the form the chapter comment list sends).
 */
public class ContentTaskPresenter implements ContentTaskContract.PresenterInterface {

    private ContentTaskContract.ViewInterface viewInterface;

    ContentTaskPresenter(ContentTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getChapterContent(String chapterId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.CHAPTER_INFO),
                new Gson().toJson(new ChapterContentRequestEntity(chapterId)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        ContentTaskContract.ViewInterface view = viewInterface;
                        if (view != null) {
                            NewContentResponseEntity entity;
                            try {
                                entity = new Gson().fromJson(result, NewContentResponseEntity.class);
                            } catch (Exception e) {
                                entity = null;
                            }
                            view.resultOfGetChapterContent(entity, null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetChapterContent(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetChapterContent(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void publishComment(String bookId, String chapterId, String content, File pic) {
        CommentTaskPresenter.publish(APIConstants.COMMENT_CHAPTER_CREATE, getPublishCommentBody(bookId, chapterId, content, pic),
                BaseHttpResponseEntity.class, (entity, msg, noNetwork) -> {
                    if (viewInterface != null) {
                        viewInterface.resultOfPublishComment(entity, msg, noNetwork);
                    }
                });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }

    private MultipartBody getPublishCommentBody(String bookId, String chapterId, String content, File pic) {
        MultipartBody.Builder builder = CommentTaskPresenter.commentForm("YOUR_APP_SECRET", null, bookId, content);
        builder.addFormDataPart("chapter_id", chapterId);
        if (pic != null) {
            builder.addFormDataPart("cmt_pic", "cmt_pic.jpg", RequestBody.create(MediaType.parse("image/jpeg"), pic));
        }
        return builder.build();
    }
}
