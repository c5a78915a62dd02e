package com.ebay.app.common.categories.models;

/**
 * The category list CAPI answers (the tree, or the categories suggested for a title): the
 * category list XML that CapiCategories reads.
 */
public class RawCapiCategoryList extends CapiCategories {
}
