/*
 * Callback through which the book list reports a tapped book as an event holding its id.
 */
package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.category.EventStartBookInfoFromList;

public interface OnListBookClickListener {
    void onBookClick(EventStartBookInfoFromList event);
}
