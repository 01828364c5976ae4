/*
 * Pairs the upload-list presenter and view: the presenter fetches one page of a user's uploaded
 * books by page and limit, and the view receives the response, a message and a failure flag.
 */
package com.beltebex.seven.view.person_page.manga;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.person_page.EntityResponsePersonUploadBookListEntity;

class OgMangaTaskContract {
    interface PresenterInterface extends BasePresenterInterface {
        void getOgManga(String user_id, int page, int limit);

        void onDestroy();
    }

    interface ViewInterface extends BaseViewInterface<OgMangaTaskContract.PresenterInterface> {
        void resultOfGetOgManga(EntityResponsePersonUploadBookListEntity entityResponsePersonUploadBookListEntity, String msg,
                                boolean isFailure);
    }
}
