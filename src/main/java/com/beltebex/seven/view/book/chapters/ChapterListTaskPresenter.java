/*
 * Posts JSON requests through HttpUtils to two server endpoints, parses each reply with Gson and
 * passes it to the view through the contract's result methods. Every listener maps three outcomes.
 * A response gives the parsed entity with a null message. A failure gives a null entity, the
 * message and false. No network gives a null entity, the message and true. The constructor binds
 * the presenter to its view, so creating it is the only setup needed.
 */
package com.beltebex.seven.view.book.chapters;

import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.base.BaseHttpRequestEntity;
import com.beltebex.seven.entity.chapter.BookChapterRequestEntity;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.google.gson.Gson;

public class ChapterListTaskPresenter implements ChapterListTaskContract.PresenterInterface {

    private ChapterListTaskContract.ViewInterface viewInterface;

    /**
     * Registers this presenter with the view right away; the view keeps the reference and calls
     * back into it later.
     */
    public ChapterListTaskPresenter(ChapterListTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getPublicConfig() {
        // The request body is a newly built BaseHttpRequestEntity serialized to JSON.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("public/config/"), new Gson().toJson(new BaseHttpRequestEntity()), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                if (viewInterface != null) {
                    PublicConfigResponseEntity publicConfigResponseEntity;
                    // A parse error is reported as a null entity with isNoNetwork false. The
                    // message joins the stored HTTP header value and the raw result, so the view
                    // still goes on to request chapters.
                    try {
                        publicConfigResponseEntity = new Gson().fromJson(result, PublicConfigResponseEntity.class);
                    } catch (Exception e) {
                        viewInterface.resultOfGetPublicConfig(null, "PublicConfig JSON exception please send screenshot to developer\n" + CustomSharedPreferences.getInstance().getStringValue(Constants.KEY_OF_HTTP_HEADER) + result, false);
                        return;
                    }
                    viewInterface.resultOfGetPublicConfig(publicConfigResponseEntity, null, false);
                }
            }

            @Override
            public void onFailure(final String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublicConfig(null, message, false);
                }
            }

            @Override
            public void noNetwork(String message) {
                if (viewInterface != null) {
                    viewInterface.resultOfGetPublicConfig(null, message, true);
                }
            }
        });
    }

    @Override
    public void getBookChapter(String bookId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("chapter/book_list/"), getBookChapterJson(bookId), new HttpResponseListener() {
            @Override
            public void onResponse(String result) {
                // The parsed entity is passed on as is; the view checks its error_code.
                BookChapterResponseEntity bookChapterResponseEntity = new Gson().fromJson(result, BookChapterResponseEntity.class);
                viewInterface.resultOfGetBookChapter(bookChapterResponseEntity, null, false);
            }

            @Override
            public void onFailure(final String message) {
                viewInterface.resultOfGetBookChapter(null, message, false);
            }

            @Override
            public void noNetwork(String message) {
                viewInterface.resultOfGetBookChapter(null, message, true);
            }
        });
    }

    /**
     * The request body carries only the book id.
     */
    private String getBookChapterJson(String bookId) {
        BookChapterRequestEntity bookChapterRequestEntity = new BookChapterRequestEntity();
        bookChapterRequestEntity.setBook_id(bookId);
        return new Gson().toJson(bookChapterRequestEntity);
    }
}
