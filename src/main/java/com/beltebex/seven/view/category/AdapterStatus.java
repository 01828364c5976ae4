package com.beltebex.seven.view.category;

import com.beltebex.seven.entity.category.EntityFilterItem;

import java.util.ArrayList;

/**
 * The "status" filter row of the category book list.
 */
class AdapterStatus extends BaseFilterAdapter {

    AdapterStatus(ArrayList<EntityFilterItem> items, String selectedKey, OnBookFilterClickListener listener) {
        super("status", items, selectedKey, listener);
    }
}
