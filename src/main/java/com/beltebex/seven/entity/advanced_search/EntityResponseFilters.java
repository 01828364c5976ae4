/*
 * Wraps one EntityFilters object in a type that extends the shared response base. Despite its
 * name, the field list holds that single object, not a collection.
 */
package com.beltebex.seven.entity.advanced_search;

import com.beltebex.seven.entity.base.BaseHttpResponseEntity;

public class EntityResponseFilters extends BaseHttpResponseEntity {

    private EntityFilters list;

    public EntityFilters getList() {
        return list;
    }

    public void setList(EntityFilters list) {
        this.list = list;
    }
}
