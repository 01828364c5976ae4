package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.category.EntityFilterItem;

import java.util.ArrayList;

/**
 * The "sort" filter row of the category book list.
 */
class AdapterSort extends BaseFilterAdapter {

    AdapterSort(ArrayList<EntityFilterItem> items, OnBookFilterClickListener listener) {
        super("sort", items, null, listener);
    }
}
