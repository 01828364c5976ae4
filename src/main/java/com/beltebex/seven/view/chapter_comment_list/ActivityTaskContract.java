/*
 * Pairs the view and presenter contracts for the chapter comment list screen, whose only request
 * is publishing a comment, with the outcome reported to the view through resultOfPublishComment.
 */
package com.beltebex.seven.view.chapter_comment_list;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

import java.io.File;

/**
 * presenter的接口类 和 view的接口类
 */

class ActivityTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface> {
        void resultOfPublishComment(BaseHttpResponseEntity entity_response, String error_string, boolean is_network_error);
    }

    interface PresenterInterface extends BasePresenterInterface {
        // 发布评论
        void publishComment(String book_id, String chapter_id, String comment_content, File pic_file);
        // 销毁
        void onDestroy();
    }
}
