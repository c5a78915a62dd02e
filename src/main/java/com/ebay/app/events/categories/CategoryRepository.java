package com.ebay.app.events.categories;

import com.ebay.app.common.categories.models.Category;

/**
 * The app's category tree, once loaded, and lookups in it by id.
 */
public class CategoryRepository {
    private static final CategoryRepository sInstance = new CategoryRepository();
    private Category mRoot;

    CategoryRepository() {
    }

    public static CategoryRepository getInstance() {
        return sInstance;
    }

    public Category getRootCategory() {
        return mRoot;
    }

    public void setRootCategory(Category root) {
        mRoot = root;
    }

    /** The category with that id anywhere in the tree; null when the tree has none or is not loaded. */
    public Category getCategoryById(String id) {
        return id == null || mRoot == null ? null : find(mRoot, id);
    }

    public Category getCategory(String id) {
        return getCategoryById(id);
    }

    /** The category with that id, else the root. */
    public Category getCategoryOrDefault(String id) {
        Category category = getCategoryById(id);
        return category != null ? category : mRoot;
    }

    private static Category find(Category category, String id) {
        if (id.equals(category.getId())) return category;
        if (category.getChildren() != null) {
            for (Category child : category.getChildren()) {
                Category found = find(child, id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The id of the root ("all categories"). */
    public static String getDefaultCategoryId() {
        Category root = sInstance.mRoot;
        return root != null ? root.getId() : "0";
    }

    public static String getRootCategoryId() {
        return getDefaultCategoryId();
    }

    public static String getAllCategoryId() {
        return getDefaultCategoryId();
    }

    /** The category the user browses now: the stored one, else the root. */
    public static String getCurrentCategoryId() {
        String id = new com.ebay.app.common.utils.StateUtils().getSearchCategoryId();
        return id != null ? id : getDefaultCategoryId();
    }
}
