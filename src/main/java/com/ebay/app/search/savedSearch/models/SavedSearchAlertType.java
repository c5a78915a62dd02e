/*
 * Value object for one alert delivery setting of a saved search: destination type, destination,
 * status and frequency, with case-insensitive parsing of the two enums from strings. Equality and
 * hash cover all four fields. It is written to a Parcel as four strings, with enums by name, and
 * read back through fromString, which turns unrecognised names into UNKNOWN.
 */
package com.ebay.app.search.savedSearch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.elnelix.ca.R;

public class SavedSearchAlertType implements Parcelable {

    public enum DestinationType {
        UNKNOWN,
        PUSH_NOTIFICATION,
        SMS,
        EMAIL;

        /**
         * Matching ignores case; text other than the three names gives UNKNOWN, and a null
         * argument throws NullPointerException.
         */
        public static DestinationType fromString(String aDestinationType) {
            if (aDestinationType.equalsIgnoreCase("PUSH_NOTIFICATION")) {
                return PUSH_NOTIFICATION;
            }
            else if (aDestinationType.equalsIgnoreCase("SMS")) {
                return SMS;
            }
            else if (aDestinationType.equalsIgnoreCase("EMAIL")) {
                return EMAIL;
            }
            else {
                return UNKNOWN;
            }
        }

        public String toLocaleString() {
            // Indexes the resource array by ordinal, so the array must list a name for every
            // constant in declaration order, with UNKNOWN first at index 0. A shorter array throws
            // ArrayIndexOutOfBoundsException.
            String[] names = AppContextHolder.getInstance().getResources().getStringArray(R.array.AlertDestinationNames);
            return names[ordinal()];
        }
    }

    public enum StatusType {
        UNKNOWN,
        ACTIVE,
        INACTIVE;

        public static final String STATUS_ACTIVE = "ACTIVE";
        public static final String STATUS_INACTIVE = "INACTIVE";

        /**
         * Same parsing as DestinationType: case is ignored and anything unrecognised maps to
         * UNKNOWN.
         */
        public static StatusType fromString(String aStatusType) {
            if (aStatusType.equalsIgnoreCase(STATUS_ACTIVE)) {
                return ACTIVE;
            }
            else if (aStatusType.equalsIgnoreCase(STATUS_INACTIVE)) {
                return INACTIVE;
            }
            else {
                return UNKNOWN;
            }
        }
    }

    /**
     * Public mutable fields; the defaults leave a type built with the no-argument constructor as
     * UNKNOWN with null strings.
     */
    public DestinationType destinationType = DestinationType.UNKNOWN;
    public String destination = null;
    public StatusType statusType = StatusType.UNKNOWN;
    public String frequency = null;

    public SavedSearchAlertType() {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SavedSearchAlertType.class != o.getClass()) return false;

        SavedSearchAlertType that = (SavedSearchAlertType) o;

        if (destinationType != that.destinationType) return false;
        // The comparison handles nulls: two null destinations or frequencies are equal, matching
        // hashCode below.
        if (destination != null ? !destination.equals(that.destination) : that.destination != null) return false;
        if (statusType != that.statusType) return false;
        return !(frequency != null ? !frequency.equals(that.frequency) : that.frequency != null);

    }

    @Override
    public int hashCode() {
        int result = destinationType != null ? destinationType.hashCode() : 0;
        result = 31 * result + (destination != null ? destination.hashCode() : 0);
        result = 31 * result + (statusType != null ? statusType.hashCode() : 0);
        result = 31 * result + (frequency != null ? frequency.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "destinationType: " + destinationType + " destination: '" + destination + "' statusType: " + statusType + " frequency: '" + frequency + "'";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // destinationType and statusType must be non-null here, since toString is called on them;
        // the two string fields may be null.
        dest.writeString(destinationType.toString());
        dest.writeString(destination);
        dest.writeString(statusType.toString());
        dest.writeString(frequency);
    }

    public SavedSearchAlertType(DestinationType destinationType, String destination, StatusType statusType, String frequency) {
        this.destinationType = destinationType;
        this.destination = destination;
        this.statusType = statusType;
        this.frequency = frequency;
    }

    public SavedSearchAlertType(Parcel in) {
        // The read order must match writeToParcel, because SavedSearch uses this constructor to
        // read each entry from its own Parcel.
        destinationType = DestinationType.fromString(in.readString());
        destination = in.readString();
        statusType = StatusType.fromString(in.readString());
        frequency = in.readString();
    }

    public static final Creator<SavedSearchAlertType> CREATOR = new SavedSearchAlertTypeCreator();
}
