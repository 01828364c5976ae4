package com.beltebex.seven.view.want_and_finished;

import com.beltebex.seven.entity.bookshelf.BookshelfEntity;

/**
 * Followed books not read to the end yet (reading_id other than 90).
 */
public class WantBookListFragment extends BookListFragment {

    public static WantBookListFragment newInstance() {
        return new WantBookListFragment();
    }

    @Override
    boolean accept(BookshelfEntity entity) {
        return !"90".equals(entity.getReading_id());
    }
}
