/*
 * Two public builders read the same Ad and fill one of two raw models field by field. They share
 * two private helpers: one drops attributes without a selected option, the other turns a null
 * picture list into an empty one. The CAPI builder sets fields directly and wraps type, category
 * and location in their own objects only when the Ad has them. The PAPI builder turns price and
 * category id into numbers and chains its results through the raw ad's with-methods. No state is
 * kept between calls, so one instance can serve any number of Ads.
 */
package com.ebay.app.common.models.mapping;

import android.text.TextUtils;

import com.ebay.app.common.categories.models.RawCapiCategory;
import com.ebay.app.common.location.models.RawCapiLocation;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.raw.RawCapiAd;
import com.ebay.app.common.models.ad.raw.RawCapiAdType;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.RawCapiPrice;
import com.ebay.app.common.models.ad.raw.RawPapiAd;
import com.ebay.app.common.models.ad.raw.RawPapiCategoryAttribute;
import com.ebay.app.common.models.ad.raw.RawPapiContactInfo;
import com.ebay.app.common.models.ad.raw.RawPapiLocation;
import com.ebay.app.common.models.ad.raw.RawPapiPicture;
import com.ebay.app.common.models.ad.raw.RawPapiPrice;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the request body of an ad the app posts or updates, for CAPI (XML) or PAPI (JSON), from
 * the app's Ad: texts, contact, price, ad type, category, location, the selected attribute values
 * and the pictures' URLs (one link per size).
 */
public class AdToRawAdMapper {

    /**
     * Type, category and location are set only when the Ad has them. Attributes and pictures are
     * always set, as empty lists when there are none.
     */
    public RawCapiAd getRawCapiAd(Ad ad) {
        RawCapiAd raw = new RawCapiAd();
        raw.id = ad.getId();
        raw.title = ad.getTitle();
        raw.description = ad.getDescription();
        raw.email = ad.getUserEmail();
        raw.phone = ad.getPhoneNumber();
        raw.posterName = ad.getPosterContactName();
        raw.userId = ad.getUserId();
        // Tags are joined with commas, e.g. [used, urgent] gives "used,urgent". A null or empty
        // tag list gives null rather than an empty string.
        raw.listingTags = ad.getListingTags() == null || ad.getListingTags().isEmpty() ? null : String.join(",", ad.getListingTags());
        // The price object is built even when the Ad has no price value; its three parts go in as
        // the Ad returns them.
        raw.setPrice(new RawCapiPrice(ad.getPriceValue(), ad.getPriceType(), ad.getCurrencyCode()));
        if (ad.getAdType() != null) {
            RawCapiAdType type = new RawCapiAdType();
            type.value = ad.getAdType();
            raw.setType(type);
        }
        if (ad.getCategoryId() != null) {
            RawCapiCategory category = new RawCapiCategory();
            category.mId = ad.getCategoryId();
            raw.setCategory(category);
        }
        if (ad.getLocationId() != null) {
            // The single location is sent as a one-element list, copied into an ArrayList so the
            // list can be modified, unlike the singletonList itself.
            raw.setLocations(new ArrayList<>(Collections.singletonList(new RawCapiLocation(ad.getLocationId()))));
        }
        // Each selected attribute becomes one raw attribute with exactly one value element holding
        // the selected option.
        List<RawCapiAttribute> attributes = new ArrayList<>();
        for (AttributeData data : attributes(ad)) {
            RawCapiAttribute attribute = new RawCapiAttribute();
            attribute.name = data.getName();
            RawCapiAttribute.ValueElement value = new RawCapiAttribute.ValueElement();
            value.mValue = data.getSelectedOption();
            attribute.mValueElements.add(value);
            attributes.add(attribute);
        }
        raw.setAttributes(attributes);
        List<RawCapiPicture> pictures = new ArrayList<>();
        // Each entry of a picture's URL map becomes one link, with the key as rel and the URL as
        // href. This is the reverse of the rel-to-href map AdPictureMapper fills.
        for (AdPicture adPicture : pictures(ad)) {
            RawCapiPicture picture = new RawCapiPicture();
            for (Map.Entry<String, String> url : adPicture.getImageUrls().entrySet()) {
                RawCapiPicture.RawCapiPictureLink link = new RawCapiPicture.RawCapiPictureLink();
                link.rel = url.getKey();
                link.href = url.getValue();
                picture.links.add(link);
            }
            pictures.add(picture);
        }
        raw.setPictures(pictures);
        return raw;
    }

    /**
     * Uses the Ad's own email and id; a caller needing another email or id uses the three-argument
     * form.
     */
    public RawPapiAd getRawPapiAd(Ad ad) {
        return getRawPapiAd(ad, ad.getUserEmail(), ad.getId());
    }

    /**
     * As getRawPapiAd(ad), with the contact email and the ad id given.
     */
    public RawPapiAd getRawPapiAd(Ad ad, String email, String adId) {
        RawPapiContactInfo contact = new RawPapiContactInfo();
        contact.mName = ad.getPosterContactName();
        contact.mEmail = email;
        contact.mPhone = ad.getPhoneNumber();
        RawPapiPrice price = new RawPapiPrice();
        // A null or empty price value gives no amount. Any other text must parse as a decimal,
        // e.g. "12.50", or BigDecimal throws NumberFormatException.
        price.mAmount = TextUtils.isEmpty(ad.getPriceValue()) ? null : new BigDecimal(ad.getPriceValue());
        price.mCurrency = ad.getCurrencyCode();
        price.mType = ad.getPriceType();
        // Unlike the CAPI form, a location object is always sent, with a null id when the Ad has
        // none.
        RawPapiLocation location = new RawPapiLocation();
        location.mId = ad.getLocationId();
        List<RawPapiCategoryAttribute> attributes = new ArrayList<>();
        for (AttributeData data : attributes(ad)) {
            RawPapiCategoryAttribute attribute = new RawPapiCategoryAttribute();
            attribute.mName = data.getName();
            // PAPI takes a list of values per attribute; only the one selected option is put in
            // it.
            attribute.mValues.add(data.getSelectedOption());
            attributes.add(attribute);
        }
        // Each picture becomes an inner list of size/URL pairs, the same shape
        // PapiAdMapper.mapPictures reads back into image URL maps.
        List<List<RawPapiPicture>> pictures = new ArrayList<>();
        for (AdPicture adPicture : pictures(ad)) {
            List<RawPapiPicture> sizes = new ArrayList<>();
            for (Map.Entry<String, String> url : adPicture.getImageUrls().entrySet()) {
                RawPapiPicture size = new RawPapiPicture();
                size.mSize = url.getKey();
                size.mUrl = url.getValue();
                sizes.add(size);
            }
            pictures.add(sizes);
        }
        // The ad type is lower-cased before lookup, e.g. "OFFERED" is looked up as "offered". A
        // non-empty category id must parse as a long, and an empty one gives null.
        return RawPapiAd.getInstance(ad.getUserId())
                .withId(adId)
                .withTitle(ad.getTitle())
                .withDescription(ad.getDescription())
                .withAdType(ad.getAdType() == null ? null : RawPapiAd.AdType.fromValue(ad.getAdType().toLowerCase()))
                .withCategoryId(TextUtils.isEmpty(ad.getCategoryId()) ? null : Long.valueOf(ad.getCategoryId()))
                .withContactInfo(contact)
                .withPrice(price)
                .withLocation(location)
                .withCategoryAttributes(attributes)
                .withPictures(pictures);
    }

    /** The attributes with a selected value. */
    private static List<AttributeData> attributes(Ad ad) {
        // Both request forms call this, so an attribute with a null or empty selection is never
        // sent. A null attribute list gives an empty result.
        List<AttributeData> selected = new ArrayList<>();
        if (ad.getAttributeDataList() != null) {
            for (AttributeData data : ad.getAttributeDataList()) {
                if (!TextUtils.isEmpty(data.getSelectedOption())) {
                    selected.add(data);
                }
            }
        }
        return selected;
    }

    /**
     * Lets both picture loops iterate without a null check; the empty list is immutable but is
     * only read here.
     */
    private static List<AdPicture> pictures(Ad ad) {
        return ad.getPictures() == null ? Collections.<AdPicture>emptyList() : ad.getPictures();
    }
}
