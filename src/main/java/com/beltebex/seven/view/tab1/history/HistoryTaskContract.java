package com.beltebex.seven.view.tab1.history;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.history.HistoryResponseEntity;

/**
 * Reading history of the signed-in user: one page of it, clearing it, and deleting chapters from it.
 */
class HistoryTaskContract {

    interface PresenterInterface extends BasePresenterInterface {
        void getHistory(int page, int page_size);

        void clearAllHistory();

        void historyDestroy(String chapter_ids);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfGetHistory(HistoryResponseEntity entity, String msg, boolean noNetwork);

        void resultOfClearAllHistory(HistoryResponseEntity entity, String msg, boolean noNetwork);

        void resultOfHistoryDestroy(BaseHttpResponseEntity entity, String msg, boolean noNetwork);
    }
}
