/*
 * Holds a list of saved searches and a separate total count. It offers a shallow copy, equality
 * over both parts, and Parcel support that writes each SavedSearch inline.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SavedSearchList implements Parcelable {

    /**
     * Set independently of alerts, so it may differ from alerts.size(); clear resets both.
     */
    public int totalAlerts = 0;
    public List<SavedSearch> alerts = new ArrayList<>();

    //------------------------------------------------------------------------
    // Public methods
    //------------------------------------------------------------------------

    public SavedSearchList() {

    }

    public void clear() {
        totalAlerts = 0;
        alerts.clear();
    }

    public boolean hasActiveAlert() {
        for (SavedSearch alert : alerts) {
            if (alert.isActive()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SavedSearchList.class != o.getClass()) return false;

        SavedSearchList that = (SavedSearchList) o;

        if (totalAlerts != that.totalAlerts)
            return false;

        // List equality is order-sensitive and compares elements with SavedSearch.equals, which
        // goes by id.
        return Objects.equals(alerts, that.alerts);

    }

    @Override
    public int hashCode() {
        int result = totalAlerts;
        result = 31 * result + (alerts != null ? alerts.hashCode() : 0);
        return result;
    }

    public SavedSearchList copy() {
        SavedSearchList copy = new SavedSearchList();
        // Shallow copy: the new list holds the same SavedSearch objects, so changes to one show
        // through both lists, while adding or removing entries does not.
        copy.alerts = new ArrayList<>(alerts);
        copy.totalAlerts = totalAlerts;

        return copy;
    }

    @Override
    public String toString() {
        return "totalAlerts: " + totalAlerts + " alerts: " + alerts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalAlerts);
        // The count is written before the entries so the Parcel constructor knows how many
        // SavedSearch records to read back.
        dest.writeInt(alerts.size());
        for(SavedSearch anAlert: alerts) {
            anAlert.writeToParcel(dest, flags);
        }
    }

    public SavedSearchList(Parcel in) {
        totalAlerts = in.readInt();
        int numAlerts = in.readInt();
        alerts = new ArrayList<>();
        for(int i = 0; i < numAlerts; i++) {
            alerts.add(new SavedSearch(in));
        }
    }

    public static final Creator<SavedSearchList> CREATOR = new SavedSearchListCreator();
}
