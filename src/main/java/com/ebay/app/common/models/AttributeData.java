/*
 * Models one attribute of an ad for posting and searching: its type, the list of permitted values,
 * the current selection, date-range bounds, post and search flags, and links to parent, child and
 * conditional attributes. Callers fill it through setters or through Gson, which maps the
 * single-letter serialized names, and pass it between Android components as a Parcelable whose
 * write and read orders mirror each other. A selection is checked with hasValidOption and
 * extracted with getOptionFromSelectedString, and both compare it against localized resource
 * strings from the shared application context. Dependent enum attributes rebuild their option list
 * through setParentValue when the parent's selection changes, and setSelectedOption clears the
 * preview value and label lists once the selection moves away from them.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.exceptions.BlankOptionalAttributeException;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.postAd.AttributeLookup;
import com.ebay.elnelix.ca.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Equality and hashing cover the selection and preview state as well as the schema, so two
 * instances describing the same attribute with different selections are unequal.
 */
public class AttributeData implements Parcelable {

    public static final int AD_TYPE_NONE = 0;
    public static final int AD_TYPE_OFFERED = 1;
    public static final int AD_TYPE_WANTED = 2;
    public static final String OPTIONAL = "optional";
    public static final String REQUIRED = "required";
    public static final String UNSUPPORTED = "unsupported";

    /**
     * Constants are matched by name in fromString and by ordinal in the Parcel, so renaming or
     * reordering them changes both lookups.
     */
    public enum AttributeType {
        NUMBER,
        LONG,
        ENUM,
        DATE,
        STRING,
        SHORT,
        BOOLEAN,
        RANGE,
        INTEGER,
        FLOAT,
        DATETIME,
        UNKNOWN;

        /**
         * Upper-cases the input before valueOf, so "date" and "Date" both give DATE. Any failure,
         * whether an unknown name such as "foo" or a null argument whose toUpperCase throws, falls
         * back to UNKNOWN instead of propagating.
         */
        public static AttributeType fromString(String type) {
            AttributeType attributeType;

            try {
                attributeType = valueOf(type.toUpperCase());
            } catch (Exception e) {
                attributeType = UNKNOWN;
            }

            return attributeType;
        }

    }

    /**
     * Gson reads and writes this and the other annotated fields under the short key in each
     * annotation, so after a key changes, JSON written with the old key no longer maps onto the
     * field.
     */
    @SerializedName("a")
    private String mDisplayString;
    @SerializedName("b")
    private AttributeType mType = AttributeType.UNKNOWN;
    @SerializedName("c")
    private String mSubType;
    @SerializedName("d")
    private String mName;
    @SerializedName("e")
    private String mSelectedOption;
    @SerializedName("f")
    private String mSearchStyle;
    @SerializedName("g")
    private List<SupportedValue> mOptionsList;
    @SerializedName("h")
    private String mPriceRange;
    @SerializedName("i")
    private String mDateRangeStart;
    @SerializedName("j")
    private String mDateRangeEnd;
    @SerializedName("k")
    private boolean mRequiredToPost;

    /**
     * This field and the three after it carry no serialized name, so Gson uses their field names
     * as JSON keys.
     */
    private boolean mSupportedInPost;

    private boolean mSupportedInSearch;

    private boolean mHiddenInPost;
    private String mPreviewDateDisplayData;

    @SerializedName("l")
    private String mDependentParent;
    @SerializedName("m")
    private String mParentValue;
    @SerializedName("n")
    private DependentAttributeData mDependentAttributeData;
    @SerializedName("o")
    private String mChildAttributeName;
    /**
     * Parallel lists: index n of the labels belongs to index n of the values.
     * setAttributeValueAndLabelForPreview keeps them aligned by always adding to or clearing both
     * together.
     */
    private List<String> mAttributeValueLabels = new ArrayList<>();
    private List<String> mAttributeValues = new ArrayList<>();

    /**
     * equals and hashCode both include all three conditional fields, and the Parcel carries them
     * last.
     */
    private String mConditionalAttribute;
    private List<String> mConditionalValues = new ArrayList<>();
    private boolean mConditionalAttributeTrigger;

    public AttributeData() {
    }

    /**
     * Dynamically creates attribute data information for a specific field
     *
     * @param name of the field
     * @param value current selection for the field
     * @return The Attribute Data Object
     */
    public static AttributeData getData(String name, String value) {
        // Every other field keeps its default, so the type is UNKNOWN and all flags are false.
        // Because the preview lists start empty, setSelectedOption clears nothing here.
        AttributeData attributeData = new AttributeData();
        attributeData.setName(name);
        attributeData.setSelectedOption(value);

        return attributeData;
    }

    /**
     * Rejects subclasses through the exact class check. It compares name, sub type and dependent
     * parent through getters that map null to "", so a null name equals an empty one. hashCode
     * reads only fields this method also compares, so equal instances always hash alike.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || AttributeData.class != object.getClass()) return false;

        AttributeData that = (AttributeData) object;

        if (getDisplayString() != null ? !getDisplayString().equals(that.getDisplayString()) : that.getDisplayString() != null)
            return false;

        if (getType() != that.getType()) return false;

        if (getSubType() != null ? !getSubType().equals(that.getSubType()) : that.getSubType() != null)
            return false;

        if (getName() != null ? !getName().equals(that.getName()) : that.getName() != null)
            return false;

        if (getSelectedOption() != null ? !getSelectedOption().equals(that.getSelectedOption()) : that.getSelectedOption() != null)
            return false;

        if (getSearchStyle() != null ? !getSearchStyle().equals(that.getSearchStyle()) : that.getSearchStyle() != null)
            return false;

        if (getOptionsList() != null ? !getOptionsList().equals(that.getOptionsList()) : that.getOptionsList() != null)
            return false;

        if (mPriceRange != null ? !mPriceRange.equals(that.mPriceRange) : that.mPriceRange != null)
            return false;

        if (mDateRangeStart != null ? !mDateRangeStart.equals(that.mDateRangeStart) : that.mDateRangeStart != null)
            return false;

        if (mDateRangeEnd != null ? !mDateRangeEnd.equals(that.mDateRangeEnd) : that.mDateRangeEnd != null)
            return false;

        if (isRequiredToPost() != that.isRequiredToPost()) return false;

        if (isSupportedForPost() != that.isSupportedForPost()) return false;

        if (isSupportedForSearch() != that.isSupportedForSearch()) return false;

        if (isHiddenInPost() != that.isHiddenInPost()) return false;

        if (getDependentParent() != null ? !getDependentParent().equals(that.getDependentParent()) : that.getDependentParent() != null)
            return false;

        if (mParentValue != null ? !mParentValue.equals(that.mParentValue) : that.mParentValue != null)
            return false;

        if (getDependentAttributeData() != null ? !getDependentAttributeData().equals(that.getDependentAttributeData()) : that.getDependentAttributeData() != null)
            return false;

        if (getChildAttributeName() != null ? !getChildAttributeName().equals(that.getChildAttributeName()) : that.getChildAttributeName() != null)
            return false;

        if (getPreviewDateDisplayData() != null ? !getPreviewDateDisplayData().equals(that.getPreviewDateDisplayData()) : that.getPreviewDateDisplayData() != null)
            return false;

        if (getAttributeValueLabels() != null ? !getAttributeValueLabels().equals(that.getAttributeValueLabels()) : that.getAttributeValueLabels() != null)
            return false;

        if (getAttributeValues() != null ? !getAttributeValues().equals(that.getAttributeValues()) : that.getAttributeValues() != null)
            return false;

        if (isConditionalAttributeTrigger() != that.isConditionalAttributeTrigger())
            return false;

        if (getConditionalAttribute() != null ? !getConditionalAttribute().equals(that.getConditionalAttribute()) : that.getConditionalAttribute() != null)
            return false;

        return getConditionalValues().equals(that.getConditionalValues());
    }

    /**
     * Treats only the exact strings "true" and "1" as set; "TRUE", "yes" and null all give false.
     * The result does not depend on this instance's state.
     */
    public boolean getBooleanOption(String value) {
        return "true".equals(value) || "1".equals(value);
    }

    public String getChildAttributeName() {
        return mChildAttributeName;
    }

    public String getDependentParent() {
        return (mDependentParent == null) ? "" : mDependentParent;
    }

    public String getDisplayString() {
        return mDisplayString;
    }

    public String getName() {
        return (mName == null) ? "" : mName;
    }

    /**
     * Picks the string to submit. A date range yields "start,end", so start "s" and end "e" give
     * "s,e"; any other type uses the selected option as is. A blank attribute surfaces as
     * BlankOptionalAttributeException, never as null or empty text.
     */
    public String getOptionFromSelectedString() {
        String selected = getSelectedOption();
        // Read before the branches, so a usable application context is needed even for required
        // attributes.
        String optional = AppContextHolder.getContext().getString(R.string.Optional);

        // Compares the raw sub type, so a lower-case "range" skips this branch. A missing or empty
        // bound throws before the required check, so an optional date range with only one bound
        // set is rejected too.
        if ("RANGE".equals(mSubType) && mType == AttributeType.DATE) {
            if (mDateRangeStart == null || mDateRangeStart.length() == 0 ||
                    mDateRangeEnd == null || mDateRangeEnd.length() == 0) {
                throw new BlankOptionalAttributeException();
            } else {
                selected = mDateRangeStart + "," + mDateRangeEnd;
            }
        }

        // An optional attribute whose selection is null, or equals the localized optional
        // placeholder ignoring case, counts as blank. An empty selection falls through to the next
        // branch and throws there, so empty text is never returned. A required attribute whose
        // selection is the placeholder text is returned as is.
        if (!isRequiredToPost() && (selected == null || selected.equalsIgnoreCase(optional))) {
            throw new BlankOptionalAttributeException();
        } else if (selected == null || selected.length() == 0) {
            throw new BlankOptionalAttributeException();
        } else {
            return selected;
        }
    }

    /**
     * Queries the options list for the localized string associated with the selected option value
     *
     * @return The selected option value with the associated display string, if it is available
     */
    public String getOptionDisplayFromOption(String option) {
        // Uses the first entry whose value equals the option and skips entries whose value is
        // null. With no list or no match, the option comes back unchanged, null included.
        if (getOptionsList() != null) {
            for (SupportedValue enumValue : getOptionsList()) {
                if (enumValue.value != null && enumValue.value.equals(option)) {
                    return enumValue.localizedLabel;
                }
            }
        }

        return option;
    }

    public List<SupportedValue> getOptionsList() {
        return mOptionsList;
    }

    public String getPreviewDateDisplayData() {
        return mPreviewDateDisplayData;
    }

    public String getRangeEnd() {
        return mDateRangeEnd;
    }

    public String getRangeStart() {
        return mDateRangeStart;
    }

    public DependentAttributeData getDependentAttributeData() {
        return mDependentAttributeData;
    }

    public String getSearchStyle() {
        return mSearchStyle;
    }

    public String getSelectedOption() {
        return mSelectedOption;
    }

    /**
     * Returns the supported value class with details about the currently selected option
     *
     * @return the supported value object that matches the selected option
     */
    public SupportedValue getSelectedSupportedValue() {
        // A selection present in the option list wins. Comparing from the selection's side
        // tolerates entries whose value is null.
        if (mSelectedOption != null && mOptionsList != null) {
            for (SupportedValue supportedValue : mOptionsList) {
                if (mSelectedOption.equals(supportedValue.value)) {
                    return supportedValue;
                }
            }
        }
        // Otherwise builds a new SupportedValue from the first preview value and label, so the
        // result can describe a value that is not in the option list. Both lists must be non-empty
        // for this fallback.
        if (mAttributeValueLabels.size() > 0 && mAttributeValues.size() > 0) {
            return new SupportedValue(mAttributeValues.get(0), mAttributeValueLabels.get(0));
        } else {
            return null;
        }
    }

    public String getSubType() {
        return (mSubType == null) ? "" : mSubType;
    }

    public AttributeType getType() {
        return mType;
    }

    public boolean hasChild() {
        return mChildAttributeName != null;
    }

    public boolean hasDependentParent() {
        return mDependentParent != null && mDependentParent.length() > 0;
    }

    /**
     * Folds each field into the running total and then multiplies by 31, letting int overflow
     * wrap. Null fields add nothing, and each boolean adds 1 when false and 0 when true.
     */
    @Override
    public int hashCode() {
        int result = 0;

        if (this.getDisplayString() != null) {
            result += this.getDisplayString().hashCode();
        }
        result *= 31;
        if (this.getType() != null) {
            result += this.getType().hashCode();
        }
        result *= 31;

        if (this.getSubType() != null) {
            result += this.getSubType().hashCode();
        }

        result *= 31;
        result += this.getName().hashCode();
        result *= 31;

        if (this.getSelectedOption() != null) {
            result += this.getSelectedOption().hashCode();
        }
        result *= 31;

        if (this.getSearchStyle() != null) {
            result += this.getSearchStyle().hashCode();
        }
        result *= 31;

        if (this.getOptionsList() != null) {
            result += this.getOptionsList().hashCode();
        }
        result *= 31;

        if (this.mPriceRange != null) {
            result += this.mPriceRange.hashCode();
        }
        result *= 31;

        if (this.mDateRangeStart != null) {
            result += this.mDateRangeStart.hashCode();
        }
        result *= 31;

        if (this.mDateRangeEnd != null) {
            result += this.mDateRangeEnd.hashCode();
        }
        result *= 31;

        result += !isRequiredToPost() ? 1 : 0;
        result *= 31;

        result += !isSupportedForSearch() ? 1 : 0;
        result *= 31;

        result += !isHiddenInPost() ? 1 : 0;
        result *= 31;

        if (this.mPreviewDateDisplayData != null) {
            result += this.mPreviewDateDisplayData.hashCode();
        }
        result *= 31;

        if (this.getDependentParent() != null) {
            result += this.getDependentParent().hashCode();
        }
        result *= 31;

        if (this.mParentValue != null) {
            result += this.mParentValue.hashCode();
        }
        result *= 31;

        if (this.getDependentAttributeData() != null) {
            result += this.getDependentAttributeData().hashCode();
        }
        result *= 31;

        if (this.getChildAttributeName() != null) {
            result += this.getChildAttributeName().hashCode();
        }

        result *= 31;
        if (this.mConditionalAttribute != null) {
            result += this.mConditionalAttribute.hashCode();
        }

        result *= 31;
        result += this.mConditionalValues.hashCode();

        result *= 31;
        result += !mConditionalAttributeTrigger ? 1 : 0;

        return result;
    }

    /**
     * Hides enum attribute data that does not have options to display
     */
    public boolean isDisplay() {
        // Only ENUM attributes can be hidden here. Every other type, UNKNOWN included, reports
        // true whatever its option list holds.
        if (mType == AttributeType.ENUM) {
            if (mOptionsList == null || mOptionsList.size() == 0) {
                return false;
            }
        }

        return true;
    }

    public boolean isHiddenInPost() {
        return mHiddenInPost;
    }

    public boolean isRequiredToPost() {
        return mRequiredToPost;
    }

    public boolean isSupportedForPost() {
        return mSupportedInPost;
    }

    public boolean isSupportedForSearch() {
        return mSupportedInSearch;
    }

    /**
     * Copies this Attribute Data object to a new object
     *
     * @return the cloned Object
     */
    public AttributeData copy() {
        // Strings and the dependent attribute data object are shared by reference. The options
        // list is new but holds the same SupportedValue objects, so any change to one of those
        // entries shows in both instances.
        AttributeData clone = new AttributeData();
        clone.mDisplayString = mDisplayString;
        clone.mType = mType;
        clone.mSubType = mSubType;
        clone.mName = mName;
        clone.mSelectedOption = mSelectedOption;
        clone.mSearchStyle = mSearchStyle;

        clone.mOptionsList = mOptionsList == null ? null : new ArrayList<>(mOptionsList);

        clone.mPriceRange = mPriceRange;
        clone.mDateRangeStart = mDateRangeStart;
        clone.mDateRangeEnd = mDateRangeEnd;
        clone.mRequiredToPost = mRequiredToPost;
        clone.mSupportedInPost = mSupportedInPost;
        clone.mSupportedInSearch = mSupportedInSearch;
        clone.mHiddenInPost = mHiddenInPost;
        clone.mPreviewDateDisplayData = mPreviewDateDisplayData;
        clone.mDependentParent = mDependentParent;
        clone.mParentValue = mParentValue;
        clone.mDependentAttributeData = mDependentAttributeData;
        clone.mChildAttributeName = mChildAttributeName;
        // Like the options list, the preview value and label lists are copied. The conditional
        // values are shared, not copied.
        clone.mAttributeValueLabels = mAttributeValueLabels == null ? null : new ArrayList<>(mAttributeValueLabels);
        clone.mAttributeValues = mAttributeValues == null ? null : new ArrayList<>(mAttributeValues);
        clone.mConditionalAttribute = mConditionalAttribute;
        clone.mConditionalValues = mConditionalValues;
        clone.mConditionalAttributeTrigger = mConditionalAttributeTrigger;

        return clone;
    }

    /**
     * Checks that a required attribute, and its required child if any, has a usable selected option
     *
     * @return True or false based on the contents of the current option
     */
    public boolean hasValidOption(AttributeLookup attributeLookup) {
        // Only required attributes are examined. An optional one returns true before any lookup,
        // so the lookup argument is not touched and even null passes.
        boolean validated = true;

        // A selection equal to this localized placeholder, ignoring case, counts as no choice. It
        // is fetched before the optional check, so the context must be available on every call.
        String required = AppContextHolder.getContext().getString(R.string.Required);

        if (!isRequiredToPost()) {
            return validated;
        }

        // getSubType maps null to "", so an unset sub type skips this branch. A date range is
        // judged by its two bounds alone and returns without consulting the child or the selected
        // option.
        if ("RANGE".equals(getSubType()) && getType() == AttributeType.DATE) {
            if (getRangeStart() == null || getRangeStart().length() == 0 ||
                    getRangeEnd() == null || getRangeEnd().length() == 0) {
                validated = false;
            }

            return validated;
        }

        // If the lookup returns a required child, that child's selection must pass the same tests
        // as this attribute's own. A failing child makes this attribute invalid even when its own
        // selection is fine.
        AttributeData childAttribute = attributeLookup.getChildAttribute(this);

        if (childAttribute != null && childAttribute.isRequiredToPost()) {
            String childAttributeOption = childAttribute.getSelectedOption();

            // The literal text "null" in any case counts as missing, as does the required
            // placeholder, so "NULL" and "" both fail.
            if (childAttributeOption == null || childAttributeOption.length() == 0
                    || childAttributeOption.equalsIgnoreCase("null")
                    || childAttributeOption.equalsIgnoreCase(required)) {
                return false;
            }
        }

        if (mSelectedOption == null || mSelectedOption.length() == 0
                || mSelectedOption.equalsIgnoreCase("null")
                || mSelectedOption.equalsIgnoreCase(required)) {
            validated = false;
        }

        return validated;
    }

    /**
     * Retrieve the attribute labels
     *
     * @return a list of attribute labels for POST
     */
    public List<String> getAttributeValueLabels() {
        return mAttributeValueLabels;
    }

    public void setAttributeValueLabels(List<String> attributeValueLabels) {
        mAttributeValueLabels = attributeValueLabels;
    }

    /**
     * Retrieve the attribute values
     *
     * @return a list of attribute values for POST
     */
    public List<String> getAttributeValues() {
        return mAttributeValues;
    }

    public void setAttributeValues(List<String> attributeValues) {
        mAttributeValues = attributeValues;
    }

    /**
     * Retrieve the first attribute value
     *
     * @return null if none found
     */
    public String getFirstAttributeValue() {
        // Returns null when there is none, unlike the label variant below, which returns "". It
        // requires a non-null list.
        if (mAttributeValues.size() > 0) {
            return mAttributeValues.get(0);
        } else {
            return null;
        }
    }

    /**
     * Retrieve the first attribute value label
     *
     * @return an empty string if none found
     */
    public String getFirstAttributeValueLabel() {
        if (mAttributeValueLabels.size() > 0) {
            return mAttributeValueLabels.get(0);
        } else {
            return "";
        }
    }

    /**
     * Set a list of attribute labels and values for display in the post preview
     */
    public void setAttributeValueAndLabelForPreview(String attributeValue, String label) {
        // A null value clears both lists instead of adding an entry, which resets the preview. A
        // value already present is ignored together with its new label, so adding ("x","X") and
        // then ("x","Y") keeps label "X".
        if (attributeValue == null) {
            mAttributeValues.clear();
            mAttributeValueLabels.clear();
        } else {
            if (!mAttributeValues.contains(attributeValue)) {
                mAttributeValues.add(attributeValue);
                mAttributeValueLabels.add(label);
            }
        }
    }

    public void setDisplayString(String display) {
        mDisplayString = display;
    }

    public void setChildAttributeName(String attributeName) {
        this.mChildAttributeName = attributeName;
    }

    /**
     * Null or empty names are ignored, so this setter cannot clear a dependent parent once one is
     * set.
     */
    public void setDependentParent(String name) {
        if (name != null && name.length() > 0) {
            mDependentParent = name;
        }
    }

    public void setDependentAttributeData(DependentAttributeData attributeDependentData) {
        this.mDependentAttributeData = attributeDependentData;
    }

    public void setName(String name) {
        this.mName = name;
    }

    /**
     * Sets the type of field for purpose of UI display
     *
     * @param type of field to be displayed
     */
    public void setType(String type) {
        // An unrecognised or null string yields UNKNOWN through fromString instead of an
        // exception.
        this.mType = AttributeType.fromString(type);
    }

    public void setType(AttributeType attributeType) {
        this.mType = attributeType;
    }

    public void setHiddenInPost(boolean hiddenInPost) {
        this.mHiddenInPost = hiddenInPost;
    }

    public void setRequiredToPost(boolean requiredToPost) {
        this.mRequiredToPost = requiredToPost;
    }

    /**
     * Keeps the preview lists only while the new selection equals the first preview value. With
     * values ["x"], setting "x" keeps them, while setting "y" or null clears both, so
     * getSelectedSupportedValue cannot fall back to a stale label.
     */
    public void setSelectedOption(String selectedOption) {
        this.mSelectedOption = selectedOption;
        if (mAttributeValues.size() > 0) {
            if (mSelectedOption == null || !mSelectedOption.equals(mAttributeValues.get(0))) {
                mAttributeValues.clear();
                mAttributeValueLabels.clear();
            }
        }
    }

    /**
     * With an option list, selects the first entry encoded as "1" or "true" for true, or as "0" or
     * "false" for false; if no entry matches, the selection stays as it was. Without a list it
     * stores "true" or "false". The field is assigned directly, so the preview lists are not
     * touched.
     */
    public void setBooleanOption(boolean selected) {
        if (mOptionsList != null) {
            int i = 0;
            for (SupportedValue enumValue : mOptionsList) {
                if ((selected && ("1".equals(enumValue.value) || "true".equals(enumValue.value)))
                        || (!selected && ("0".equals(enumValue.value) || "false".equals(enumValue.value)))) {
                    // Index i tracks the loop position, so this is the same entry as enumValue.
                    mSelectedOption = mOptionsList.get(i).value;
                    return;
                }
                i++;
            }
        } else {
            mSelectedOption = String.valueOf(selected);
        }
    }

    public void setSubType(String subType) {
        this.mSubType = subType;
    }

    public void setOptionsList(List<SupportedValue> options) {
        this.mOptionsList = options;
    }

    /**
     * Checks to see if the current option selection is valid. If not, it is wiped out.
     */
    public void setParentValue(AttributeData parent) {
        // The parent must be non-null. The option list is replaced only for ENUM attributes that
        // have both a dependent parent name and dependent data; otherwise nothing changes,
        // mParentValue included.
        String selectedParentAttributeValue = parent.mSelectedOption;

        if (mDependentParent != null && mType == AttributeType.ENUM && mDependentAttributeData != null) {
            mOptionsList = mDependentAttributeData.getOptionsList(selectedParentAttributeValue);
            mParentValue = selectedParentAttributeValue;

            // If the new list is null, the existing selection is kept unchecked.
            if (mSelectedOption != null && mOptionsList != null) {
                for (SupportedValue enumValue : mOptionsList) {
                    if (mSelectedOption.equals(enumValue.value)) {
                        return;
                    }
                }
                // A selection missing from the new list is dropped. For example, once the parent
                // changes and "x" is no longer offered, the selection becomes null. The direct
                // assignment bypasses setSelectedOption, so the preview lists stay as they were.
                mSelectedOption = null;
            }
        }
    }

    public void setPreviewDateDisplayData(String previewDateDisplayData) {
        this.mPreviewDateDisplayData = previewDateDisplayData;
    }

    /**
     * Set the range start used with date range attributes
     */
    public void setRangeStart(String rangeStart) {
        mDateRangeStart = rangeStart;
    }

    /**
     * Set the range end used with date range attributes
     */
    public void setRangeEnd(String rangeEnd) {
        mDateRangeEnd = rangeEnd;
    }

    public void setSearchStyle(String style) {
        this.mSearchStyle = style;
    }

    public void setSupportedInPost(boolean inPost) {
        this.mSupportedInPost = inPost;
    }

    public void setSupportedInSearch(boolean inSearch) {
        this.mSupportedInSearch = inSearch;
    }

    @Override
    public String toString() {
        return mDisplayString + " : " + mType.toString() + " : " + mName + " : " + mOptionsList + " : " + mPriceRange + " : " + mSearchStyle;
    }

    public String getConditionalAttribute() {
        return mConditionalAttribute;
    }

    public void setConditionalAttribute(String conditionalParent) {
        mConditionalAttribute = conditionalParent;
    }

    public List<String> getConditionalValues() {
        return mConditionalValues;
    }

    public void setConditionalValues(List<String> conditionalValues) {
        mConditionalValues = conditionalValues;
    }

    public boolean isConditionalAttributeTrigger() {
        return mConditionalAttributeTrigger;
    }

    public void setConditionalAttributeTrigger(boolean conditionalAttributeTrigger) {
        mConditionalAttributeTrigger = conditionalAttributeTrigger;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a write without the matching read shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mDisplayString);
        // A null type has no ordinal, so it is written as -1, and the reader maps -1 back to null.
        parcel.writeInt(mType == null ? -1 : mType.ordinal());
        parcel.writeString(mSubType);
        parcel.writeString(mName);
        parcel.writeString(mSelectedOption);
        parcel.writeString(mSearchStyle);
        parcel.writeList(mOptionsList);
        parcel.writeString(mPriceRange);
        parcel.writeString(mDateRangeStart);
        parcel.writeString(mDateRangeEnd);
        parcel.writeInt(mRequiredToPost ? 1 : 0);
        parcel.writeInt(mSupportedInPost ? 1 : 0);
        parcel.writeInt(mSupportedInSearch ? 1 : 0);
        parcel.writeInt(mHiddenInPost ? 1 : 0);
        parcel.writeString(mPreviewDateDisplayData);
        parcel.writeString(mDependentParent);
        parcel.writeString(mParentValue);
        // Passes no special write flags.
        parcel.writeParcelable(mDependentAttributeData, 0);
        parcel.writeString(mChildAttributeName);
        parcel.writeStringList(mAttributeValueLabels);
        parcel.writeStringList(mAttributeValues);
        parcel.writeString(mConditionalAttribute);
        parcel.writeStringList(mConditionalValues);
        parcel.writeInt(mConditionalAttributeTrigger ? 1 : 0);
    }

    /**
     * Required by the Parcelable contract; createFromParcel receives the data that writeToParcel
     * produced.
     */
    public static final Parcelable.Creator<AttributeData> CREATOR = new Parcelable.Creator<AttributeData>() {
        @Override
        public AttributeData createFromParcel(Parcel in) {
            return new AttributeData(in);
        }

        @Override
        public AttributeData[] newArray(int size) {
            return new AttributeData[size];
        }
    };

    protected AttributeData(Parcel in) {
        mDisplayString = in.readString();
        int tmpMType = in.readInt();
        // Indexes values() by the written ordinal, so the writer and the reader must share the
        // same enum order.
        mType = tmpMType == -1 ? null : AttributeType.values()[tmpMType];
        mSubType = in.readString();
        mName = in.readString();
        mSelectedOption = in.readString();
        mSearchStyle = in.readString();
        // readList adds into an existing list, so a fresh one is created first. The field is
        // therefore never null after unparcelling, even if it was null when written.
        mOptionsList = new ArrayList<>();
        in.readList(mOptionsList, AttributeData.class.getClassLoader());
        mPriceRange = in.readString();
        mDateRangeStart = in.readString();
        mDateRangeEnd = in.readString();
        mRequiredToPost = (in.readInt() != 0);
        mSupportedInPost = (in.readInt() != 0);
        mSupportedInSearch = (in.readInt() != 0);
        mHiddenInPost = (in.readInt() != 0);
        mPreviewDateDisplayData = in.readString();
        mDependentParent = in.readString();
        mParentValue = in.readString();
        mDependentAttributeData = in.readParcelable(DependentAttributeData.class.getClassLoader());
        mChildAttributeName = in.readString();
        // readStringList fills an existing list. The field initialisers create these three lists
        // before this constructor body runs.
        in.readStringList(mAttributeValueLabels);
        in.readStringList(mAttributeValues);
        mConditionalAttribute = in.readString();
        in.readStringList(mConditionalValues);
        mConditionalAttributeTrigger = in.readInt() != 0;
    }

    /**
     * Returns 0 because the written data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
