/*
 * Simple XML binding for a single ad element from the classifieds API. Parsing fills the annotated
 * fields, and most are optional, so any missing element or attribute leaves its field as
 * constructed: null everywhere except adSlots. Counts, dates and some prices are kept as raw text,
 * while structured parts such as status, price, pictures, locations, attributes and category are
 * bound to their own raw types. Public fields are read directly, and private ones go through plain
 * accessor pairs that store and return the same object references.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.location.models.RawCapiLocation;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.userAccount.models.raw.RawCapiUserLogos;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

/**
 * With strict = false, elements and attributes that this class does not map are skipped instead of
 * causing the parse to fail.
 */
@Root(name = "ad", strict = false)
@Namespace( reference="http://www.marketplace.example/schema/ad/v1", prefix="ad")
@NamespaceList(
        {
                // These prefixes are declared on the ad root. Each field's @Namespace reference
                // selects one of them, so its element is matched and written with that prefix, for
                // example pic for pictures and loc for locations.
                @Namespace( reference="http://www.marketplace.example/schema/ad/v1", prefix="ad"),
                @Namespace( reference="http://www.marketplace.example/schema/category/v1", prefix="cat"),
                @Namespace( reference="http://www.marketplace.example/schema/location/v1", prefix="loc"),
                @Namespace( reference="http://www.marketplace.example/schema/attribute/v1", prefix="attr"),
                @Namespace( reference="http://www.marketplace.example/schema/types/v1", prefix="types"),
                @Namespace( reference="http://www.marketplace.example/schema/picture/v1", prefix="pic"),
                @Namespace( reference="http://www.marketplace.example/schema/video/v1", prefix="vid"),
                @Namespace( reference="http://www.marketplace.example/schema/user/v1", prefix="user"),
                @Namespace( reference="http://www.marketplace.example/schema/feature/v1", prefix="feature"),
                @Namespace( reference="http://www.marketplace.example/schema/notice/v1", prefix="notice")
        })

public class RawCapiAd {

    // id, version and locale are attributes of the ad element itself rather than child elements,
    // and each may be absent.
    @Attribute(required = false)
    public String id;

    @Attribute(required = false)
    public String version;

    @Attribute(required = false)
    public String locale;

    // Private, so callers reach it through getStatus and setStatus.
    @Element( required = false, name = "ad-status")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiAdStatus status;

    // The poster contact name and email are separate ad-namespace elements from the plain email
    // and phone elements below.
    @Element( required = false, name = "poster-contact-name")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String posterName;

    @Element( required = false, name = "poster-contact-email")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String posterEmail;

    @Element( required = false, name = "title")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String title;

    // With no name given, the element name defaults to the field name.
    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String description;

    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String email;

    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String phone;

    @Element( name = "ad-source-id", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String sourceId;

    @Element( name = "ad-external-reference-id", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String externalReferenceId;

    // Rank and the three view and click counters are kept as strings, with no numeric parsing
    // here. Callers must convert them and handle null when the element is absent.
    @Element( name = "rank", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String rank;

    @Element( name = "view-ad-count", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String viewAdCount;

    @Element( name = "phone-click-count", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String phoneCount;

    @Element( name = "map-view-count", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String mapCount;

    // Start, end and modification times are kept as the raw text from the response. No date format
    // is applied in this class.
    @Element( name = "start-date-time", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String startDateTime;

    @Element( name = "end-date-time", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String endDateTime;

    @Element( required = false, name = "modification-date-time")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String modificationDateTime;

    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String neighborhood;

    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String region;

    @Element( required = false, name = "account-vat")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String vat;

    // The price is a nested element bound to its own type, while highest-price is plain text.
    @Element( required = false, name = "price")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiPrice price;

    @Element( required = false, name = "highest-price")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String highestPrice;

    @Element( required = false, name = "price-frequency")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public RawCapiAdPriceFrequency priceFrequency;

    // Entries are read from contact-method children inside a contact-methods wrapper element.
    @ElementList( name = "contact-methods", required = false, entry = "contact-method")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private List<RawCapiContactMethod> contactMethods;

    @Element( required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String replyTemplate;

    // Pictures, videos and locations use their own schema namespaces. Their wrapper element names
    // default to the field names.
    @ElementList( entry = "picture", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/picture/v1")
    private List<RawCapiPicture> pictures;

    @ElementList( entry = "video", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/video/v1")
    private List<RawCapiVideo> videos;

    @ElementList( entry = "location", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/location/v1")
    private List<RawCapiLocation> locations;

    // inline = true means that link elements sit directly under ad with no wrapper. The nested
    // RawCapiAdLink type puts them in the ad namespace.
    @ElementList( inline = true, entry = "link", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private List<RawCapiAdLink> links;

    // Attribute entries are matched in the attribute namespace rather than the ad namespace.
    @ElementList( entry = "attribute", required = false)
    @Namespace( reference = "http://www.marketplace.example/schema/attribute/v1")
    private List<RawCapiAttribute> attributes;

    @Element( required = false, name = "ad-address")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiAddress address;

    @Element(required = false, name = "ad-type")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiAdType type;

    // The category element is matched in the category namespace.
    @Element( required = false, name = "category")
    @Namespace( reference = "http://www.marketplace.example/schema/category/v1")
    private RawCapiCategory category;

    @Element( required = false, name = "feature-group-active")
    @Namespace( reference = "http://www.marketplace.example/schema/feature/v1")
    private RawCapiFeatureGroupActive featureGroupActive;

    // Also inline: each features-active element is a direct child of ad, and each becomes one
    // container in this list.
    @ElementList( required = false, entry = "features-active", inline = true)
    @Namespace( reference = "http://www.marketplace.example/schema/feature/v1")
    private List<RawCapiFeaturesActiveContainer> featuresActive;

    // Visible-on-map and listing tags stay as unparsed strings.
    @Element( required = false, name = "visible-on-map")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String visibleOnMap;

    @Element( required = false, name = "listing-tags")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String listingTags;

    // The m-prefixed private fields follow the same optional binding as the others and are reached
    // through their accessors.
    @Element(required = false, name = "extended-info")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiExtendedInfo mExtendedInfo;

    // The notice is bound to RawCapiAdNotice, whose inner elements use the notice namespace.
    @Element(required = false, name = "notice")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public RawCapiAdNotice notice;

    // This is the only list that starts non-null, so a newly constructed ad has an empty adSlots
    // list rather than null.
    @ElementList( required = false, name = "adSlots", entry = "adSlot")
    @Namespace(reference = "http://www.marketplace.example/schema/ad/v1")
    public List<RawCapiAdSlot> adSlots = new ArrayList<>();

    @Element( required = false, name = "ad-channel-id")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String channelId;

    // Channel, account and user identifiers are kept as strings.
    @Element( required = false, name= "account-id")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String accountId;

    @Element( required = false, name= "user-id")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public String userId;

    @Element( required = false, name= "price-options")
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    private RawCapiPriceOptionsContainer mRawPriceOptionsContainer;

    // The user-logos element is matched in the user namespace, unlike the ad-namespace fields
    // around it.
    @Element(required = false, name= "user-logos")
    @Namespace(reference = "http://www.marketplace.example/schema/user/v1")
    private RawCapiUserLogos mRawUserLogos;

    // Accessors return the stored references themselves, so changes made to a returned list show
    // up in this ad.
    public RawCapiAddress getAddress() {
        return this.address;
    }

    public List<RawCapiAttribute> getAttributes() {
        return this.attributes;
    }

    public RawCapiCategory getCategory() {
        return this.category;
    }

    public List<RawCapiContactMethod> getContactMethods() {
        return this.contactMethods;
    }

    public RawCapiExtendedInfo getExtendedInfo() {
        return mExtendedInfo;
    }

    public RawCapiFeatureGroupActive getFeatureGroupActive() {
        return this.featureGroupActive;
    }

    public List<RawCapiFeaturesActiveContainer> getFeaturesActive() {
        return this.featuresActive;
    }

    public List<RawCapiAdLink> getLinks() {
        return this.links;
    }

    public List<RawCapiLocation> getLocations() {
        return this.locations;
    }

    public List<RawCapiPicture> getPictures() {
        return this.pictures;
    }

    // Returns the same value as the public posterName field.
    public String getPosterName() {
        return this.posterName;
    }

    public RawCapiPrice getPrice() {
        return this.price;
    }

    public RawCapiUserLogos getRawUserLogos() {
        return mRawUserLogos;
    }

    public RawCapiAdStatus getStatus() {
        return this.status;
    }

    public RawCapiAdType getType() {
        return this.type;
    }

    public List<RawCapiVideo> getVideos() {
        return this.videos;
    }

    public RawCapiPriceOptionsContainer getRawPriceOptionsContainer() {
        return mRawPriceOptionsContainer;
    }

    // Setters store what they are given as it is, with no copying and no null checks, so passing
    // null clears the field.
    public void setAddress(final RawCapiAddress address) {
        this.address = address;
    }

    public void setAttributes(final List<RawCapiAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setCategory(final RawCapiCategory category) {
        this.category = category;
    }

    public void setContactMethods(final List<RawCapiContactMethod> contactMethods) {
        this.contactMethods = contactMethods;
    }

    public void setExtendedInfo(RawCapiExtendedInfo extendedInfo) {
        mExtendedInfo = extendedInfo;
    }

    public void setFeatureGroupActive(final RawCapiFeatureGroupActive featureGroupActive) {
        this.featureGroupActive = featureGroupActive;
    }

    public void setFeaturesActive(final List<RawCapiFeaturesActiveContainer> featuresActive) {
        this.featuresActive = featuresActive;
    }

    public void setLinks(final List<RawCapiAdLink> links) {
        this.links = links;
    }

    public void setLocations(final List<RawCapiLocation> locations) {
        this.locations = locations;
    }

    public void setRawPriceOptionsContainer(RawCapiPriceOptionsContainer priceOptionsContainer) {
        this.mRawPriceOptionsContainer = priceOptionsContainer;
    }

    public void setPictures(final List<RawCapiPicture> pictures) {
        this.pictures = pictures;
    }

    public void setPrice(final RawCapiPrice price) {
        this.price = price;
    }

    public void setRawUserLogos(RawCapiUserLogos rawUserLogos) {
        mRawUserLogos = rawUserLogos;
    }

    public void setStatus(final RawCapiAdStatus status) {
        this.status = status;
    }

    public void setType(final RawCapiAdType type) {
        this.type = type;
    }

    public void setVideos(final List<RawCapiVideo> videos) {
        this.videos = videos;
    }

    // Empty subtype whose only role is to bind the inherited link mapping to the ad namespace, for
    // the inline links list.
    @Namespace( reference = "http://www.marketplace.example/schema/ad/v1")
    public static class RawCapiAdLink extends RawCapiLink {
    }
}
