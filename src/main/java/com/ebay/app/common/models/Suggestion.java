package com.ebay.app.common.models;

/**
 * One search suggestion: a keyword and, when it is suggested in a category, that category's id.
 */
public class Suggestion {
    public String name;
    public String categoryId;
    public boolean isCrossPromoSuggestion;
    private boolean selected;

    public Suggestion(String name, String categoryId) {
        this.name = name;
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
