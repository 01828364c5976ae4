package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.category.EntityFilterItem;

import java.util.ArrayList;

/**
 * The "year" filter row of the category book list.
 */
class AdapterYear extends BaseFilterAdapter {

    AdapterYear(ArrayList<EntityFilterItem> items, OnBookFilterClickListener listener) {
        super("year", items, null, listener);
    }
}
