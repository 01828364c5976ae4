package com.beltebex.seven.view.feedback;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;
import com.beltebex.seven.entity.feedback.FeedbackSavePicResponseEntity;

import java.io.File;
import java.util.ArrayList;

/**
 * Contract of the feedback screen: pictures are uploaded first, then the report names their ids.
 */
class FeedbackTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        /**
         * Either the entity is set and msg is null, or the entity is null and msg holds the error.
         */
        void resultOfUploadPic(FeedbackSavePicResponseEntity entity, String msg, boolean isNoNetwork);

        void resultOfFeedback(BaseHttpResponseEntity entity, String msg, boolean isNoNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface {
        void uploadPic(ArrayList<File> pictures);

        void feedback(int style, String bookId, String chapterId, String cmtId, String content, String picIds);

        void onDestroy();
    }
}
