/*
 * Holds one page of ad search results: the ads, the total count, a histogram of string pairs, a
 * self website string, a correlation id, an extended search spec and search options. It is
 * Parcelable, but the parcel carries only the count, the website, the ads and the histogram. After
 * unparceling, the correlation id, spec and options are null. copy makes new containers that still
 * share the Ad objects.
 */
package com.ebay.app.common.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.search.models.ExtendedSearchQuerySpec;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AdList implements Parcelable {
    public static final Creator<AdList> CREATOR = new Creator<AdList>() {

        public AdList createFromParcel(Parcel in) {
            return new AdList(in);
        }

        public AdList[] newArray(int size) {
            return new AdList[size];
        }
    };
    private List<Ad> mAdList;
    private AdSearchOptions mAdSearchOptions;
    private String mCorrelationId = null;
    private ExtendedSearchQuerySpec mExtendedSearchQuerySpec;
    private Hashtable<String, String> mHistogram;
    private String mSelfPublicWebsite;
    private int mTotalAds;

    public int describeContents() {
        return 0;
    }

    public AdList() {
        this.mTotalAds = 0;
        this.mSelfPublicWebsite = null;
        this.mAdList = new ArrayList();
        this.mHistogram = new Hashtable<>();
        this.mAdSearchOptions = null;
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach this object.
     */
    public AdList(int totalResult, List<Ad> adList) {
        this.mTotalAds = totalResult;
        this.mSelfPublicWebsite = null;
        this.mAdList = new ArrayList(adList);
        this.mHistogram = new Hashtable<>();
        this.mAdSearchOptions = null;
    }

    /**
     * Shallow copy: the list and histogram are new containers, but the Ad objects, extended spec
     * and search options are shared with the original.
     */
    public AdList copy() {
        AdList newAdList = new AdList();
        newAdList.mTotalAds = this.mTotalAds;
        newAdList.mSelfPublicWebsite = this.mSelfPublicWebsite;
        newAdList.mAdList = new ArrayList(this.mAdList);
        newAdList.mHistogram = new Hashtable<>(this.mHistogram);
        newAdList.mCorrelationId = this.mCorrelationId;
        newAdList.mExtendedSearchQuerySpec = this.mExtendedSearchQuerySpec;
        newAdList.mAdSearchOptions = this.mAdSearchOptions;
        return newAdList;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Changing either side alone breaks
     * unparceling.
     */
    private AdList(Parcel in) {
        this.mTotalAds = in.readInt();
        this.mSelfPublicWebsite = in.readString();
        this.mAdList = in.createTypedArrayList(Ad.CREATOR);
        this.mHistogram = (Hashtable) in.readSerializable();
    }

    /**
     * Joins the ad ids with commas, adding a separator only when another ad follows. Three ads
     * give "1,2,3", and an empty list gives an empty string.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < getAdList().size()) {
            builder.append(getAdList().get(i).getId());
            i++;
            if (i != getAdList().size()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public int getTotalAds() {
        return this.mTotalAds;
    }

    public void setTotalAds(int totalAds) {
        this.mTotalAds = totalAds;
    }

    public String getSelfPublicWebsite() {
        return this.mSelfPublicWebsite;
    }

    public void setSelfPublicWebsite(String selfPublicWebsite) {
        this.mSelfPublicWebsite = selfPublicWebsite;
    }

    public List<Ad> getAdList() {
        return this.mAdList;
    }

    public void setAdList(List<Ad> adList) {
        this.mAdList = adList;
    }

    public Hashtable<String, String> getHistogram() {
        return this.mHistogram;
    }

    public void setHistogram(Hashtable<String, String> histogram) {
        this.mHistogram = histogram;
    }

    /**
     * The list is null-checked because setAdList accepts any value, including null.
     */
    public void setCorrelationIdOnSelfAndAllAds(String correlationId) {
        this.mCorrelationId = correlationId;
        List<Ad> list = this.mAdList;
        if (list != null) {
            for (Ad ad : list) {
                ad.setSearchCorrelationId(correlationId);
            }
        }
    }

    /**
     * Unlike the correlation id, the recommendation id is only pushed to the ads and is not kept
     * on the list.
     */
    public void setRecommendationIdOnAllAds(String recommendationId) {
        List<Ad> list = this.mAdList;
        if (list != null) {
            for (Ad ad : list) {
                ad.setRecommendationId(recommendationId);
            }
        }
    }

    public String getCorrelationId() {
        return this.mCorrelationId;
    }

    public AdSearchOptions getAdSearchOptions() {
        return this.mAdSearchOptions;
    }

    public void setAdSearchOptions(AdSearchOptions adSearchOptions) {
        this.mAdSearchOptions = adSearchOptions;
    }

    public void setExtendedSearchQuerySpec(ExtendedSearchQuerySpec extendedSearchQuerySpec) {
        this.mExtendedSearchQuerySpec = extendedSearchQuerySpec;
    }

    public ExtendedSearchQuerySpec getExtendedSearchQuerySpec() {
        return this.mExtendedSearchQuerySpec;
    }

    /**
     * The order here must stay in step with the Parcel constructor above.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTotalAds);
        dest.writeString(this.mSelfPublicWebsite);
        dest.writeTypedList(this.mAdList);
        dest.writeSerializable(this.mHistogram);
    }
}
