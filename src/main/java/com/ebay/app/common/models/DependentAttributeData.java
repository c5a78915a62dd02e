/*
 * Maps each parent value to its list of options. The constructor copies the map it is given, and
 * getOptionsList returns a fresh list for each call. Equality and hashCode come from the map.
 * Parcelling writes the whole HashMap with writeSerializable, so every list and SupportedValue
 * must be Serializable or writing fails.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.SupportedValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a dependent attribute for each value of its parent attribute.
 */
public class DependentAttributeData implements Parcelable {
    private final HashMap<String, List<SupportedValue>> mOptionsByParentValue;

    public DependentAttributeData(Map<String, List<SupportedValue>> optionsByParentValue) {
        // The copy is shallow: the inner lists are still shared with the caller's map.
        mOptionsByParentValue = new HashMap<>(optionsByParentValue);
    }

    /** The options for the parent's value; an empty list for a value with none. */
    public List<SupportedValue> getOptionsList(String parentValue) {
        List<SupportedValue> options = mOptionsByParentValue.get(parentValue);
        // A new list on each call, so a caller editing the result doesn't change the stored
        // options.
        return options != null ? new ArrayList<>(options) : new ArrayList<SupportedValue>();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DependentAttributeData && mOptionsByParentValue.equals(((DependentAttributeData) o).mOptionsByParentValue);
    }

    @Override
    public int hashCode() {
        return mOptionsByParentValue.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field is declared as a HashMap because that type is Serializable, which
        // writeSerializable needs.
        dest.writeSerializable(mOptionsByParentValue);
    }

    @SuppressWarnings("unchecked")
    protected DependentAttributeData(Parcel in) {
        // Reads back the map written above. The cast is unchecked, so the element types are not
        // verified.
        mOptionsByParentValue = (HashMap<String, List<SupportedValue>>) in.readSerializable();
    }

    public static final Creator<DependentAttributeData> CREATOR = new Creator<DependentAttributeData>() {
        @Override
        public DependentAttributeData createFromParcel(Parcel in) {
            return new DependentAttributeData(in);
        }

        @Override
        public DependentAttributeData[] newArray(int size) {
            return new DependentAttributeData[size];
        }
    };
}
