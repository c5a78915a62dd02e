/*
 * Models one saved search alert: id, alert type, delivery alert types, description, url, active
 * flag and last-checked time. Search parameters and a thumbnail state are derived from the url and
 * id on each call rather than stored. Identity is the id alone. Nested alert types are written
 * inline in the same Parcel, so writeToParcel and the Parcel constructor must keep one field
 * order.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SavedSearch implements Parcelable {

    public enum AlertType {
        UNKNOWN,
        SAVED_SEARCH,
        REPLY_AD;

        public static String ALERT_SAVED_SEARCH = "SAVED_SEARCH";
        public static String ALERT_REPLY_AD = "REPLY_AD";

        /**
         * Matching ignores case, so saved_search maps to SAVED_SEARCH; any other text maps to
         * UNKNOWN, and a null argument throws NullPointerException.
         */
        public static AlertType fromString(String anAlertType) {
            if (anAlertType.equalsIgnoreCase(ALERT_SAVED_SEARCH)) {
                return SAVED_SEARCH;
            }
            else if (anAlertType.equalsIgnoreCase(ALERT_REPLY_AD)) {
                return REPLY_AD;
            }
            else {
                return UNKNOWN;
            }
        }
    }

    private AlertType alertType = AlertType.UNKNOWN;
    private List<SavedSearchAlertType> alertTypes = null;
    private String id;
    private String description;
    private String url;
    private boolean active;
    private Date lastChecked;

    public SavedSearch() {}

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SavedSearch.class != o.getClass()) return false;

        SavedSearch that = (SavedSearch) o;

        // Ids are compared with equals: two null ids count as equal, but a null id and a non-null
        // id do not.
        return (!(getId() != null ? !getId().equals(that.getId()) : that.getId() != null));

    }

    @Override
    public int hashCode() {
        return getId() != null ? getId().hashCode() : 0;
    }

    public List<SavedSearchAlertType> getAlertTypes() {
        return alertTypes;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return getId() + " type: " + getAlertType() + " description: '" + getDescription() + "' url: " + getUrl();
    }

    public Date getLastChecked() {
        // A missing time is reported as the epoch, so an unchecked search looks older than any
        // real check.
        if(lastChecked == null) {
            return new Date(0);
        }
        return lastChecked;
    }

    public SearchParameters getSearchParameters() {
        SearchParametersFactory factory = SearchParametersFactory.getInstance();
        // Parses the url into new parameters on each call, so changes to the returned object are
        // not kept here.
        return factory.createSearchParameters(url);
    }

    public String getState() {
        StateUtils stateUtils = new StateUtils();
        return stateUtils.getSavedSearchThumbnail(getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
        dest.writeString(getAlertType().toString());
        // A null list is written with a count of 0, so it reads back as an empty list rather than
        // null.
        List<SavedSearchAlertType> types = getAlertTypes() != null ? getAlertTypes() : new ArrayList<SavedSearchAlertType>();
        dest.writeInt(types.size());
        for(SavedSearchAlertType anAlertType: types) {
            anAlertType.writeToParcel(dest, flags);
        }
        dest.writeString(getDescription());
        dest.writeString(getUrl());
        dest.writeInt(isActive()? 1 : 0);
        // Because getLastChecked is used, a null time is written as 0 and reads back as the epoch,
        // not null.
        dest.writeLong(getLastChecked().getTime());
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public String getDisplayName() {
        // Both a null and an empty description fall back to the saved-search string resource.
        return getDescription() != null && getDescription().length() != 0
                ? getDescription()
                : AppContextHolder.getInstance().getString(R.string.stripe_saved_search);
    }

    public String getUrl() {
        return url;
    }

    public boolean isActive() {
        return active;
    }

    public String getDescription() {
        return description;
    }

    public void setAlertTypes(List<SavedSearchAlertType> alertTypes) {
        this.alertTypes = alertTypes;
    }

    public void setLastChecked(Date lastChecked) {
        this.lastChecked = lastChecked;
    }

    public SavedSearch(Parcel in) {
        setId(in.readString());
        setAlertType(AlertType.fromString(in.readString()));
        int numAlertTypes = in.readInt();
        alertTypes = new ArrayList<>();
        // Each entry is read inline from the same Parcel through the SavedSearchAlertType
        // constructor, matching the loop in writeToParcel.
        for(int i = 0; i < numAlertTypes; i++) {
            getAlertTypes().add(new SavedSearchAlertType(in));
        }
        setDescription(in.readString());
        setUrl(in.readString());
        setActive(in.readInt()==1);
        setLastChecked(new Date(in.readLong()));
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    // True when inactive and last checked more than five minutes before the given time
    public boolean needsRefresh(Date now) {
        // Example: last checked at 1,000,000 ms and now at 1,300,001 ms gives 300,001, so an
        // inactive search needs a refresh. A gap of exactly 300,000 does not, and an active search
        // never does.
        return !isActive() && (now.getTime() - getLastChecked().getTime()) > 300000L;
    }

    public static final Creator<SavedSearch> CREATOR = new SavedSearchCreator();
}
