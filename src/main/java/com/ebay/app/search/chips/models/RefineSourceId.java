/*
 * Pairs a refinement kind with an optional string value. Equality, hashing and the string form all
 * use both fields, so two instances with the same kind and value are interchangeable. The nested
 * enum gives each kind a label, and toString returns that label.
 */
package com.ebay.app.search.chips.models;

/**
 * This class holds additional information about a refinement. It includes a {@link Type Type} and
 * a reference value.
 */
public class RefineSourceId {
    public Type type;
    public String value;

    public enum Type {
        CATEGORY("Category"),
        LOCATION("Location"),
        MAX_DISTANCE("MaxDistance"),
        PRICE("Price"),
        AD_TYPE("AdType"),
        SORT_TYPE("SortType"),
        REQUIRE_IMAGES("RequireImages"),
        ATTRIBUTE("Attribute"),
        ADD_FILTERS("AddFilters"),
        RADIAL_SEARCH("RadialSearch"),
        UNKNOWN("Unknown");

        /**
         * Label returned by toString, so the constants print as this text rather than as their
         * names. It also starts the outer toString output.
         */
        public final String gaLabel;

        Type(String gaLabel) {
            this.gaLabel = gaLabel;
        }

        @Override
        public String toString() {
            return gaLabel;
        }
    }

    public RefineSourceId(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so an instance of a subclass never equals a
        // RefineSourceId.
        if (o == null || RefineSourceId.class != o.getClass()) {
            return false;
        }

        RefineSourceId that = (RefineSourceId) o;

        if (type != that.type) {
            return false;
        }
        // Two null values count as equal; a null and a non-null value do not.
        return value != null ? value.equals(that.value) : that.value == null;

    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Gives the type label, then a colon and the value when there is one. ATTRIBUTE with value
        // "size" gives "Attribute:size"; with a null value it gives just "Attribute".
        StringBuilder builder = new StringBuilder();
        builder.append(type);
        if (value != null) {
            builder.append(":");
            builder.append(value);
        }
        return builder.toString();
    }
}
