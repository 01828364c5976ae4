/*
 * Declares the contract between the chapter list view and its presenter. The presenter fetches the
 * public config and a book's chapters, and the view receives each result with an error message and
 * a no-network flag.
 */
package com.beltebex.seven.view.book.chapters;

import com.beltebex.seven.base.BasePresenterInterface;
import com.beltebex.seven.base.BaseViewInterface;
import com.beltebex.seven.entity.chapter.BookChapterResponseEntity;
import com.beltebex.seven.entity.launcher.PublicConfigResponseEntity;

public class ChapterListTaskContract {

    interface ViewInterface extends BaseViewInterface<PresenterInterface>{
        /**
         * On failure or no network the entity is null, and isNoNetwork tells the two apart.
         */
        void resultOfGetPublicConfig(PublicConfigResponseEntity publicConfigResponseEntity, String message, boolean isNoNetwork);
        void resultOfGetBookChapter(BookChapterResponseEntity bookChapterResponseEntity, String message, boolean isNoNetwork);
    }

    interface PresenterInterface extends BasePresenterInterface{
        void getPublicConfig();
        void getBookChapter(String bookId);
    }
}
