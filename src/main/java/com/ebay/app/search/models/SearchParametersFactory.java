/*
 * A singleton factory whose two methods build SearchParameters from a saved-search URL or from an
 * ad's category, both through the nested Builder. The Builder starts from defaults or from a copy
 * of an existing search. build combines the builder's fields with the LocationManager's current
 * state into a SearchHistogramParameters. It also builds a flat request map from extras, keyword,
 * category, attributes, sort and part of the histogram's request map, and passes both to
 * SearchParameters.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Builds SearchParameters, from scratch or from an existing search. */
public class SearchParametersFactory {
    private static final SearchParametersFactory sInstance = new SearchParametersFactory();

    public static SearchParametersFactory getInstance() {
        return sInstance;
    }

    /** The search a saved-search URL ("<base>/ads?q=..&categoryId=..&locationId=..") stands for. */
    public SearchParameters createSearchParameters(String url) {
        // HttpUrl reads http(s) alone: a link of another scheme (the app's own) is read as https
        okhttp3.HttpUrl parsed = url != null ? okhttp3.HttpUrl.parse(url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://", "https://")) : null;
        // With a null or unparseable URL nothing is read, and the builder's defaults are built.
        Builder builder = new Builder();
        if (parsed != null) {
            // Names are a set, and queryParameter gives the first value of a repeated name, so
            // "locationId=1&locationId=2" keeps only "1".
            for (String name : parsed.queryParameterNames()) {
                String value = parsed.queryParameter(name);
                // Known names fill their own fields; any other name is kept as an extra and sent
                // with the request as it is.
                if ("q".equals(name)) builder.setKeyword(value);
                else if ("categoryId".equals(name)) builder.setCategoryId(value);
                else if ("locationId".equals(name)) builder.setLocationIds(java.util.Collections.singletonList(value));
                else if ("distance".equals(name)) builder.setMaxDistance(value);
                else if ("sortType".equals(name)) builder.setSortType(value);
                else builder.addExtraParam(name, value);
            }
        }
        return builder.build();
    }

    /** A search for the ads of the ad's category (the ads like it). */
    public SearchParameters createSearchParameters(com.ebay.app.common.models.ad.Ad ad) {
        // Only the category is carried over. Keyword, locations and the rest are defaults.
        return new Builder().setCategoryId(ad.getCategoryId()).build();
    }

    public static class Builder {
        /**
         * Defaults of a fresh builder: category "0", empty keyword, no locations, distance "0",
         * origin SRP. Sort, user and histogram stay null.
         */
        private String mCategoryId = "0";
        private String mKeyword = "";
        private List<String> mLocationIds = new ArrayList<>();
        private String mMaxDistance = "0";
        private String mSortType;
        private String mUserId;
        private boolean mAllowSearchRedirect;
        private boolean mRedirectedSearch;
        private SearchOrigin mSearchOrigin = SearchOrigin.SRP;
        private SearchHistogramParameters mHistogram;
        /**
         * Final maps, filled and cleared in place by the setters and copied into by the copy
         * constructor.
         */
        private final HashMap<String, String> mAttributes = new HashMap<>();
        private final HashMap<String, String> mExtraParams = new HashMap<>();
        /** Parts of the histogram (price, ad type, pictures) set on this builder; null keeps the search's own. */
        private String mPriceType;
        /**
         * Boxed, so a price that was never set differs from a price of 0.
         */
        private Integer mMinPrice;
        private Integer mMaxPrice;
        private String mAdType;
        private Boolean mRequireImages;

        public Builder() {
        }

        /**
         * The copied histogram keeps the search's price, ad type and picture settings, because the
         * price fields here stay null.
         */
        public Builder(SearchParameters parameters) {
            mHistogram = parameters.getSearchHistogramParameters();
            mCategoryId = parameters.getCategoryId();
            mKeyword = parameters.getKeyword();
            // The location ids are copied into a new list, so later edits do not reach the source
            // search. The OrEmpty getter keeps the list non-null.
            mLocationIds = new ArrayList<>(parameters.getLocationIdsOrEmpty());
            mMaxDistance = parameters.getMaxDistance();
            mSortType = parameters.getSortType();
            mUserId = parameters.getUserId();
            mAllowSearchRedirect = parameters.isAllowSearchRedirect();
            mRedirectedSearch = parameters.isRedirectedSearch();
            mSearchOrigin = parameters.getSearchOrigin();
            mAttributes.putAll(parameters.getAttributes());
            mExtraParams.putAll(parameters.getExtraParams());
        }

        public Builder setCategoryId(String categoryId) {
            mCategoryId = categoryId;
            return this;
        }

        public Builder setKeyword(String keyword) {
            // Null becomes "", because build calls isEmpty on the keyword.
            mKeyword = keyword != null ? keyword : "";
            return this;
        }

        public Builder setLocationIds(List<String> locationIds) {
            // A copy of the list is kept, and null becomes empty, so later changes by the caller
            // do not reach this builder.
            mLocationIds = locationIds != null ? new ArrayList<>(locationIds) : new ArrayList<>();
            return this;
        }

        public Builder setMaxDistance(String maxDistance) {
            mMaxDistance = maxDistance;
            return this;
        }

        public Builder setSortType(String sortType) {
            mSortType = sortType;
            return this;
        }

        public Builder setUserId(String userId) {
            mUserId = userId;
            return this;
        }

        public Builder setAllowSearchRedirect(boolean allowSearchRedirect) {
            mAllowSearchRedirect = allowSearchRedirect;
            return this;
        }

        public Builder setRedirectedSearch(boolean redirectedSearch) {
            mRedirectedSearch = redirectedSearch;
            return this;
        }

        public Builder setSearchOrigin(SearchOrigin searchOrigin) {
            mSearchOrigin = searchOrigin;
            return this;
        }

        public Builder addExtraParam(String key, String value) {
            mExtraParams.put(key, value);
            return this;
        }

        /**
         * Replaces every attribute rather than merging. HashMap.putAll throws on a null map.
         */
        public Builder setAttributes(java.util.Map<String, String> attributes) {
            mAttributes.clear();
            mAttributes.putAll(attributes);
            return this;
        }

        public Builder clearAttributes() {
            mAttributes.clear();
            return this;
        }

        public Builder setPriceType(String priceType) {
            mPriceType = priceType;
            return this;
        }

        public Builder setMinPrice(int minPrice) {
            mMinPrice = minPrice;
            return this;
        }

        public Builder setMaxPrice(int maxPrice) {
            mMaxPrice = maxPrice;
            return this;
        }

        public Builder setAdType(String adType) {
            mAdType = adType;
            return this;
        }

        public Builder setRequireImages(boolean requireImages) {
            mRequireImages = requireImages;
            return this;
        }

        /**
         * A key k is sent in the request as "attr[k]".
         */
        public Builder addAttribute(String key, String value) {
            mAttributes.put(key, value);
            return this;
        }

        public SearchParameters build() {
            // Locations are read when build runs: root ids for a fresh histogram, and display
            // names for the chosen ids.
            LocationManager locations = LocationManager.getInstance();
            // A copied histogram keeps its other settings. Otherwise a new one starts from the
            // root location.
            SearchHistogramParameters.Builder histogram = mHistogram != null
                    ? new SearchHistogramParameters.Builder(mHistogram)
                    : new SearchHistogramParameters.Builder(locations.getRootLocationId(), locations.getRootLocationIds(), true);
            // These four are always set from the builder, so they override the copied histogram's
            // values.
            histogram.setQuery(mKeyword).setLocationIds(mLocationIds).setLocationNames(locations.getLocationNames(mLocationIds))
                    .setMaxDistance(mMaxDistance);
            // Only the parts set on this builder are changed; the rest keep the histogram's
            // values.
            if (mPriceType != null) {
                histogram.setPriceType(mPriceType);
            }
            if (mMinPrice != null) {
                histogram.setMinPrice(mMinPrice);
            }
            if (mMaxPrice != null) {
                histogram.setMaxPrice(mMaxPrice);
            }
            if (mAdType != null) {
                histogram.setAdType(mAdType);
            }
            if (mRequireImages != null) {
                histogram.setRequireImages(mRequireImages);
            }
            // Extras go in first, so a named key set after them wins: an extra sortType=a with
            // setSortType("b") sends b.
            HashMap<String, String> searchParams = new HashMap<>(mExtraParams);
            // An empty keyword adds no "q", but an extra named "q" is then left as it was.
            if (!mKeyword.isEmpty()) {
                searchParams.put("q", mKeyword);
            }
            // The category defaults to "0", so it is sent unless set to null.
            if (mCategoryId != null) {
                searchParams.put("categoryId", mCategoryId);
            }
            for (String key : mAttributes.keySet()) {
                searchParams.put("attr[" + key + "]", mAttributes.get(key));
            }
            if (mSortType != null) {
                searchParams.put("sortType", mSortType);
            }
            SearchHistogramParameters histogramParameters = histogram.build();
            // The search's price range, price type, ad type and pictures-only flag go with its request too.
            Map<String, String> histogramRequest = histogramParameters.toRequestMap(locations);
            // retainAll on the key set removes entries from the map itself, so toRequestMap must
            // return a modifiable map. Location and query entries are dropped here; only these
            // five keys pass.
            histogramRequest.keySet().retainAll(java.util.Arrays.asList("minPrice", "maxPrice", "priceType", "adType", "pictureRequired"));
            // These keys overwrite extras of the same name.
            searchParams.putAll(histogramRequest);
            // The histogram, the raw attributes and extras, and the merged request map all go into
            // the result.
            return new SearchParameters(histogramParameters, mCategoryId, mSortType, mUserId, mAllowSearchRedirect,
                    mRedirectedSearch, mSearchOrigin, mAttributes, mExtraParams, searchParams);
        }
    }
}
