/*
 * Finds a category whose name equals a search keyword, ignoring case and surrounding spaces, by a
 * depth-first walk of the category tree from the repository's root; matches only reports whether
 * one was found.
 */
package com.ebay.app.browse;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.events.categories.CategoryRepository;

/** Whether a search keyword is just the name of a category (then its landing screen fits better). */
public class CategoryKeywordMatcher {
    public boolean matches(String keyword) {
        return getMatchingCategory(keyword) != null;
    }

    public Category getMatchingCategory(String keyword) {
        Category root = CategoryRepository.getInstance().getRootCategory();
        // A null or blank keyword, or a tree not yet loaded, gives no match.
        if (keyword == null || keyword.trim().isEmpty() || root == null) {
            return null;
        }
        return find(root, keyword.trim());
    }

    private Category find(Category category, String keyword) {
        // The root (no parent) is never matched, and the first hit in depth-first order wins, so
        // with two categories of the same name the one under the earlier child is returned.
        if (category.getParent() != null && keyword.equalsIgnoreCase(category.getName())) {
            return category;
        }
        if (category.getChildren() != null) {
            for (Category child : category.getChildren()) {
                Category found = find(child, keyword);
                if (found != null) return found;
            }
        }
        return null;
    }
}
