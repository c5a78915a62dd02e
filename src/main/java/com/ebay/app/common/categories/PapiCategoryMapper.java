/*
 * Recursively turns a PAPI category and all its descendants into Category objects, each built with
 * a reference to its parent and at the default location level.
 */
package com.ebay.app.common.categories;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.networking.papiDataModels.PapiCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the PAPI category tree to its root Category, children linked to their parents in server
 * order.
 */
public class PapiCategoryMapper implements EntityMapper<Category, PapiCategory> {
    @Override
    public Category mapFromRaw(PapiCategory raw) {
        // A null input gives a null root rather than an empty tree.
        return raw == null ? null : map(null, raw);
    }

    private Category map(Category parent, PapiCategory raw) {
        // The node is built before its children, so each child can be given it as its parent.
        Category category = new Category(parent, raw.id, raw.localizedName, raw.idName, Category.DEFAULT_LOCATION_LEVEL);
        List<Category> children = new ArrayList<>();
        // A missing children list leaves an empty list, so leaves still get setChildItems with a
        // non-null value.
        if (raw.children != null) {
            for (PapiCategory child : raw.children) {
                children.add(map(category, child));
            }
        }
        category.setChildItems(children);
        return category;
    }
}
