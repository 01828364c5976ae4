/*
 * Callback through which a filter row reports the filter type and value the user tapped.
 */
package com.beltebex.seven.view.category;

public interface OnBookFilterClickListener {
    void onFilterClick(String filterType, String selectedFilter);
}
