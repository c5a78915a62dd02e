/*
 * SearchParameters holds one search's criteria: a SearchHistogramParameters object plus category,
 * sort, user id, redirect flags, origin and three string maps (attributes, extra params, raw
 * search params). getMapForRequest turns these into a flat query map, and getSaveSearchUrl turns
 * that map into a URL under the "ads" path. Most getters either delegate to the histogram
 * parameters or return copies of the maps, but removeLatLong edits the stored maps in place.
 * equals compares every field, while isSameSearchAs compares only the criteria that define the
 * results. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order.
 */
package com.ebay.app.search.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.networking.ApiUrlProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.HttpUrl;

public final class SearchParameters implements Parcelable {
    /**
     * Added with the value "ACTIVE" by putAdStatusAndMapSearchParams, and left out again when
     * getSaveSearchUrl builds its query string.
     */
    private static final String AD_STATUS_KEY = "ad-status";

    private final SearchHistogramParameters mSearchHistogramParameters;
    private final String mCategoryId;
    private final String mSortType;
    private final String mUserId;
    /**
     * The constructor copies each of the three maps, so later changes by the caller do not reach
     * this object; final fixes only the references, and removeLatLong still removes keys from two
     * of these maps.
     */
    private final HashMap<String, String> mAttributes;
    private final HashMap<String, String> mExtraParams;
    private final HashMap<String, String> mSearchParams;
    private final boolean mAllowSearchRedirect;
    private final boolean mRedirectedSearch;
    private final SearchOrigin mSearchOrigin;

    /**
     * Works on copies so that dropping the origin extension key leaves the stored maps untouched;
     * for example {q=bike, extension['origin']=home} and {q=bike} compare as equal, so this
     * returns false.
     */
    private boolean areSignificantValuesNotEqual(HashMap<String, String> searchParams,
            HashMap<String, String> otherSearchParams) {
        HashMap<String, String> searchParamsCopy = new HashMap<>(searchParams);
        HashMap<String, String> otherSearchParamsCopy = new HashMap<>(otherSearchParams);
        searchParamsCopy.remove("extension['origin']");
        otherSearchParamsCopy.remove("extension['origin']");
        return isNotEqual(searchParamsCopy, otherSearchParamsCopy);
    }

    /**
     * The private no-argument constructor supplies category "0", origin SRP, null sort and user
     * id, both flags false and empty maps.
     */
    static SearchParameters getEmptySearchParams() {
        return new SearchParameters();
    }

    private <T> boolean isNotEqual(T a, T b) {
        return !Objects.equals(a, b);
    }

    /**
     * Only these three origins add the ad status, search params and location fields; any other
     * origin, or a null origin, leaves the map with just userIds. The three cases fall through to
     * the default break.
     */
    private void mapSearchParamsBasedOnSearchOrigin(Map<String, String> params) {
        if (mSearchOrigin != null) {
            switch (mSearchOrigin) {
                case SELLER_CAROUSEL:
                case POA_ORGANIC:
                case POA_ADMARKT:
                    putAdStatusAndMapSearchParams(params);
                default:
                    break;
            }
        }
    }

    /**
     * The order matters: putAll runs after the ad status is set, so an "ad-status" entry in
     * mSearchParams replaces "ACTIVE". Address, distance, coordinates and location then replace
     * any mSearchParams entries with the same keys, and are skipped when empty or missing.
     */
    private void putAdStatusAndMapSearchParams(Map<String, String> params) {
        params.put(AD_STATUS_KEY, "ACTIVE");
        params.putAll(mSearchParams);
        String address = getAddress();
        if (!address.isEmpty()) {
            params.put("address", address);
        }
        String distance = getMaxDistance();
        if (!TextUtils.isEmpty(distance)) {
            params.put("distance", distance);
        }
        String latitude = getLatitude();
        String longitude = getLongitude();
        // Coordinates are sent only as a pair; a latitude without a longitude adds neither.
        if (latitude != null && longitude != null) {
            params.put("latitude", latitude);
            params.put("longitude", longitude);
        }
        // Only the first location id is sent, e.g. ids [12, 40] give locationId=12.
        String locations = getFirstLocationIdOrEmpty();
        if (!locations.isEmpty()) {
            params.put("locationId", locations);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchParameters)) {
            return false;
        }

        SearchParameters that = (SearchParameters) o;

        // The two booleans are boxed and compared through Objects.equals like the other fields.
        return !isNotEqual(mSearchHistogramParameters, that.mSearchHistogramParameters)
                && !isNotEqual(mCategoryId, that.mCategoryId)
                && !isNotEqual(mSortType, that.mSortType)
                && !isNotEqual(mUserId, that.mUserId)
                && !isNotEqual(mAttributes, that.mAttributes)
                && !isNotEqual(mExtraParams, that.mExtraParams)
                && !isNotEqual(mSearchParams, that.mSearchParams)
                && !isNotEqual(mAllowSearchRedirect, that.mAllowSearchRedirect)
                && !isNotEqual(mRedirectedSearch, that.mRedirectedSearch)
                && !isNotEqual(mSearchOrigin, that.mSearchOrigin);

    }

    public String getAdType() {
        return mSearchHistogramParameters.getAdType();
    }

    /**
     * Never returns null: a missing map or a missing "address" key gives "", which the isEmpty
     * check in putAdStatusAndMapSearchParams depends on.
     */
    public String getAddress() {
        if (mExtraParams != null) {
            String address = mExtraParams.get("address");
            return address == null ? "" : address;
        }
        return "";
    }

    /**
     * Returns a copy, so callers can edit the result without changing this search.
     */
    public HashMap<String, String> getAttributes() {
        return new HashMap<>(mAttributes);
    }

    /**
     * Carries only the raw search params; attributes, extra params and histogram values are not
     * included.
     */
    public Bundle getBundleForSearchRequest() {
        Bundle result = new Bundle();
        for (String key : mSearchParams.keySet()) {
            result.putString(key, mSearchParams.get(key));
        }

        return result;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public HashMap<String, String> getExtraParams() {
        return new HashMap<>(mExtraParams);
    }

    public String getFirstLocationIdOrEmpty() {
        return mSearchHistogramParameters.getLocationIds().size() > 0 ? mSearchHistogramParameters.getLocationIds().get(0) : "";
    }

    /**
     * Passes whether both coordinates are present, and the histogram parameters decide how to
     * format the ids.
     */
    public String getFormattedLocationIds() {
        return mSearchHistogramParameters.getFormattedLocationIds(hasLatLng());
    }

    public String getFormattedLocationNames() {
        return mSearchHistogramParameters.getFormattedLocationNames();
    }

    public String getKeyword() {
        return mSearchHistogramParameters.getQuery() == null ? "" : mSearchHistogramParameters.getQuery();
    }

    /**
     * Returns null when no latitude is stored; hasLatLng and putAdStatusAndMapSearchParams test
     * for that null.
     */
    public String getLatitude() {
        return mExtraParams.get("latitude");
    }

    public List<String> getLocationIds() {
        return mSearchHistogramParameters.getLocationIds(hasLatLng());
    }

    /**
     * Unlike getLocationIds, this always passes true, whatever coordinates are stored.
     */
    public List<String> getLocationIdsOrEmpty() {
        return mSearchHistogramParameters.getLocationIds(true);
    }

    public List<String> getLocationNames() {
        return mSearchHistogramParameters.getLocationNames();
    }

    public String getLongitude() {
        return mExtraParams.get("longitude");
    }

    /**
     * Builds the base map first, then lets the LocationManager add its location entries to the
     * same map.
     */
    public Map<String, String> getMapForRequest(LocationManager locationManager) {
        Map<String, String> map = getMapForRequest();
        locationManager.addLocationParams(map, true);
        return map;
    }

    public String getMaxDistance() {
        return mSearchHistogramParameters.getMaxDistance();
    }

    public int getMaxPrice() {
        return mSearchHistogramParameters.getMaxPrice();
    }

    public int getMinPrice() {
        return mSearchHistogramParameters.getMinPrice();
    }

    public String getPriceType() {
        return mSearchHistogramParameters.getPriceType();
    }

    /**
     * Every non-empty entry except ad-status becomes a query parameter on base URL plus "ads".
     * HttpUrl.Builder encodes the values, and the order follows HashMap iteration. For example
     * {ad-status=ACTIVE, q=bike, distance=""} gives .../ads?q=bike.
     */
    public String getSaveSearchUrl() {
        HttpUrl.Builder builder = new ApiUrlProvider().getBaseUrl().newBuilder();
        builder.addEncodedPathSegment("ads");
        final Map<String, String> params = getMapForRequest(LocationManager.getInstance());
        for (String key : params.keySet()) {
            // Skip ad-status and empty values
            if (!key.equals(AD_STATUS_KEY) && !TextUtils.isEmpty(params.get(key))) {
                builder.addQueryParameter(key, params.get(key));
            }
        }
        return builder.build().toString();
    }

    public SearchHistogramParameters getSearchHistogramParameters() {
        return mSearchHistogramParameters;
    }

    public SearchOrigin getSearchOrigin() {
        return mSearchOrigin;
    }

    /**
     * Package-private copy; callers cannot alter the stored map through it.
     */
    HashMap<String, String> getSearchParams() {
        return new HashMap<>(mSearchParams);
    }

    public String getSortType() {
        return mSortType;
    }

    /**
     * @return A non-encoded String representation of the instance's current value
     */
    public String getString() {
        return "SearchParameters{" +
                "mSearchHistogramParameters=" + mSearchHistogramParameters.getString() +
                ", mCategoryId='" + mCategoryId + '\'' +
                ", mSortType='" + mSortType + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mAttributes=" + mAttributes +
                ", mExtraParams=" + mExtraParams +
                ", mSearchParams=" + mSearchParams +
                ", mAllowSearchRedirect=" + mAllowSearchRedirect +
                ", mRedirectedSearch=" + mRedirectedSearch +
                ", mSearchOrigin=" + mSearchOrigin +
                '}';
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Both values must be present; a latitude alone gives false.
     */
    public boolean hasLatLng() {
        return getLatitude() != null && getLongitude() != null;
    }

    /**
     * mSearchOrigin is left out, which keeps the hashCode contract because objects equal under
     * equals still agree on every field that is hashed.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + mCategoryId.hashCode();
        result = 31 * result + mSearchHistogramParameters.hashCode();
        result = 31 * result + (mSortType != null ? mSortType.hashCode() : 0);
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        result = 31 * result + (mAttributes != null ? mAttributes.hashCode() : 0);
        result = 31 * result + (mExtraParams != null ? mExtraParams.hashCode() : 0);
        result = 31 * result + (mSearchParams != null ? mSearchParams.hashCode() : 0);
        result = 31 * result + (mAllowSearchRedirect ? 1 : 0);
        result = 31 * result + (mRedirectedSearch ? 1 : 0);
        return result;
    }

    public boolean isAllowSearchRedirect() {
        return mAllowSearchRedirect;
    }

    public boolean isRedirectedSearch() {
        return mRedirectedSearch;
    }

    public boolean isRequireImages() {
        return mSearchHistogramParameters.isRequireImages();
    }

    /**
     * Ignores user id, both redirect flags, origin and the origin extension key in the search
     * params. Two searches for "bike" that differ only in where they were started therefore count
     * as the same search.
     */
    public boolean isSameSearchAs(SearchParameters searchParameters) {
        return !isNotEqual(mSearchHistogramParameters, searchParameters.mSearchHistogramParameters)
                && !isNotEqual(mCategoryId, searchParameters.mCategoryId)
                && !isNotEqual(mSortType, searchParameters.mSortType)
                && !isNotEqual(mAttributes, searchParameters.mAttributes)
                && !isNotEqual(mExtraParams, searchParameters.mExtraParams)
                && !areSignificantValuesNotEqual(mSearchParams, searchParameters.mSearchParams);
    }

    /**
     * Removes lat/long from the search parameters
     */
    public void removeLatLong() {
        if (mExtraParams != null) {
            mExtraParams.remove("latitude");
            mExtraParams.remove("longitude");
        }
        mSearchParams.remove("latitude");
        mSearchParams.remove("longitude");
    }

    /**
     * Returns early when either list is null. Each attribute whose name is stored gets its stored
     * value as its selection.
     */
    public void updateAttributeDataSelections(List<AttributeData> attributeData) {
        if (attributeData == null || mAttributes == null) {
            return;
        }

        for (int i = 0; i < attributeData.size(); i++) {
            AttributeData data = attributeData.get(i);
            if (mAttributes.containsKey(data.getName())) {
                data.setSelectedOption(mAttributes.get(data.getName()));
            }
            // A dependent attribute's parent is taken to be the entry just before it in the list;
            // i > 0 keeps index 0 from reading position -1. For example, at i=3 the entry at index
            // 2 is linked as the parent only if its name has a stored value.
            if (data.hasDependentParent() && i > 0) {
                AttributeData parent = attributeData.get(i - 1);
                if (mAttributes.containsKey(parent.getName())) {
                    data.setParentValue(attributeData.get(i - 1));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. The origin is written as its
     * ordinal, so reordering SearchOrigin's constants changes what parceled data decodes to.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mSearchHistogramParameters, 0);
        dest.writeString(mCategoryId);
        dest.writeString(mSortType);
        dest.writeString(mUserId);
        dest.writeByte(mAllowSearchRedirect ? (byte) 1 : (byte) 0);
        dest.writeByte(mRedirectedSearch ? (byte) 1 : (byte) 0);
        dest.writeInt(mSearchOrigin.ordinal());
        dest.writeSerializable(mAttributes);
        dest.writeSerializable(mExtraParams);
        dest.writeSerializable(mSearchParams);
    }

    /**
     * Supplies the defaults that getEmptySearchParams returns.
     */
    private SearchParameters() {
        this(new SearchHistogramParameters.Builder(
                        "0",
                        new ArrayList<String>(),
                        false).build(),
                "0",
                null,
                null,
                false,
                false,
                SearchOrigin.SRP,
                new HashMap<String, String>(),
                new HashMap<String, String>(),
                new HashMap<String, String>());
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; the map casts are unchecked.
     */
    private SearchParameters(Parcel in) {
        mSearchHistogramParameters = in.readParcelable(SearchHistogramParameters.class.getClassLoader());
        mCategoryId = in.readString();
        mSortType = in.readString();
        mUserId = in.readString();
        mAllowSearchRedirect = in.readByte() != 0;
        mRedirectedSearch = in.readByte() != 0;
        // Turns the written ordinal back into its constant by its index in values().
        mSearchOrigin = SearchOrigin.values()[in.readInt()];
        mAttributes = (HashMap<String, String>) in.readSerializable();
        mExtraParams = (HashMap<String, String>) in.readSerializable();
        mSearchParams = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * With no user id, all criteria go into the map. With a user id, the map gets userIds, and the
     * criteria are added only for the three origins listed in mapSearchParamsBasedOnSearchOrigin.
     * For example user "7" with origin SRP gives just {userIds=7}.
     */
    public Map<String, String> getMapForRequest() {
        Map<String, String> params = new HashMap<>();
        if (mUserId == null) {
            putAdStatusAndMapSearchParams(params);
        } else {
            params.put("userIds", mUserId);
            mapSearchParamsBasedOnSearchOrigin(params);
        }
        return params;
    }

    /**
     * The three maps are copied on the way in; the histogram parameters and the strings are kept
     * as given.
     */
    SearchParameters(SearchHistogramParameters searchHistogramParameters,
            String categoryId,
            String sortType,
            String userId,
            boolean allowSearchRedirect,
            boolean redirectedSearch,
            SearchOrigin searchOrigin,
            HashMap<String, String> attributes,
            HashMap<String, String> extraParams,
            HashMap<String, String> searchParams) {
        mSearchHistogramParameters = searchHistogramParameters;
        mCategoryId = categoryId;
        mSortType = sortType;
        mUserId = userId;
        mAllowSearchRedirect = allowSearchRedirect;
        mRedirectedSearch = redirectedSearch;
        mSearchOrigin = searchOrigin;
        mAttributes = new HashMap<>(attributes);
        mExtraParams = new HashMap<>(extraParams);
        mSearchParams = new HashMap<>(searchParams);
    }

    /**
     * Parcelable needs this static CREATOR so the platform can rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<SearchParameters> CREATOR = new Creator<SearchParameters>() {
        @Override
        public SearchParameters createFromParcel(Parcel source) {
            return new SearchParameters(source);
        }

        @Override
        public SearchParameters[] newArray(int size) {
            return new SearchParameters[size];
        }
    };
}
