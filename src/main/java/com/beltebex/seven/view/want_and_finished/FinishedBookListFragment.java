package com.beltebex.seven.view.want_and_finished;

import com.beltebex.seven.entity.bookshelf.BookshelfEntity;

/**
 * Followed books read to the end (reading_id 90).
 */
public class FinishedBookListFragment extends BookListFragment {

    public static FinishedBookListFragment newInstance() {
        return new FinishedBookListFragment();
    }

    @Override
    boolean accept(BookshelfEntity entity) {
        return "90".equals(entity.getReading_id());
    }
}
