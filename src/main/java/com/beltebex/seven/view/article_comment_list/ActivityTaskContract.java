/*
 * Pairs the comment-list view and presenter: the presenter publishes a comment with an optional
 * picture, and the view gets the parsed response or an error message plus a no-network flag.
 */
package com.beltebex.seven.view.article_comment_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.io.File;

class ActivityTaskContract {
    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfPublishComment(BaseHttpResponseEntity entityPublishComment, String errorMsg, boolean isNewWork);
    }

    interface PresenterInterface extends BasePresenterInterface{
        void publishComment(String articleId, String content, File commentPicture);

        void onDestroy();
    }
}
