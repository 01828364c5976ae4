/*
 * Request body for saving category preferences: a flag for whether novels are included and a
 * category id string, both given at construction and changeable through setters.
 */
package com.beltebex.seven.entity.category_set;

import com.beltebex.seven.entity.base.BaseHttpRequestEntity;

public class EntityRequestCategorySet extends BaseHttpRequestEntity {
// ------------------------- 成员变量 BEGIN -------------------------

    // 是否包含小说(1是包含，0是不包含)
    private int include_novel;

    // 分类书籍id(多个是用逗号隔开)
    private String category_love;

// ------------------------- setter/getter BEGIN -------------------------

    public EntityRequestCategorySet(int include_novel, String category_love) {
        // There is no range check, so a value such as 2 is kept as is.
        this.include_novel = include_novel;
        // The ids stay one string, for example 3,7,12, and are not split or trimmed here.
        this.category_love = category_love;
    }

    public int getInclude_novel() {
        return include_novel;
    }

    public void setInclude_novel(int include_novel) {
        this.include_novel = include_novel;
    }

    public String getCategory_love() {
        return category_love;
    }

    public void setCategory_love(String category_love) {
        this.category_love = category_love;
    }
}
