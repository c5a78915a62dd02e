/*
 * Builds the app's Ad model from a raw CAPI ad. mapFromRaw takes the Ad given through
 * setRequestAd, or a new one, and runs a fixed series of private mappers on it. Each mapper writes
 * one group of fields. The order matters because some mappers read values that earlier ones wrote
 * (category id, job link, channel id, stats). The target ad stays in mRequestAd across calls, and
 * one static date formatter is shared by all instances, so parsing is synchronized on it.
 */
package com.ebay.app.common.models.mapping;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.ebay.app.common.utils.Logger;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.location.models.RawCapiLocation;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdNotice;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.models.ad.raw.RawActiveFeature;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiAdNotice;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiContactMethod;
import com.ebay.app.common.models.ad.raw.RawCapiFeaturesActiveContainer;
import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.ad.raw.RawCapiVideo;
import com.ebay.app.common.models.ad.raw.RawPriceOption;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.DescriptionTagHandler;
import com.ebay.app.common.utils.PathExtractor;
import com.ebay.app.featurePurchase.models.SupportedFeature;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.userAccount.models.raw.RawUserPicture;
import com.ebay.app.userAccount.models.raw.RawUserPictureLink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class generates {@link Ad} object (we call it non-raw) from {@link RawCapiAd} object (raw).
 * Raw object is coming from CAPI, non-raw object is used in the app.
 * In order to work correctly we need to reset internal state (it includes non-raw model we want to
 * generate) between calls to {@link #mapFromRaw(RawCapiAd)} method. That can be done manually using
 * {@link #setRequestAd(Ad)} method.
 */
public class CapiAdMapper implements EntityMapper<Ad, RawCapiAd>
{
    /**
     * Shared by every instance and every thread. SimpleDateFormat keeps mutable parse state, so
     * parseDate locks on it. The pattern expects milliseconds and a zone, so input is first passed
     * through ActivityUtils.normalizeDate.
     */
    @SuppressLint("SimpleDateFormat")
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

    private static final String TAG = Logger.makeTag(CapiAdMapper.class);

    /**
     * Attribute-name suffix that marks a job application link. mapJobsLinkFromAttribute matches it
     * with endsWith, so "job.atsurl" matches and "atsurl" alone does not.
     */
    private static final String APPLICATION_SUFFIX = ".atsurl";

    private final PathExtractor mPathExtractor;
    private final AppConfig mAppConfig;
    private final AttributeMapper mAttributeMapper;
    /**
     * When true, the rank and count stats already on the target ad are kept whenever they are
     * non-empty, and raw values only fill gaps. See selectNewerAndValidValue.
     */
    private boolean mPreferExistingStats;

    /**
     * Main non-raw object we working on during mapping.
     * @see #mapFromRaw(RawCapiAd) for details.
     */
    private Ad mRequestAd;

    /**
     * Default mapper: raw stats replace existing ones whenever the raw value is non-empty.
     */
    public CapiAdMapper() {
        this(false);
    }

    /**
     * Takes all collaborators as parameters, so the path extractor, config and attribute mapper
     * can be swapped. mapAttributeData still reads AppConfig.getInstance() instead of this field.
     */
    public CapiAdMapper(PathExtractor pathExtractor, AppConfig mAppConfig, AttributeMapper attMapper, boolean preferExistingStats) {
        mPathExtractor = pathExtractor;
        this.mAppConfig = mAppConfig;
        mAttributeMapper = attMapper;
        mPreferExistingStats = preferExistingStats;
    }

    /**
     * Builds the default collaborators and takes config from the AppConfig singleton.
     */
    public CapiAdMapper(boolean preferExistingStats) {
        this(new PathExtractor(), AppConfig.getInstance(), new AttributeMapper(), preferExistingStats);
    }

    /**
     * A positive numeric rank wins and is turned into text, so 3 gives "3". For 0 or below, the
     * display rank string is returned as is, which may be empty or null.
     */
    private String getAdRankAsString(Ad ad) {
        if (ad.getAdRankAsInt() > 0) {
            return String.valueOf(ad.getAdRankAsInt());
        }
        return ad.getDisplayAdRank();
    }

    /**
     * With locations [A, B, C], returns C when the config says to use the last location, and A
     * otherwise. A null or empty list gives a fresh RawCapiLocation, so mapLocationInfo can read
     * its fields without null checks.
     */
    private RawCapiLocation getRawLocation(RawCapiAd raw) {
        List<RawCapiLocation> rawLocations = raw.getLocations();
        if (rawLocations != null && !rawLocations.isEmpty()) {
            return mAppConfig.isUseLastLocation() ? rawLocations.get(rawLocations.size()-1) : rawLocations.get(0);
        }
        return new RawCapiLocation();
    }

    /**
     * Keys matched in mapExtendedInfo. APPLICATION_LINK is compared with a property's localized
     * label, MOVE_VIP_URL with the label or the name, and the rest only with the name.
     */
    private static final String APPLICATION_LINK = "applicationlink";
    private static final String FEED_SOURCE = "feed_source";
    private static final String HASHED_USER_ID = "hashed_user_id";
    private static final String MULTI_LOCATION_URL = "multi_location_url";
    private static final String MOVE_VIP_URL = "move_vip_url";
    /**
     * Splits on bare commas and does not trim, so "a, b" gives ["a", " b"]. Null or empty input
     * gives an empty, non-null list.
     */
    private ArrayList<String> getTagsList(String tagsString) {
        ArrayList<String> tags = new ArrayList<>();
        if (!TextUtils.isEmpty(tagsString)) {
            tags.addAll(Arrays.asList(tagsString.split(",")));
        }

        return tags;
    }

    /**
     * Returns the ignoreDisplay flag of the first configured feature whose apiName equals the
     * name, ignoring case. Returns false when nothing matches or the config has no features.
     */
    private boolean isDisplayIgnoredForFeature(String featureName) {
        List<SupportedFeature> supportedFeatures = mAppConfig.getSupportedFeatures();
        if (supportedFeatures == null || supportedFeatures.size() == 0)
            return false;
        for (SupportedFeature s : supportedFeatures) {
            if (s.apiName.equalsIgnoreCase(featureName))
                return s.ignoreDisplay;
        }
        return false;
    }

    /**
     * Copies features, status, contact methods, poster name, price options, links, videos,
     * pictures, reply template, user id and email. Price options, links and videos are always
     * replaced with new maps, even when the raw ad has none.
     */
    private void mapMisc(RawCapiAd rawCapiAd, Ad ad) {
        mapFeatureFields(rawCapiAd, ad);
        mapFeatureGroupField(rawCapiAd, ad);
        if (rawCapiAd.getStatus() != null) {
            ad.setStatus(rawCapiAd.getStatus().value);
        }

        if (rawCapiAd.getContactMethods() != null) {
            // Each raw method name is turned into an enum through fromString. When two entries
            // resolve to the same enum, the later entry's enabled flag wins.
            Map<Ad.ContactMethod, Boolean> contactMethodsMap = new HashMap<>(rawCapiAd.getContactMethods().size());
            for (RawCapiContactMethod contactMethod : rawCapiAd.getContactMethods()) {
                Ad.ContactMethod method = Ad.ContactMethod.fromString(contactMethod.name);
                contactMethodsMap.put(method, contactMethod.enabled);
            }
            ad.setContactMethods(contactMethodsMap);
        }

        if (rawCapiAd.getPosterName() != null) {
            ad.setPosterContactName(rawCapiAd.getPosterName());
        }

        // A Hashtable accepts no null key or value, so every price property needs a name and a
        // localized label on its first value.
        Map<String, String> priceOptionsMap = new Hashtable<>();
        if (rawCapiAd.getRawPriceOptionsContainer() != null) {
            for (RawPriceOption rawPriceOption : rawCapiAd.getRawPriceOptionsContainer().getRawPriceOption()) {
                if (rawPriceOption.getRawAdProperties() != null) {
                    for (RawAdProperty adProperty : rawPriceOption.getRawAdProperties()) {
                        // Only the first value's localized label is kept as the displayed option,
                        // keyed by the property name.
                        String optionName = adProperty.getValues().get(0).getLocalizedLabel();
                        priceOptionsMap.put(adProperty.getName(), optionName);
                    }
                }
            }
        }
        ad.setPriceOptions(priceOptionsMap);

        // Add action links to the ad
        Map<String, String> linksMap = new Hashtable<>();
        // Links are keyed by rel, so a later link with the same rel replaces an earlier one.
        if (rawCapiAd.getLinks() != null) {
            for (RawCapiAd.RawCapiAdLink link : rawCapiAd.getLinks()) {
                linksMap.put(link.rel, link.href);
            }
        }
        ad.setLinks(linksMap);

        // Add videos to the ad
        Map<String, List<String>> videosMap = new Hashtable<>();
        if (rawCapiAd.getVideos() != null) {
            for (RawCapiVideo video : rawCapiAd.getVideos()) {
                List<RawCapiVideo.RawCapiVideoLink> links = video.getLinks();
                for (RawCapiVideo.RawCapiVideoLink videoLink : links) {
                    String rel = videoLink.rel;
                    String href = videoLink.href;

                    if (!videosMap.containsKey(rel)) {
                        List <String> hrefs = new ArrayList<>();
                        hrefs.add(href);
                        videosMap.put(rel, hrefs);
                    } else {
                        videosMap.get(rel).add(href);
                    }
                }
            }
        }
        ad.setVideos(videosMap);

        // Add images to local object
        ad.setPictures(new AdPictureMapper().mapCapiPictures(ad.getPictures(), rawCapiAd.getPictures()));

        // Reply template name
        ad.setReplyTemplateName(rawCapiAd.replyTemplate);

        //Cas user id;
        if(rawCapiAd.userId != null && !rawCapiAd.userId.isEmpty()) {
            // The user id is taken from userId, or from accountId when userId is null or empty. It
            // is always overwritten, even with null.
            ad.setUserId(rawCapiAd.userId);
        } else {
            ad.setUserId(rawCapiAd.accountId);
        }

        //Email
        if(!TextUtils.isEmpty(rawCapiAd.email)) {
            // An email is only written when non-empty, so an address already on a reused ad
            // survives a raw ad that has none.
            ad.setUserEmail(rawCapiAd.email);
        }
    }

    /**
     * mapAdSlots and mapInlineAdSlots read the same raw slot list through separate
     * CapiAdSlotMapper calls. A null list leaves the ad's existing slots untouched.
     */
    private void mapAdSlots(RawCapiAd rawCapiAd, Ad ad) {
        final List<RawCapiAdSlot> adSlots = rawCapiAd.adSlots;
        if (adSlots != null) {
            final CapiAdSlotMapper mapper = new CapiAdSlotMapper();
            ad.setAdSlots(mapper.mapAdSlots(adSlots));
        }
    }

    private void mapInlineAdSlots(RawCapiAd rawCapiAd, Ad ad) {
        final List<RawCapiAdSlot> adSlots = rawCapiAd.adSlots;
        if (adSlots != null) {
            final CapiAdSlotMapper mapper = new CapiAdSlotMapper();
            ad.setInlineAdSlots(mapper.mapInlineAdSlots(adSlots));
        }
    }

    /**
     * Phone and neighborhood are always overwritten, even with null. Address fields are written
     * only when an address block exists, and a missing street or zip code becomes "" instead of
     * null.
     */
    private void mapContactInfo(RawCapiAd rawCapiAd, Ad ad) {
        ad.setPhoneNumber(rawCapiAd.phone);
        ad.setNeighborhood(rawCapiAd.neighborhood);
        if (rawCapiAd.getAddress() != null) {
            ad.setFullAddress(rawCapiAd.getAddress().getFullAddress());
            ad.setAddressCity(rawCapiAd.getAddress().getCity());
            ad.setAddressState(rawCapiAd.getAddress().getState());
            ad.setRadius(rawCapiAd.getAddress().getRadius());
            ad.setAddressStreet(rawCapiAd.getAddress().getStreet()!=null? rawCapiAd.getAddress().getStreet() : "");
            ad.setAddressZipCode(rawCapiAd.getAddress().getZipCode()!=null? rawCapiAd.getAddress().getZipCode() : "");
            // When visibleOnMap is not returned in address, use the value from the ad itself.
            ad.setVisibleOnMap(rawCapiAd.getAddress().getVisibleOnMap() != null? rawCapiAd.getAddress().getVisibleOnMap() : rawCapiAd.visibleOnMap);
            ad.setAddressLatitude(rawCapiAd.getAddress().getLatitude());
            ad.setAddressLongitude(rawCapiAd.getAddress().getLongitude());
        }
    }

    /**
     * Runs after mapCasInfo, so for these ads the channel id is set straight from the raw value,
     * even a null one. The ad is also flagged as fully loaded.
     */
    private void mapZipRecruiterInfo(RawCapiAd raw, Ad ad) {
        if (ad != null && ad.isZipRecruiterAd()){
            ad.setDetailsLoaded(true);
            ad.setChannelId(raw.channelId);
        }
    }

    /**
     * Runs first in mapFromRaw, so the "existing" stats are those on a reused ad before anything
     * else is mapped.
     */
    private void mapStatsInfo(RawCapiAd raw, Ad ad) {
        useExistingStatsValueIfNeeded(raw, ad);
    }

    private void useExistingStatsValueIfNeeded(RawCapiAd raw, Ad ad) {
        // Rank is compared as text: a positive int rank becomes its digits, otherwise the display
        // rank is used.
        ad.setAdRank(selectNewerAndValidValue(getAdRankAsString(ad), raw.rank, mPreferExistingStats));
        ad.setAdViewCount(selectNewerAndValidValue(ad.getAdViewCount(), raw.viewAdCount, mPreferExistingStats));
        ad.setMapCount(selectNewerAndValidValue(ad.getMapCount(), raw.mapCount, mPreferExistingStats));
        ad.setPhoneCount(selectNewerAndValidValue(ad.getPhoneCount(), raw.phoneCount, mPreferExistingStats));
    }

    /**
     * Trace: old "5", new "7". Preference on gives "5", preference off gives "7". Old "5" with new
     * "" gives "5" either way. Old "" with new "" gives "" (or null, if old was null).
     */
    private String selectNewerAndValidValue(String oldValue, String newValue, boolean olderHasPreference) {
        if(!TextUtils.isEmpty(oldValue) && olderHasPreference){
            return oldValue;
        } else if (!TextUtils.isEmpty(newValue)) {
            return newValue;
        }
        return oldValue;
    }

    /**
     * Without a raw notice, the ad keeps any notice it already had. Items stay null when the raw
     * list is null, and become a list without empty or null values otherwise.
     */
    private void mapAdNotice(RawCapiAd raw, Ad ad) {
        final RawCapiAdNotice rawAdNotice = raw.notice;
        if (rawAdNotice == null) {
            return;
        }

        List<String> items = null;
        if (rawAdNotice.items != null) {
            items = new ArrayList<>();
            for (RawCapiAdNotice.ItemElement item : rawAdNotice.items) {
                final String itemValue = item.value;
                if (itemValue != null && !itemValue.isEmpty()) {
                    items.add(itemValue);
                }
            }
        }

        String linkUrl = null;
        String linkLabel = null;
        final RawCapiAdNotice.RawCapiNoticeLink rawCapiNoticeLink = rawAdNotice.link;
        if (rawCapiNoticeLink != null) {
            linkUrl = rawCapiNoticeLink.href;
            linkLabel = rawCapiNoticeLink.label;
        }

        // Label and URL stay null when the notice has no link block.
        final AdNotice notice = new AdNotice(
                rawAdNotice.title,
                rawAdNotice.badge,
                rawAdNotice.description,
                rawAdNotice.itemsHeader,
                items,
                linkLabel,
                linkUrl);
        ad.setAdNotice(notice);
    }

    /**
     * Takes the logo picture for the configured merchant size. If several of its links match that
     * size exactly, the last one wins.
     */
    private void mapCasInfo(RawCapiAd raw, Ad ad) {
        if (raw.getRawUserLogos() != null) {
            // TODO try to change mapping to utilize {@link com.ebay.app.common.models.mapping.SmallAdUserLogoMapper} somehow.
            RawUserPicture rawLogo = raw.getRawUserLogos().getPictureByType(mAppConfig.getMerchantLogoSize());
            if(rawLogo != null) {
                 for (RawUserPictureLink link : rawLogo.mRawUserPictureLinks) {
                    if (mAppConfig.getMerchantLogoSize().equals(link.getSize())) {
                        ad.setCasMerchantLogoURL(link.getUrl());
                    }
                }
            }
        }
        // The source id is always overwritten, even with null.
        ad.setSourceId(raw.sourceId);


        // Trace: ad has "A" and raw null keeps "A". Ad "A" and raw "B" gives "B". An ad with no
        // channel and raw null stays null.
        if(TextUtils.isEmpty(ad.getChannelId()) || ! TextUtils.isEmpty(raw.channelId)) {
            ad.setChannelId(raw.channelId);
        }
    }

    /**
     * Each extended-info link becomes an ExtendedInfo holding its rel and the path taken from its
     * href, and is passed to addExtendedInfo. Known properties then set job, feed, user-id and URL
     * fields.
     */
    private void mapExtendedInfo(RawCapiAd raw, Ad ad) {
        if (raw.getExtendedInfo() != null) {

            if (raw.getExtendedInfo().getRawExtendedInfoLinks() != null) {
                for (RawCapiExtendedInfo.RawCapiExtendedInfoLink extendedInfoLink : raw.getExtendedInfo().getRawExtendedInfoLinks()) {
                    String rel = extendedInfoLink.rel;
                    String href = extendedInfoLink.href;
                    String hrefPath = mPathExtractor.extractPath(href);
                    ad.addExtendedInfo(new ExtendedInfo(rel, hrefPath));
                }
            }

            // if there are properties
            if (raw.getExtendedInfo().getPropertyGroups() != null) {
                // iterate over properties
                for (RawAdPropertyGroup property : raw.getExtendedInfo().getPropertyGroups()) {
                    // if the property is application link
                    if (property.getProperties() != null) {
                        // The else-if chain lets each property match at most one branch, checked
                        // top to bottom. The application link reads the first value's localized
                        // label, and the other branches read its raw value.
                        for (RawAdProperty adProperty : property.getProperties()) {
                            if (APPLICATION_LINK.equals(adProperty.getLocalizedLabel())) {
                                if (adProperty.getValues() != null && !adProperty.getValues().isEmpty()) {
                                    String jobsUrl = adProperty.getValues().get(0).getLocalizedLabel();
                                    // Runs after mapAttributeData, so a job link from extended
                                    // info replaces one found in the attributes or the reply link.
                                    ad.setJobLink(jobsUrl);
                                } else {
                                    Logger.debug(TAG, "The ad has application link but it doesn't have value elements");
                                }
                            } else if (FEED_SOURCE.equals(adProperty.getName())) {
                                if (adProperty.getValues() != null && !adProperty.getValues().isEmpty()) {
                                    String feedSource = adProperty.getValues().get(0).getValue();
                                    ad.setFeedSource(feedSource);
                                } else {
                                    Logger.debug(TAG, "The ad has feed source tag but it doesn't have value elements");
                                }
                            } else if (HASHED_USER_ID.equals(adProperty.getName())) {
                                if (adProperty.getValues() != null && !adProperty.getValues().isEmpty()) {
                                    String hashedUserId = adProperty.getValues().get(0).getValue();
                                    ad.setHashedUserId(hashedUserId);
                                }
                            } else if (MULTI_LOCATION_URL.equals(adProperty.getName())) {
                                if (adProperty.getValues() != null && !adProperty.getValues().isEmpty()) {
                                    String moveVipUrl = adProperty.getValues().get(0).getValue();
                                    ad.setStoreMultiLocationUrl(moveVipUrl);
                                }
                            } else if (MOVE_VIP_URL.equals(adProperty.getLocalizedLabel()) || MOVE_VIP_URL.equals(adProperty.getName())) {
                                // Matches the key as either localized label or name. The first
                                // value becomes the cross-promotion URL.
                                if (adProperty.getValues() != null && !adProperty.getValues().isEmpty()) {
                                    String moveVipUrl = adProperty.getValues().get(0).getValue();
                                    ad.setMoveCrossPromotionUrl(moveVipUrl);
                                } else {
                                    Logger.debug(TAG, "The ad has move metadata source tag but it doesn't have move vip url value element");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Listing type name and label are written only when the raw ad has an active feature group.
     * Otherwise any existing values stay.
     */
    private void mapFeatureGroupField(RawCapiAd rawCapiAd, Ad ad) {
        if (rawCapiAd.getFeatureGroupActive() != null) {
            ad.setActiveListingType(rawCapiAd.getFeatureGroupActive().name);
            ad.setActiveListingTypeLabel(rawCapiAd.getFeatureGroupActive().localizedLabel);
        }

    }

    /**
     * Every feature counts as purchased. It also counts as active when display is null or parses
     * as true, or when display is false but the config says to ignore display for it. Parsing
     * ignores case, and anything other than "true" counts as false.
     */
    private void mapFeatureFields(RawCapiAd rawCapiAd, Ad ad) {
        Set<String> activeFeaturesStrings = new HashSet<>();
        Set<String> purchasedFeaturesStrings = new HashSet<>();
        if (rawCapiAd.getFeaturesActive() != null) {
            for (RawCapiFeaturesActiveContainer featuresActiveContainer : rawCapiAd.getFeaturesActive()) {
                List<RawActiveFeature> features = featuresActiveContainer.getFeaturesActive();
                if (features != null) {
                    for (RawActiveFeature feature : features) {
                        // Boolean.parseBoolean(null) is false, so a missing display flag logs as
                        // false even though the feature is treated as active.
                        Logger.debug(TAG, "ad: " + rawCapiAd.id + " feature: " + feature.name + " display: " + Boolean.parseBoolean(feature.display));
                        // Trace: display "TRUE" means active and purchased. Display "no" with
                        // ignoreDisplay false means purchased only. Display null means active and
                        // purchased.
                        if (feature.display != null && !Boolean.parseBoolean(feature.display)) {
                            if (isDisplayIgnoredForFeature(feature.name)) {
                                Logger.warn(TAG, "ad: " + rawCapiAd.id + " feature: " + feature.name + " ignored display...is active feature");
                                activeFeaturesStrings.add(feature.name);
                                purchasedFeaturesStrings.add(feature.name);
                            } else {
                                purchasedFeaturesStrings.add(feature.name);
                            }
                        } else {
                            //this is an active feature
                            activeFeaturesStrings.add(feature.name);
                            purchasedFeaturesStrings.add(feature.name);
                        }
                    }
                }
            }
        }
        // Sets drop duplicate names across containers before they are added to the ad.
        ad.addActiveFeatures(activeFeaturesStrings);
        ad.addPurchasedFeatures(purchasedFeaturesStrings);
    }

    /**
     * Null input gives null. A normalized empty string gives null. Any exception from normalizing
     * or parsing is logged with the raw text, and null is returned.
     */
    private Date parseDate(String dateString) {
        Date date = null;
        // If the incoming String date is null, the date returned is null.
        if (dateString != null) {
            try{
                String normalizedDate = ActivityUtils.normalizeDate(dateString);
                if (!normalizedDate.isEmpty()) {
                    // Locks the shared static formatter, because another thread may be parsing
                    // with it at the same time.
                    synchronized (formatter) {
                        date = formatter.parse(normalizedDate);
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "Error parsing date in ad: '" + dateString + "'", e);
            }
        }
        return date;
    }

    /**
     * Copies id, names and coordinates from the chosen location. Without raw locations, these come
     * from a default RawCapiLocation.
     */
    private void mapLocationInfo(RawCapiAd rawCapiAd, Ad ad) {
        RawCapiLocation rawLocation = getRawLocation(rawCapiAd);
        ad.setLocationName(rawLocation.mIdName);
        ad.setLocationLocalizedName(rawLocation.mName);
        ad.setLocationLatitude(rawLocation.mLatitude);
        ad.setLocationLongitude(rawLocation.mLongitude);
        ad.setLocationId(rawLocation.mId);
    }

    /**
     * Code and symbol fall back separately. ISO value "EUR" with an empty localized label keeps
     * "EUR" as the code and uses the default currency symbol.
     */
    private void mapDefaultCurrencyData(RawCapiAd raw, Ad ad) {
        // When the raw ad has no price block or no currency data, fall back to the default
        // currency code and symbol.

        if(raw.getPrice() != null
                && raw.getPrice().getCurrencyIsoCode() != null
                && !TextUtils.isEmpty(raw.getPrice().getCurrencyIsoCode().value))
            ad.setCurrencyCode(raw.getPrice().getCurrencyIsoCode().value);
        else
            ad.setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());

        if(raw.getPrice() != null
                && raw.getPrice().getCurrencyIsoCode() != null
                && !TextUtils.isEmpty(raw.getPrice().getCurrencyIsoCode().localizedLabel))
            ad.setCurrencySymbol(raw.getPrice().getCurrencyIsoCode().localizedLabel);
        else
            ad.setCurrencySymbol(SupportedCurrency.getDefaultCurrencySymbol());
    }

    /**
     * The currency is always set. With a price block, a null amount becomes "" and a price type is
     * written only when present. Without a price block, the earlier price value and type stay.
     */
    private void mapPriceData(RawCapiAd rawCapiAd, Ad ad) {
        //Price information
        mapDefaultCurrencyData(rawCapiAd, ad);

        if (rawCapiAd.getPrice() != null) {
            ad.setPriceValue(rawCapiAd.getPrice().getAmount() != null ? rawCapiAd.getPrice().getAmount() : "");
            if (rawCapiAd.getPrice().getPriceType() != null) {
                ad.setPriceType(rawCapiAd.getPrice().getPriceType().value);
            }
        }
    }

    /**
     * Writes title, id, description, type, price data, category, tags, dates, external reference
     * and VAT. It runs before mapAttributeData, which looks up the category id set here.
     */
    private void mapBasicAdInfo(RawCapiAd raw, Ad ad) {
        ad.setTitle(raw.title);
        ad.setId(raw.id);
        String description = raw.description;
        if (!TextUtils.isEmpty(description)) {
            // The CDATA markers are stripped only when both wrap the text, but replace then
            // removes every occurrence inside it as well.
            if(description.startsWith("<![CDATA[") && description.endsWith("]]>")){
                description = description.replace("<![CDATA[", "").replace("]]>", "");
            }
            ad.setDescription(description);
            DescriptionTagHandler descHtmlTagHandler = new DescriptionTagHandler();
            // Line breaks become HTML breaks, and runs of three or more breaks shrink to two.
            // "a\n\n\n\nb" gives "a<br/><br/><br/><br/>b" and then "a<br/><br/>b". The handler
            // formats the text first, then acts as the tag handler for Html.fromHtml.
            String htmlFormattedText = descHtmlTagHandler.format(
                    description.replace("\r", "").replace("\n", "<br/>").replaceAll("(<br[ ]*[/]?>){3,}", "<br/><br/>"));
            CharSequence formattedDescription = Html.fromHtml(htmlFormattedText, null, descHtmlTagHandler);
            ad.setFormattedDescription(formattedDescription);
        }

        if(raw.getType() != null) {
            ad.setAdType(raw.getType().value);
        }

        // Price and currency mapping is part of the basic info step.
        mapPriceData(raw, ad);

        if (raw.highestPrice != null)
        {
            ad.setHighestPriceValue(raw.highestPrice);
        }

        if (raw.priceFrequency != null) {
            ad.setPriceFrequency(raw.priceFrequency.value);
        }

        if(raw.getCategory() != null) {
            ad.setCategoryId(raw.getCategory().mId);
            ad.setCategoryName(raw.getCategory().mName);
        }

        // parsing tags
        ArrayList<String> tags = getTagsList(raw.listingTags);
        ad.setListingTags(tags);

        // Writes the description again outside the non-empty branch, so a null or empty raw
        // description clears an earlier one. The formatted description is not cleared.
        ad.setDescription(description);

        // Both dates may be null, either when missing or when parsing failed.
        ad.setPostDate(parseDate(raw.startDateTime));
        ad.setExpirationDateOrNull(parseDate(raw.endDateTime));
        String updatedDate = raw.modificationDateTime;
        // Modification time is kept as the raw string, with "" for missing, and is never parsed.
        if(updatedDate == null) {
            updatedDate = "";
        }
        ad.setModificationDateTime(updatedDate);

        //External Reference Id
        ad.setExternalReferenceId(raw.externalReferenceId);

        ad.setVAT(raw.vat);
    }

    /**
     * A null raw ad returns the target unchanged, or a new empty Ad. Stats go first so the old
     * values are read, basic info before attributes so the category id exists, attributes before
     * extended info so extended info can replace the job link, and CAS before ZipRecruiter so the
     * latter decides the channel id.
     */
    @Override
    public Ad mapFromRaw(RawCapiAd raw) {
        // In case there were no ad passed before - create new one.
        Ad ad = mRequestAd !=null ? mRequestAd : new Ad();
        if(raw != null) {
            // The listing-fee flag is reset to false on every mapping, even on a reused ad.
            ad.setAdHasListingFee(false);
            mapStatsInfo(raw, ad);
            mapBasicAdInfo(raw, ad);
            mapAttributeData(raw, ad);
            mapContactInfo(raw, ad);
            mapLocationInfo(raw, ad);
            mapMisc(raw, ad);
            mapExtendedInfo(raw, ad);
            mapCasInfo(raw, ad);
            mapAdSlots(raw, ad);
            mapInlineAdSlots(raw, ad);
            mapZipRecruiterInfo(raw, ad);
            mapAdNotice(raw, ad);
        }
        return ad;
    }

    /**
     * Reset internal mapping state. This is important, because we do not create new non-raw model
     * object while mapping raw one.
     */
    public void setRequestAd(Ad ad) {
        // The stored ad is reused and returned by every later mapFromRaw call until it is
        // replaced. Passing null makes the next call build a new Ad.
        mRequestAd = ad;
    }

    /**
     * Maps raw attributes into AttributeData, lets the jobs logic take the application-link
     * attribute out of the list, then stores the list. For ads in or under the configured cars
     * category, it also builds the cars field text.
     */
    private void mapAttributeData(RawCapiAd raw, Ad ad) {
        List<AttributeData> attrList = mAttributeMapper.map(raw.getAttributes());
        if(AppConfig.getInstance().isJobsEnabled()) {
            // Attributes are checked before the reply link, and mapJobsLinkFromLink only fills the
            // job link when none is set yet.
            mapJobsLinkFromAttribute(ad, attrList);
            mapJobsLinkFromLink(ad, raw.getLinks());
        }
        ad.setAttributeDataList(attrList);
        String carsCategory = AppConfig.getInstance().getCarsCategoryId();
        if (carsCategory != null) {
            // The category is looked up by the id mapBasicAdInfo set earlier. equalsOrHasParent
            // matches the cars category itself or any category below it.
            if (CategoryRepository.getInstance().getCategoryById(ad.getCategoryId()).equalsOrHasParent(carsCategory)) {
                ad.generateCarsAttributeFieldText();
            }
        }
    }

    private static final String REPLY = "reply";
    /**
     * Uses the href of the first link with rel "reply", and only when the ad has no job link yet.
     * Null links do nothing.
     */
    private void mapJobsLinkFromLink(Ad ad, List<RawCapiAd.RawCapiAdLink> links) {
        if (links != null && ad.getJobLink() == null) {
            for (RawCapiLink link : links) {
                if (REPLY.equals(link.rel)) {
                    ad.setJobLink(link.href);
                    return;
                }
            }
        }
    }

    /**
     * Search through attribute list looking for the attribute used for jobs links i.e. the one that
     * fits the pattern .atsurl and contains a link only.
     *
     * @param ad       the ad the attributes belong to
     * @param attrList the list of AttributeData to search through
     */
    private void mapJobsLinkFromAttribute(Ad ad, List<AttributeData> attrList) {
        // We use an iterator rather than foreach here so that we can safely remove an item without
        // getting an exception.
        for (Iterator<AttributeData> iterator = attrList.iterator(); iterator.hasNext();) {
            AttributeData attr = iterator.next();
            // Each matching attribute is removed from the list, even when it has no labels. If
            // several match, the last one with a label sets the job link.
            if (attr.getName().endsWith(APPLICATION_SUFFIX)) {
                List<String> labels = attr.getAttributeValueLabels();
                if (!labels.isEmpty()) {
                    // There should be a link in the attribute value field -- we'll use the first one
                    String applicationLink = labels.get(0);
                    Uri applicationUri = Uri.parse(applicationLink);
                    if (applicationUri.getScheme() == null || applicationUri.getScheme().isEmpty()) {
                        applicationLink = String.format("http://%s", applicationLink);
                    }
                    if (applicationLink != null) {
                        applicationLink = applicationLink.replace("&amp;", "&");
                    }
                    ad.setJobLink(applicationLink);
                }
                // The attribute is consumed as the job link, so drop it from the attribute list.
                iterator.remove();
            }
        }
    }
}
