/*
 * Holds one PubNative native ad: the request parameters it was created with, a load status, and
 * the tracking URLs and display text that setters fill in after a response. Status starts as IDLE
 * and changes only through setStatus. isIdle and isLoaded let callers decide whether to start a
 * request or to render the ad.
 */
package com.ebay.app.externalAds.models;

import com.ebay.app.common.models.AdInterface;

public class PubNativeAd implements AdInterface {
    private Status status;
    private PubNativeParamData paramData;

    private String clickUrl;
    private String impressionUrl;

    /**
     * Stays 0 until setRating is called.
     */
    private int rating;

    private String title;
    private String description;
    private String iconUrl;
    private String ctaText;
    private String advertiser;

    public PubNativeAd(PubNativeParamData paramData) {
        this.paramData = paramData;
        this.status = Status.IDLE;
    }

    /**
     * True only until setStatus moves the ad away from IDLE; a FAILED ad is neither idle nor
     * loaded.
     */
    public boolean isIdle() {
        return status == Status.IDLE;
    }

    public boolean isLoaded() {
        return status == Status.LOADED;
    }

    @Override
    public AdProvider getAdProvider() {
        return AdProvider.PUBNATIVE_AD;
    }

    /**
     * pause, resume and destroy are AdInterface lifecycle hooks that do nothing for this ad type.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public PubNativeParamData getParamData() {
        return paramData;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    public void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCtaText() {
        return ctaText;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public enum Status {
        IDLE,
        LOADING,
        LOADED,
        FAILED
    }
}
