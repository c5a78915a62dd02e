package com.belrevex.commercialsdk.model.base;

import com.belrevex.commercialsdk.SponsoredAdType;

/**
 * One ad slot's settings: the remote configuration names the network and the slot, the app's own
 * configuration of that network type carries what the network's request needs.
 */
public abstract class AdConfiguration {
    private boolean active = true;
    private boolean attributionEnabled;
    private boolean shouldForceBackfill;
    private Integer position;
    private String query;
    private String channel;
    private boolean lazyLoadingEnabled;
    private int refreshRate;

    public abstract SponsoredAdType getAdType();

    /** The type under the name the app's position definitions read. */
    public SponsoredAdType getSponsoredAdType() {
        return getAdType();
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isAttributionEnabled() {
        return attributionEnabled;
    }

    public void setAttributionEnabled(boolean attributionEnabled) {
        this.attributionEnabled = attributionEnabled;
    }

    public boolean getShouldForceBackfill() {
        return shouldForceBackfill;
    }

    public void setShouldForceBackfill(boolean shouldForceBackfill) {
        this.shouldForceBackfill = shouldForceBackfill;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public boolean isLazyLoadingEnabled() {
        return lazyLoadingEnabled;
    }

    public void setLazyLoadingEnabled(boolean lazyLoadingEnabled) {
        this.lazyLoadingEnabled = lazyLoadingEnabled;
    }

    /** Seconds between reloads of the ad; 0 for none. */
    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
