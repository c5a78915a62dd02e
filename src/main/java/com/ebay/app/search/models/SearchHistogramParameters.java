/*
 * Holds the search inputs that decide a histogram request and turns them into a map of request
 * parameters. Instances are made through the nested Builder, which supplies defaults and keeps the
 * price type in step with the price bounds. The constructor copies the builder's lists and the
 * list getters return copies, so later changes to those lists do not reach a built instance.
 * equals covers every field, which lets matchesSearchParameters tell whether a search still
 * matches these parameters. The Parcelable methods write and read the fields in one fixed order,
 * and toRequestMap maps the location, distance, ad type, price and image filters to string values
 * before handing the map to the location manager.
 */
package com.ebay.app.search.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This model holds onto the search parameters that are relevant for histogram search (i.e., changing them should make the histogram a new request)
 */
public final class SearchHistogramParameters implements Parcelable {
    /**
     * Fallback location id, also used to recognise a selection that holds only the root.
     */
    private final String mLocationRootNodeId;
    private final List<String> mLocationRootNodeIdList;
    /**
     * When true and the selection is empty or only the root, the request sends an empty
     * locationId.
     */
    private final boolean mShouldOmitLocationWhenRoot;
    private final String mQuery;
    private final List<String> mLocationIds;
    private final List<String> mLocationNames;
    private final String mMaxDistance;
    private final String mPriceType;
    /**
     * -1 means no bound, and only values above -1 are sent in the request.
     */
    private final int mMinPrice;
    private final int mMaxPrice;
    private final String mAdType;
    private final boolean mRequireImages;

    /**
     * Default instance: root id "0", an empty root list, the omit flag off, and every Builder
     * default.
     */
    private SearchHistogramParameters() {
        this(new Builder("0", new ArrayList<String>(), false));
    }

    /**
     * Copies the three lists so that the builder, and any caller list passed to its setters, can
     * change later without affecting this instance. A null list in the builder makes the ArrayList
     * copy throw NullPointerException.
     */
    public SearchHistogramParameters(Builder builder) {
        this.mLocationRootNodeId = builder.mLocationRootNodeId;
        this.mLocationRootNodeIdList = new ArrayList<>(builder.mLocationRootNodeIdList);
        this.mShouldOmitLocationWhenRoot = builder.mShouldOmitLocationWhenRoot;
        this.mQuery = builder.mQuery;
        this.mLocationIds = new ArrayList<>(builder.mLocationIds);
        this.mLocationNames = new ArrayList<>(builder.mLocationNames);
        this.mMaxDistance = builder.mMaxDistance;
        this.mPriceType = builder.mPriceType;
        this.mMinPrice = builder.mMinPrice;
        this.mMaxPrice = builder.mMaxPrice;
        this.mAdType = builder.mAdType;
        this.mRequireImages = builder.mRequireImages;
    }

    /**
     * The three root-location fields are fixed when the Builder is constructed. The rest start as
     * an empty query, no locations, distance "0" (no distance sent), "ALL" for price and ad type,
     * no price bounds, and images not required.
     */
    public static class Builder {

        private final String mLocationRootNodeId;
        private final List<String> mLocationRootNodeIdList;
        private final boolean mShouldOmitLocationWhenRoot;

        private String mQuery = "";
        private List<String> mLocationIds = new ArrayList<>();
        private List<String> mLocationNames = new ArrayList<>();
        private String mMaxDistance = "0";
        private String mPriceType = "ALL";
        private int mMinPrice = -1;
        private int mMaxPrice = -1;
        private String mAdType = "ALL";
        private boolean mRequireImages = false;

        /**
         * Keeps the root list reference as given; it is copied only when build is called.
         */
        public Builder(String locationRootNodeId, List<String> locationRootNodeIdList, boolean shouldOmitLocationWhenRoot) {
            this.mLocationRootNodeId = locationRootNodeId;
            this.mLocationRootNodeIdList = locationRootNodeIdList;
            this.mShouldOmitLocationWhenRoot = shouldOmitLocationWhenRoot;
        }

        public Builder setQuery(String query) {
            this.mQuery = query;
            return this;
        }

        public Builder setLocationIds(List<String> locationIds) {
            this.mLocationIds = locationIds;
            return this;
        }

        public Builder setLocationNames(List<String> locationNames) {
            this.mLocationNames = locationNames;
            return this;
        }

        public Builder setMaxDistance(String maxDistance) {
            this.mMaxDistance = maxDistance;
            return this;
        }

        /**
         * Order matters. setMinPrice(10) followed by setPriceType("ALL") leaves min -1 and type
         * ALL. The reverse order ends with min 10 and type PRICE_RANGE.
         */
        public Builder setPriceType(String priceType) {
            this.mPriceType = priceType;
            if ("ALL".equals(this.mPriceType)) {
                //Reset the price range when the price type is set to all
                this.mMinPrice = -1;
                this.mMaxPrice = -1;
            }
            return this;
        }

        /**
         * Any value of 0 or above switches the type to PRICE_RANGE. Passing -1 clears the bound
         * but leaves the type unchanged.
         */
        public Builder setMinPrice(int minPrice) {
            this.mMinPrice = minPrice;
            if (this.mMinPrice > -1) {
                this.mPriceType = "PRICE_RANGE";
            }
            return this;
        }

        public Builder setMaxPrice(int maxPrice) {
            this.mMaxPrice = maxPrice;
            if (mMaxPrice > -1) {
                this.mPriceType = "PRICE_RANGE";
            }
            return this;
        }

        public Builder setAdType(String adType) {
            this.mAdType = adType;
            return this;
        }

        public Builder setRequireImages(boolean requireImages) {
            this.mRequireImages = requireImages;
            return this;
        }

        public SearchHistogramParameters build() {
            return new SearchHistogramParameters(this);
        }

        /**
         * Shares list references with the given instance. The setters replace these references
         * rather than changing the lists, and build copies them again, so the source instance is
         * not changed.
         */
        public Builder(SearchHistogramParameters parameters) {
            this.mLocationRootNodeId = parameters.mLocationRootNodeId;
            this.mLocationRootNodeIdList = parameters.mLocationRootNodeIdList;
            this.mShouldOmitLocationWhenRoot = parameters.mShouldOmitLocationWhenRoot;
            this.mQuery = parameters.mQuery;
            this.mLocationIds = parameters.mLocationIds;
            this.mLocationNames = parameters.mLocationNames;
            this.mMaxDistance = parameters.mMaxDistance;
            this.mPriceType = parameters.mPriceType;
            this.mMinPrice = parameters.mMinPrice;
            this.mMaxPrice = parameters.mMaxPrice;
            this.mAdType = parameters.mAdType;
            this.mRequireImages = parameters.mRequireImages;
        }

    }

    /**
     * Builds a readable dump of all fields. It is a plain method, not a toString override, so
     * concatenating an instance into a string does not use it.
     */
    public String getString() {
        return "SearchHistogramParameters{" +
                "mLocationRootNodeId='" + mLocationRootNodeId + '\'' +
                ", mLocationRootNodeIdList=" + mLocationRootNodeIdList +
                ", mShouldOmitLocationWhenRoot=" + mShouldOmitLocationWhenRoot +
                ", mQuery='" + mQuery + '\'' +
                ", mLocationIds=" + mLocationIds +
                ", mLocationNames=" + mLocationNames +
                ", mMaxDistance='" + mMaxDistance + '\'' +
                ", mPriceType='" + mPriceType + '\'' +
                ", mMinPrice=" + mMinPrice +
                ", mMaxPrice=" + mMaxPrice +
                ", mAdType='" + mAdType + '\'' +
                ", mRequireImages=" + mRequireImages +
                '}';
    }

    public String getQuery() {
        return mQuery;
    }

    /**
     * Joins with a comma and no space, for example ["12","34"] gives "12,34".
     */
    String getFormattedLocationIds(boolean showRootNodeIdIfWholeCountry) {
        return TextUtils.join(",", getLocationIds(showRootNodeIdIfWholeCountry));
    }

    /**
     * Selected ids are returned whatever the flag is. The flag matters only when none are
     * selected: true gives an empty list and false gives a copy of the root list.
     */
    public List<String> getLocationIds(boolean showRootNodeIdIfWholeCountry) {
        if (isLocationAvailable()) {
            return getLocationIds();
        } else {
            // No location selected: either nothing or the root node ids
            return showRootNodeIdIfWholeCountry ? new ArrayList<String>() : getLocationRootNodeIdList();
        }
    }

    /**
     * This method returns a copy of the root node id list.
     */
    private List<String> getLocationRootNodeIdList() {
        return new ArrayList<>(mLocationRootNodeIdList);
    }

    /**
     * Joins with a comma and a space. A null list, which can come from unparcelling, gives "".
     */
    String getFormattedLocationNames() {
        return TextUtils.join(", ", mLocationNames != null ? getLocationNames() : new ArrayList<String>());
    }

    public List<String> getLocationIds() {
        return new ArrayList<>(mLocationIds);
    }

    List<String> getLocationNames() {
        return new ArrayList<>(mLocationNames);
    }

    public String getMaxDistance() {
        return mMaxDistance;
    }

    public String getPriceType() {
        return mPriceType;
    }

    public int getMinPrice() {
        return mMinPrice;
    }

    public int getMaxPrice() {
        return mMaxPrice;
    }

    public String getAdType() {
        return mAdType;
    }

    public boolean isRequireImages() {
        return mRequireImages;
    }

    /**
     * True when the histogram parameters taken from the given search equal these field by field. A
     * null argument throws.
     */
    public boolean matchesSearchParameters(SearchParameters searchParameters) {
        return equals(searchParameters.getSearchHistogramParameters());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as bytes 1 or 0. A new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(this.mLocationRootNodeId);
        dest.writeStringList(this.mLocationRootNodeIdList);
        dest.writeByte(this.mShouldOmitLocationWhenRoot ? (byte) 1 : (byte) 0);
        dest.writeString(this.mQuery);
        dest.writeStringList(this.mLocationIds);
        dest.writeStringList(this.mLocationNames);
        dest.writeString(this.mMaxDistance);
        dest.writeString(this.mPriceType);
        dest.writeInt(this.mMinPrice);
        dest.writeInt(this.mMaxPrice);
        dest.writeString(this.mAdType);
        dest.writeByte(this.mRequireImages ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SearchHistogramParameters that = (SearchHistogramParameters) o;

        // Compares the primitives first, then the object fields null-safely through isNotEqual.
        if (this.mMinPrice != that.mMinPrice) return false;
        if (this.mMaxPrice != that.mMaxPrice) return false;
        if (this.mRequireImages != that.mRequireImages) return false;
        if (this.mShouldOmitLocationWhenRoot != that.mShouldOmitLocationWhenRoot) return false;
        if (isNotEqual(this.mQuery, that.mQuery)) return false;
        if (isNotEqual(this.mLocationIds, that.mLocationIds)) return false;
        if (isNotEqual(this.mLocationNames, that.mLocationNames)) return false;
        if (isNotEqual(this.mMaxDistance, that.mMaxDistance)) return false;
        if (isNotEqual(this.mPriceType, that.mPriceType)) return false;
        if (isNotEqual(this.mAdType, that.mAdType)) return false;
        if (isNotEqual(this.mLocationRootNodeId, that.mLocationRootNodeId)) return false;
        return !isNotEqual(this.mLocationRootNodeIdList, that.mLocationRootNodeIdList);
    }

    /**
     * Two nulls count as equal and one null as unequal. Lists compare through List.equals, so
     * order matters: ["a","b"] and ["b","a"] are not equal.
     */
    private <T> boolean isNotEqual(T o1, T o2) {
        return o1 != null ? !o1.equals(o2) : o2 != null;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals except the omit flag. Instances that differ only in
        // that flag get the same hash, which still keeps equal objects hashing equally.
        int result = mQuery != null ? mQuery.hashCode() : 0;
        result = 31 * result + (mLocationIds != null ? mLocationIds.hashCode() : 0);
        result = 31 * result + (mLocationNames != null ? mLocationNames.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeId != null ? mLocationRootNodeId.hashCode() : 0);
        result = 31 * result + (mLocationRootNodeIdList != null ? mLocationRootNodeIdList.hashCode() : 0);
        result = 31 * result + (mMaxDistance != null ? mMaxDistance.hashCode() : 0);
        result = 31 * result + (mPriceType != null ? mPriceType.hashCode() : 0);
        result = 31 * result + mMinPrice;
        result = 31 * result + mMaxPrice;
        result = 31 * result + (mAdType != null ? mAdType.hashCode() : 0);
        result = 31 * result + (mRequireImages ? 1 : 0);
        return result;
    }

    /**
     * Reads in the same order as writeToParcel. createStringArrayList returns null when a null
     * list was written, so the list fields can be null here, and several methods check for that.
     */
    protected SearchHistogramParameters(Parcel in) {
        this.mLocationRootNodeId = in.readString();
        this.mLocationRootNodeIdList = in.createStringArrayList();
        this.mShouldOmitLocationWhenRoot = in.readByte() != 0;
        this.mQuery = in.readString();
        this.mLocationIds = in.createStringArrayList();
        this.mLocationNames = in.createStringArrayList();
        this.mMaxDistance = in.readString();
        this.mPriceType = in.readString();
        this.mMinPrice = in.readInt();
        this.mMaxPrice = in.readInt();
        this.mAdType = in.readString();
        this.mRequireImages = in.readByte() != 0;
    }

    public static final Creator<SearchHistogramParameters> CREATOR = new Creator<SearchHistogramParameters>() {
        @Override
        public SearchHistogramParameters createFromParcel(Parcel source) {
            return new SearchHistogramParameters(source);
        }

        @Override
        public SearchHistogramParameters[] newArray(int size) {
            return new SearchHistogramParameters[size];
        }
    };

    /**
     * Builds a fresh map on each call. Keys are added only when their filter is set, except
     * locationId and pictureRequired, which are always present.
     */
    public Map<String, String> toRequestMap(LocationManager locationManager) {
        Map<String, String> requestMap = new HashMap<>();

        if (mQuery != null) {
            requestMap.put("q", mQuery);
        }

        // Example: with the flag on, ids ["0"] and root "0" send locationId "". With the flag off,
        // the same input sends "0".
        if (mShouldOmitLocationWhenRoot && isRootLocationOrEmpty()) {
            requestMap.put("locationId", "");
        } else {
            requestMap.put("locationId", getLocationIdListOrRootLocation());
        }

        if (AppConfig.getInstance().shouldUseRadiusDistanceIds() && requestMap.containsKey("distance")) {
            requestMap.put("distance", convertToID(requestMap.get("distance")));
        }

        //If we are searching in a defined location, and that location only contains one locationId, then send the distance.
        if (!"0".equals(mMaxDistance) && !TextUtils.isEmpty(mMaxDistance)) {
            if (mLocationIds != null && mLocationIds.size() == 1 && !mLocationIds.get(0).equals(mLocationRootNodeId)) {
                String distance = AppConfig.getInstance().shouldUseRadiusDistanceIds() ? convertToID(mMaxDistance) : mMaxDistance;
                requestMap.put("distance", distance);
            }
        }

        // Null and "ALL" both leave adType out.
        if (mAdType != null && !"ALL".equals(mAdType)) {
            requestMap.put("adType", mAdType);
        }

        String priceTypeParam = null;
        // PRICE_RANGE is expressed through minPrice and maxPrice instead, so only other explicit
        // types are sent as priceType.
        if (!"ALL".equals(mPriceType) && !"PRICE_RANGE".equals(mPriceType)) {
            priceTypeParam = mPriceType;
        }
        if (priceTypeParam != null) {
            requestMap.put("priceType", priceTypeParam);
        }

        // 0 is a valid bound and is sent as "0".
        if (this.mMinPrice > -1) {
            requestMap.put("minPrice", Integer.toString(mMinPrice));
        }

        if (this.mMaxPrice > -1) {
            requestMap.put("maxPrice", Integer.toString(mMaxPrice));
        }

        // Always present, as "true" or "false".
        requestMap.put("pictureRequired", String.valueOf(mRequireImages));


        // Runs after every key above is set and works on the same map.
        locationManager.addLocationParameters(requestMap, false);

        return requestMap;
    }

    private boolean isRootLocationOrEmpty() {
        // True for null, for an empty list, or for a single id equal to the root. For example,
        // ["0"] with root "0" gives true and ["0","5"] gives false.
        return mLocationIds == null || mLocationIds.isEmpty() || (mLocationIds.size() == 1 && mLocationIds.get(0).equals(mLocationRootNodeId)) ;
    }

    private String getLocationIdListOrRootLocation() {
        // Example: ["a","b"] gives "a,b". With no ids selected it gives the root id.
        return isLocationAvailable() ? TextUtils.join(",", mLocationIds) : mLocationRootNodeId;
    }

    private boolean isLocationAvailable() {
        return mLocationIds != null && !mLocationIds.isEmpty();
    }

    /**
     * Maps a numeric distance to the nearest bucket name. For example, "0.5" gives HALF, "1" gives
     * ONE because that bound is inclusive, "1.5" gives THREE, and "250" gives FIVE_HUNDRED.
     */
    private String convertToID(String distance) {
        try {
            float value = Float.parseFloat(distance);
            if (value < 0.3) {
                return "QUARTER";
            } else if (value < 0.75) {
                return "HALF";
            } else if (value <= 1) {
                return "ONE";
            } else if (value < 2) {
                return "THREE";
            } else if (value < 4) {
                return "FIVE";
            } else if (value < 7.5) {
                return "TEN";
            } else if (value < 12.5) {
                return "FIFTEEN";
            } else if (value < 22.5) {
                return "THIRTY";
            } else if (value < 40) {
                return "FIFTY";
            } else if (value < 62.5) {
                return "SEVENTY_FIVE";
            } else if (value < 87.5) {
                return "HUNDRED";
            } else if (value < 125) {
                return "HUNDRED_FIFTY";
            } else if (value < 200) {
                return "TWO_HUNDRED_FIFTY";
            } else {
                return "FIVE_HUNDRED";
            }
        } catch (NumberFormatException ex) {
            // return value as is
        }

        // Reached only when parsing failed, so a non-numeric value such as "abc" is returned
        // unchanged.
        return distance;
    }
}
