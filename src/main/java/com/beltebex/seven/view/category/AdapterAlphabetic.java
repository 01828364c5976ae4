package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.category.EntityFilterItem;

import java.util.ArrayList;

/**
 * The "alphabetic" filter row of the category book list.
 */
class AdapterAlphabetic extends BaseFilterAdapter {

    AdapterAlphabetic(ArrayList<EntityFilterItem> items, String selectedKey, OnBookFilterClickListener listener) {
        super("alphabetic", items, selectedKey, listener);
    }
}
