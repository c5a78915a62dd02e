/*
 * mapFromRaw copies scalar fields straight across, then hands each nested part to a private helper
 * that writes onto the same Ad. The helpers cover price and currency, location, attributes,
 * pictures, contact methods, features, links and videos; statistics are copied inline. The
 * AppConfig, given at construction or taken from its singleton, is the only state and is read for
 * currency symbols and feature display rules. A missing location, contact list or statistics block
 * leaves those Ad fields as they were. Currency, attributes, pictures, features, links and videos
 * are always set, possibly empty.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawPapiFeaturesActive;
import com.ebay.app.common.models.ad.raw.RawPapiLink;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;
import com.ebay.app.common.models.ad.raw.RawPapiVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Maps a PAPI (JSON) ad to the app's Ad, filling the same fields CapiAdMapper fills from CAPI.
 * PAPI names price types in lower case with dashes; the app keeps the CAPI form
 * (e.g. "specified-amount" becomes "SPECIFIED_AMOUNT").
 */
public class PapiAdMapper implements EntityMapper<Ad, RawPapiAd> {
    /**
     * Key under which all of an ad's video URLs are stored in its video map.
     */
    static final String VIDEO_REL = "video";

    /**
     * Queried during each mapping for currency symbols and feature display rules.
     */
    private final AppConfig mAppConfig;

    /**
     * Uses the app-wide config singleton.
     */
    public PapiAdMapper() {
        this(AppConfig.getInstance());
    }

    /**
     * Lets a caller supply its own config instead of the singleton.
     */
    public PapiAdMapper(AppConfig appConfig) {
        mAppConfig = appConfig;
    }

    /** A null raw ad gives null. */
    @Override
    public Ad mapFromRaw(RawPapiAd raw) {
        if (raw == null) return null;
        Ad ad = new Ad();
        ad.setId(raw.getId());
        ad.setTitle(raw.getTitle());
        ad.setDescription(raw.getDescription());
        ad.setUserId(raw.getUserId());
        // The numeric category id becomes text, e.g. 1234 gives "1234". Ad type and status are
        // stored by their enum constant names.
        ad.setCategoryId(raw.getCategoryId() != null ? String.valueOf(raw.getCategoryId()) : null);
        ad.setAdType(raw.getAdType() != null ? raw.getAdType().name() : null);
        ad.setStatus(raw.getStatus() != null ? raw.getStatus().name() : null);
        ad.setPostDate(raw.getPostDate());
        ad.setExpirationDateOrNull(raw.getExpirationDate());
        // Stored as the date's getTime() value in text. A missing date gives an empty string, not
        // null.
        ad.setModificationDateTime(raw.getLastModificationDate() != null ? String.valueOf(raw.getLastModificationDate().getTime()) : "");
        if (raw.getBusinessLogo() != null) {
            // Set only when present, so an absent logo leaves the Ad's current value.
            ad.setCasMerchantLogoURL(raw.getBusinessLogo().toString());
        }
        if (raw.getContactInfo() != null) {
            ad.setPosterContactName(raw.getContactInfo().mName);
            ad.setUserEmail(raw.getContactInfo().mEmail);
            ad.setPhoneNumber(raw.getContactInfo().mPhone);
        }
        // Called even when the price is absent, so the Ad always gets a currency code and symbol.
        mapPrice(raw.getPrice(), ad);
        mapLocation(raw.getLocation(), ad);
        ad.setAttributeDataList(mapAttributes(raw.getCategoryAttributes()));
        ad.setPictures(mapPictures(raw.getPictures()));
        mapContactMethods(raw.getContactMethods(), ad);
        mapFeatures(raw.getFeaturesActive(), ad);
        mapLinksAndVideos(raw, ad);
        // Counts are copied as text only when statistics exist; otherwise the three counters keep
        // their current values.
        if (raw.getStatistics() != null) {
            ad.setAdViewCount(toStringOrNull(raw.getStatistics().mViewCount));
            ad.setMapCount(toStringOrNull(raw.getStatistics().mMapViewCount));
            ad.setPhoneCount(toStringOrNull(raw.getStatistics().mPhoneClickCount));
        }
        return ad;
    }

    private void mapPrice(RawPapiPrice price, Ad ad) {
        // A null price, or a null or empty currency, falls back to the default currency code.
        String currency = price != null && price.mCurrency != null && !price.mCurrency.isEmpty()
                ? price.mCurrency : SupportedCurrency.getDefaultCurrencyCode();
        ad.setCurrencyCode(currency);
        // The symbol comes from the config's supported currencies. A code the config does not list
        // gets the default symbol.
        String symbol = mAppConfig.getSupportedCurrencies().get(currency);
        ad.setCurrencySymbol(symbol != null ? symbol : SupportedCurrency.getDefaultCurrencySymbol());
        if (price != null) {
            // Written without an exponent, e.g. 1E+3 gives "1000"; no amount gives an empty
            // string.
            ad.setPriceValue(price.mAmount != null ? price.mAmount.toPlainString() : "");
            if (price.mType != null) {
                // Locale.US keeps the upper-casing the same on every device locale. A null type
                // leaves the Ad's price type unchanged.
                ad.setPriceType(price.mType.toUpperCase(Locale.US).replace('-', '_'));
            }
            if (price.mFrequency != null) {
                // Frequency is upper-cased only, with dashes kept, e.g. "monthly" gives "MONTHLY".
                ad.setPriceFrequency(price.mFrequency.toUpperCase(Locale.US));
            }
        }
    }

    private void mapLocation(RawPapiLocation location, Ad ad) {
        // Without a location, every location and address field keeps its current value.
        if (location == null) return;
        ad.setLocationId(location.mId);
        ad.setLocationName(location.mName);
        // The single PAPI name fills both the plain and the localized name.
        ad.setLocationLocalizedName(location.mName);
        ad.setAddressLatitude(toStringOrNull(location.mLatitude));
        ad.setAddressLongitude(toStringOrNull(location.mLongitude));
        // Street and zip code default to empty strings, while city and state stay null when
        // missing.
        ad.setAddressStreet(location.mStreet != null ? location.mStreet : "");
        ad.setAddressCity(location.mCity);
        ad.setAddressState(location.mState);
        ad.setAddressZipCode(location.mZipCode != null ? location.mZipCode : "");
        // The boolean becomes "true" or "false"; a missing flag stays null.
        ad.setVisibleOnMap(location.mVisibleOnMap != null ? String.valueOf(location.mVisibleOnMap) : null);
    }

    /** One AttributeData per raw attribute; the first value is the selected one. */
    private List<AttributeData> mapAttributes(List<RawPapiCategoryAttribute> rawAttributes) {
        List<AttributeData> attributes = new ArrayList<>();
        if (rawAttributes == null) return attributes;
        for (RawPapiCategoryAttribute raw : rawAttributes) {
            AttributeData data = new AttributeData();
            data.setName(raw.mName);
            data.setType(raw.mType);
            data.setDisplayString(raw.mLocalizedLabel);
            // Missing values are treated as none, giving an attribute with empty value lists and
            // no selected option.
            List<String> values = raw.mValues != null ? raw.mValues : new ArrayList<String>();
            List<String> labels = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                // Labels pair with values by index. Where localized labels run short, e.g. 3
                // values and 2 labels, the third label is the raw value itself.
                boolean labelled = raw.mLocalizedValues != null && i < raw.mLocalizedValues.size();
                labels.add(labelled ? raw.mLocalizedValues.get(i) : values.get(i));
            }
            // The values are copied, so the Ad's list is separate from the raw one.
            data.setAttributeValues(new ArrayList<>(values));
            data.setAttributeValueLabels(labels);
            if (!values.isEmpty()) {
                data.setSelectedOption(values.get(0));
            }
            attributes.add(data);
        }
        return attributes;
    }

    /** Each inner list is one picture in its sizes. */
    private List<AdPicture> mapPictures(List<List<RawPapiPicture>> rawPictures) {
        List<AdPicture> pictures = new ArrayList<>();
        if (rawPictures == null) return pictures;
        for (List<RawPapiPicture> sizes : rawPictures) {
            AdPicture picture = new AdPicture();
            if (sizes != null) {
                for (RawPapiPicture size : sizes) {
                    // Keyed by size, so two entries with the same size keep the later URL. A null
                    // inner list still adds a picture, with no URLs.
                    picture.getImageUrls().put(size.mSize, size.mUrl);
                }
            }
            pictures.add(picture);
        }
        return pictures;
    }

    private void mapContactMethods(List<RawPapiContactMethod> rawMethods, Ad ad) {
        // A null list leaves the Ad's contact methods untouched, while an empty one sets an empty
        // map.
        if (rawMethods == null) return;
        Map<Ad.ContactMethod, Boolean> methods = new HashMap<>();
        for (RawPapiContactMethod method : rawMethods) {
            // A method without an enabled flag counts as disabled. A repeated name keeps the last
            // flag.
            methods.put(Ad.ContactMethod.fromString(method.mName), method.mEnabled != null && method.mEnabled);
        }
        ad.setContactMethods(methods);
    }

    /** As with CAPI: a feature not to be displayed is bought but active only if config ignores its display flag. */
    private void mapFeatures(List<RawPapiFeaturesActive> rawFeatures, Ad ad) {
        // Every named feature counts as purchased; duplicate names collapse in both sets.
        Set<String> active = new HashSet<>();
        Set<String> purchased = new HashSet<>();
        if (rawFeatures != null) {
            for (RawPapiFeaturesActive feature : rawFeatures) {
                purchased.add(feature.mName);
                // A missing display flag counts as displayed.
                if (feature.mDisplay == null || feature.mDisplay || isDisplayIgnored(feature.mName)) {
                    active.add(feature.mName);
                }
            }
        }
        ad.addActiveFeatures(active);
        ad.addPurchasedFeatures(purchased);
    }

    private boolean isDisplayIgnored(String featureName) {
        // The first configured feature whose API name matches, ignoring case, decides. A feature
        // the config does not list is not ignored.
        for (com.ebay.app.featurePurchase.models.SupportedFeature feature : mAppConfig.getSupportedFeatures()) {
            if (feature.apiName.equalsIgnoreCase(featureName)) return feature.ignoreDisplay;
        }
        return false;
    }

    private void mapLinksAndVideos(RawPapiAd raw, Ad ad) {
        // Keyed by rel, so a repeated rel keeps the last href. Always set, empty without links.
        Map<String, String> links = new HashMap<>();
        if (raw.getLinks() != null) {
            for (RawPapiLink link : raw.getLinks()) {
                links.put(link.mRel, link.mHref);
            }
        }
        ad.setLinks(links);
        Map<String, List<String>> videos = new HashMap<>();
        // Only a non-empty video list creates the video entry. Videos without a URL are skipped,
        // so the entry can hold an empty list.
        if (raw.getVideos() != null && !raw.getVideos().isEmpty()) {
            List<String> urls = new ArrayList<>();
            for (RawPapiVideo video : raw.getVideos()) {
                if (video.getVideoUrl() != null) urls.add(video.getVideoUrl().toString());
            }
            videos.put(VIDEO_REL, urls);
        }
        ad.setVideos(videos);
    }

    /**
     * Used for numbers and booleans, so an absent value stays null instead of becoming the text
     * "null".
     */
    private static String toStringOrNull(Object value) {
        return value != null ? String.valueOf(value) : null;
    }
}
