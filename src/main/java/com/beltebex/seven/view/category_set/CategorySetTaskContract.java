/*
 * Pairs the settings view with its presenter. The presenter issues the directory and save
 * requests, and the view receives each result as a parsed entity or null, with an error message
 * and flag.
 */
package com.beltebex.seven.view.category_set;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

class CategorySetTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfCategorySet(BaseHttpResponseEntity entity, String errorMessage, boolean isError);
        void resultOfGetDirectory(EntityResponseGenre entityResponseGenre, String errorMessage, boolean isError);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void getDirectory();
        void updateSetting(int includeNovel, String category_love);

        void onDestroy();
    }
}
