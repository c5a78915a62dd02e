/*
 * Holds a search suggestion's keyword, optional category id and two flags, and carries them across
 * Android parcels. Equality and hashing rest on the keyword and category alone.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One search suggestion: a keyword and, when it is suggested in a category, that category's id.
 */
public class Suggestion implements Parcelable {
    public static final Creator<Suggestion> CREATOR = new Creator<Suggestion>() {
        @Override
        public Suggestion createFromParcel(Parcel in) {
            // Reads in the exact order writeToParcel writes: name, category id, then the selected
            // and cross-promo flags as ints, where only 1 means true.
            Suggestion suggestion = new Suggestion(in.readString(), in.readString());
            suggestion.selected = in.readInt() == 1;
            suggestion.isCrossPromoSuggestion = in.readInt() == 1;
            return suggestion;
        }

        @Override
        public Suggestion[] newArray(int size) {
            return new Suggestion[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(categoryId);
        // Booleans travel as 1 or 0. Changing this order or adding a field needs the same change
        // in createFromParcel.
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(isCrossPromoSuggestion ? 1 : 0);
    }

    /** The same keyword in the same category is the same suggestion. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion && Objects.equals(name, ((Suggestion) o).name) && Objects.equals(categoryId, ((Suggestion) o).categoryId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so a selected and an unselected copy
        // land in the same set slot.
        return Objects.hash(name, categoryId);
    }
}
