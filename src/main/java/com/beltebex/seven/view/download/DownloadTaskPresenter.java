package com.beltebex.seven.view.download;

import com.beltebex.seven.entity.content.ChapterContentRequestEntity;
import com.beltebex.seven.entity.content.NewContentResponseEntity;
import com.beltebex.seven.http.APIConstants;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.view.book.BookInfoTaskPresenter;
import com.google.gson.Gson;

/**
 * Requests of the download screen: chapter/book_list/ and chapter/info/.
 */
public class DownloadTaskPresenter implements DownloadTaskContract.PresenterInterface {

    private DownloadTaskContract.ViewInterface viewInterface;

    DownloadTaskPresenter(DownloadTaskContract.ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
        this.viewInterface.setPresenter(this);
    }

    @Override
    public void getChapters(String bookId) {
        BookInfoTaskPresenter.getChapters(bookId, () -> viewInterface);
    }

    @Override
    public void getChapterContent(final String chapterId) {
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi(APIConstants.CHAPTER_INFO),
                new Gson().toJson(new ChapterContentRequestEntity(chapterId)), new HttpResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetChapterContent(chapterId, new Gson().fromJson(result, NewContentResponseEntity.class), null, false);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetChapterContent(chapterId, null, msg, false);
                        }
                    }

                    @Override
                    public void noNetwork(String msg) {
                        if (viewInterface != null) {
                            viewInterface.resultOfGetChapterContent(chapterId, null, msg, true);
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        viewInterface = null;
    }
}
