package com.beltebex.seven.view.book;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.book.BookFollowRequestEntity;
import com.beltebex.seven.entity.book.BookInfoRequestEntity;
import com.beltebex.seven.entity.book.BookInfoResponseEntity;
import com.beltebex.seven.entity.chapter.BookChapterRequestEntity;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.google.gson.Gson;

/**
 * Sends the book page's requests through HttpUtils and hands each outcome to the view until
 * onDestroy.
 */
public class BookInfoTaskPresenter implements BookInfoTaskContract.PresenterInterface {

    private BookInfoTaskContract.ViewInterface viewInterface;

    BookInfoTaskPresenter(BookInfoTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getBookInfo(String bookId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.BOOK_INFO),
                new Gson().toJson(new BookInfoRequestEntity(bookId)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        BookInfoTaskContract.ViewInterface view = viewInterface;
                        if (view != null) {
                            view.resultOfGetBookInfo(new Gson().fromJson(result, BookInfoResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        BookInfoTaskContract.ViewInterface view = viewInterface;
                        if (view != null) {
                            view.resultOfGetBookInfo(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetBookInfo(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void follow(String bookId) {
        BookFollowRequestEntity requestEntity = new BookFollowRequestEntity();
        requestEntity.setBook_ids(bookId);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.FOLLOW_CREATE),
                new Gson().toJson(requestEntity), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        BookInfoTaskContract.ViewInterface view = viewInterface;
                        if (view != null) {
                            view.resultOfFollow(new Gson().fromJson(result, BaseHttpResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        BookInfoTaskContract.ViewInterface view = viewInterface;
                        if (view != null) {
                            view.resultOfFollow(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfFollow(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void getChapters(String bookId) {
        getChapters(bookId, () -> viewInterface);
    }

    /**
     * The view side of chapter/book_list/: the book page's and the download screen's.
     */
    public interface ChaptersView {
        void resultOfGetChapters(BookChapterResponseEntity entity, String msg, boolean noNetwork);
    }

    /**
     * Gives the presenter's view, null after onDestroy.
     */
    public interface ChaptersViewHolder {
        ChaptersView view();
    }

    /**
     * Asks chapter/book_list/ for the book's chapters and hands the outcome to the holder's view.
     */
    public static void getChapters(String bookId, ChaptersViewHolder holder) {
        BookChapterRequestEntity requestEntity = new BookChapterRequestEntity();
        requestEntity.setBook_id(bookId);
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.CHAPTER_BOOK_LIST),
                new Gson().toJson(requestEntity), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        ChaptersView view = holder.view();
                        if (view != null) {
                            view.resultOfGetChapters(new Gson().fromJson(result, BookChapterResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ChaptersView view = holder.view();
                        if (view != null) {
                            view.resultOfGetChapters(null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (holder.view() != null) {
                            holder.view().resultOfGetChapters(null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
