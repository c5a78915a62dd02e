package com.ebay.app.common.categories;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.categories.models.RawCapiCategoryList;
import com.ebay.app.common.data.EntityMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the CAPI category tree to its root Category, children linked to their parents in server
 * order. Null when the answer holds no category.
 */
public class CapiCategoryMapper implements EntityMapper<Category, RawCapiCategoryList> {
    @Override
    public Category mapFromRaw(RawCapiCategoryList raw) {
        if (raw == null || raw.topCategories == null || raw.topCategories.isEmpty()) {
            return null;
        }
        return map(null, raw.topCategories.get(0));
    }

    private Category map(Category parent, RawCapiCategory raw) {
        Category category = new Category(parent, raw.mId, raw.mName, raw.mIdName, Category.DEFAULT_LOCATION_LEVEL);
        List<Category> children = new ArrayList<>();
        if (raw.mChildCategories != null) {
            for (RawCapiCategory child : raw.mChildCategories) {
                children.add(map(category, child));
            }
        }
        category.setChildItems(children);
        return category;
    }
}
