/*
 * Defines the base for search filter chips: each chip holds a typed value and a selected flag, and
 * subclasses supply an identifying ChipKey plus a primary and a fallback label. getDisplayLabel
 * picks between the two labels, and equality combines key, selection and value, so the same filter
 * in a different selection state counts as a different chip.
 */
package com.ebay.app.search.chips.models;

public abstract class Chip<T> {

    /**
     * Each constant carries the analytics label that toString returns, so printing a type yields
     * e.g. "MaxDistance" rather than the constant name.
     */
    public enum Type {
        CATEGORY("Category"),
        LOCATION("Location"),
        MAX_DISTANCE("MaxDistance"),
        PRICE("Price"),
        AD_TYPE("AdType"),
        SORT_TYPE("SortType"),
        REQUIRE_IMAGES("RequireImages"),
        ATTRIBUTE("Attribute"),
        ADD_FILTERS("AddFilters");

        public final String gaLabel;

        Type(String ga) {
            this.gaLabel = ga;
        }

        @Override
        public String toString() {
            return gaLabel;
        }
    }

    public abstract ChipKey getKey();

    public abstract String getLabel();

    /*
     * Fallback label for chips in case the primary label is null/empty.
     */
    public abstract String getFallbackLabel();

    /**
     * Returns the primary label unless it is null or empty, in which case the fallback is returned
     * as is, even if that is null too.
     */
    public String getDisplayLabel() {
        String label = getLabel();
        if (label == null || label.isEmpty()) {
            label = getFallbackLabel();
        }
        return label;
    }

    public String getSummary() {
        return "";
    }

    protected T value;
    boolean selected = false;

    public Chip() {}

    public Chip(T value) {
        this.value = value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isNotSelected() {
        return !selected;
    }

    public boolean isDeletable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Chip that = (Chip) o;
        // Two chips match only when they are the same class and have equal keys, the same selected
        // flag, and values that are equal or both null.
        return this.getKey().equals(that.getKey()) && this.selected == that.selected &&
                (value != null && value.equals(that.value) || (value == null && that.value == null));
    }

    @Override
    public int hashCode() {
        // Hashes only value and selected, not the key; chips that are equal still hash alike
        // because both fields are part of the equals check.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

    public static class ChipKey {
        public Type type;
        public String name;

        public ChipKey(Type type, String name) {
            this.type = type;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ChipKey chipKey = (ChipKey) o;

            if (type != chipKey.type) return false;
            return name != null ? name.equals(chipKey.name) : chipKey.name == null;

        }

        @Override
        public int hashCode() {
            // type must be non-null here, otherwise this call throws.
            int result = type.hashCode();
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }

        /**
         * Yields the type's analytics label, then ":name" only when a name is set, e.g. ATTRIBUTE
         * with name "colour" gives "Attribute:colour" and LOCATION with a null name gives
         * "Location".
         */
        public String toString() {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append(type);
            if (name != null) {
                strBuilder.append(":");
                strBuilder.append(name);
            }
            return strBuilder.toString();
        }
    }
}
