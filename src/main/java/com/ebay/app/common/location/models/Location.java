/*
 * Models one node of a location tree built on HierarchicalItem. Each node adds coordinates,
 * breadcrumb names, a suggestion type and a parent id. A nested Gson adapter reads and writes
 * these extra JSON fields alongside whatever the base adapter handles. A comparator orders
 * locations by name and, on ties, by their ancestors. equals and hashCode cover the node's own
 * fields and its child list, but not the parent reference.
 */
package com.ebay.app.common.location.models;

import com.ebay.app.common.models.HierarchicalItem;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Makes Gson serialize every Location through the nested adapter below, not through reflection.
 */
@com.google.gson.annotations.JsonAdapter(Location.JsonAdapter.class)
public class Location extends HierarchicalItem<Location> {
    private List<String> breadCrumbs;
    private double mLatitude;
    private double mLongitude;
    private LocationSuggestionType locationSuggestionType;
    private String parentId;

    /**
     * Case-insensitive name order with null names sorted last. Equal names are broken by comparing
     * parents the same way, so "Springfield" under "Illinois" sorts before "Springfield" under
     * "Ohio".
     */
    public static class AlphabeticalComparator implements Comparator<Location> {
        @Override // java.util.Comparator
        public int compare(Location lhs, Location rhs) {
            if (lhs.getName() == null) {
                return rhs.getName() == null ? 0 : 1;
            }
            if (rhs.getName() == null) {
                return -1;
            }
            int value = lhs.getName().compareToIgnoreCase(rhs.getName());
            if (value != 0) {
                return value;
            }
            // Of two same-named locations, one without a parent sorts after one with a parent.
            if (lhs.getParent() == null) {
                return rhs.getParent() == null ? 0 : 1;
            }
            if (rhs.getParent() == null) {
                return -1;
            }
            // Recurses up both ancestor chains until a name differs or a chain reaches its root.
            return compare(lhs.getParent(), rhs.getParent());
        }
    }

    static class JsonAdapter extends HierarchicalItem.JsonAdapter<Location> {
        private static final String BREADCRUMBS = "breadcrumbs";
        private static final String LATITUDE = "lat";
        private static final String LONGITUDE = "long";
        private static final String PARENT_ID = "parentId";
        private static final String TYPE = "type";

        JsonAdapter() {
        }

        @Override // com.ebay.app.common.models.HierarchicalItem.JsonAdapter
        protected Location getEmptyItem() {
            return new Location();
        }

        /**
         * Turns the stored ordinal back into the enum. Any value other than the OUTCODE or
         * POSTCODE ordinal, including unknown numbers, becomes LOCATION. The JSON depends on enum
         * order, so reordering LocationSuggestionType changes what stored numbers mean.
         */
        private static LocationSuggestionType toLocationSuggestion(int type) {
            if (type == LocationSuggestionType.OUTCODE.ordinal()) {
                return LocationSuggestionType.OUTCODE;
            }
            if (type == LocationSuggestionType.POSTCODE.ordinal()) {
                return LocationSuggestionType.POSTCODE;
            }
            return LocationSuggestionType.LOCATION;
        }

        @Override // com.ebay.app.common.models.HierarchicalItem.JsonAdapter
        protected void readAdditional(Location item, String name, JsonReader reader) throws IOException {
            switch (name) {
                case LATITUDE:
                    item.mLatitude = readDouble(reader);
                    break;
                case LONGITUDE:
                    item.mLongitude = readDouble(reader);
                    break;
                case BREADCRUMBS:
                    item.breadCrumbs = readList(reader);
                    break;
                case TYPE:
                    item.locationSuggestionType = toLocationSuggestion(readInt(reader));
                    break;
                case PARENT_ID:
                    item.parentId = readString(reader);
                    break;
                default:
                    break;
            }
        }

        @Override // com.ebay.app.common.models.HierarchicalItem.JsonAdapter
        protected void writeAdditional(JsonWriter writer, Location value) throws IOException {
            writeDoubleValue(LATITUDE, value.mLatitude, writer);
            writeDoubleValue(LONGITUDE, value.mLongitude, writer);
            writeArrayValue(BREADCRUMBS, value.breadCrumbs, writer);
            // The type is written as its ordinal, so locationSuggestionType must be non-null when
            // the item is serialized.
            writeIntValue(TYPE, value.locationSuggestionType.ordinal(), writer);
            writeStringValue(PARENT_ID, value.parentId, writer);
        }
    }

    /**
     * Used only by the adapter's getEmptyItem. The defaults leave the type and breadcrumbs set
     * when the JSON lacks those fields.
     */
    private Location() {
        this.locationSuggestionType = LocationSuggestionType.LOCATION;
        this.breadCrumbs = new LinkedList();
    }

    public Location(Location parentItem, String id, String name, String idName, double latitude, double longitude) {
        this.locationSuggestionType = LocationSuggestionType.LOCATION;
        this.breadCrumbs = new LinkedList();
        this.mId = id;
        this.mName = name;
        this.mIdName = idName;
        this.mParentItem = parentItem;
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public void overrideLatLongForLocation(double latitude, double longitude) {
        this.mLatitude = latitude;
        this.mLongitude = longitude;
    }

    public List<String> getBreadCrumbs() {
        return this.breadCrumbs;
    }

    public void setBreadCrumbs(List<String> breadCrumbs) {
        this.breadCrumbs = breadCrumbs;
    }

    public LatLng getLatLng() {
        return new LatLng(this.mLatitude, this.mLongitude);
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public double getLatitude() {
        return this.mLatitude;
    }

    public double getLongitude() {
        return this.mLongitude;
    }

    /**
     * One more than getTreeDepth from the base class.
     */
    public int getLocationLevel() {
        return getTreeDepth() + 1;
    }

    /**
     * -1 returns this node's own id. Otherwise the method climbs parents until the level is at
     * most depth. For example, a level-3 node with depth 1 climbs two parents and returns the
     * level-1 ancestor's id. The loop expects depth to be no lower than the root's level.
     */
    public String getLocationIdRolledUpToDepth(int depth) {
        if (depth == -1) {
            return getId();
        }
        Location roll = this;
        while (roll.getLocationLevel() > depth) {
            roll = roll.getParent();
        }
        return roll.getId();
    }

    public LocationSuggestionType getLocationSuggestionType() {
        return this.locationSuggestionType;
    }

    public void setLocationSuggestionType(LocationSuggestionType locationSuggestionType) {
        this.locationSuggestionType = locationSuggestionType;
    }

    @Override // java.lang.Object
    public String toString() {
        String parentId = this.parentId;
        return "Location{mId='" + this.mId + "', mName='" + this.mName + "', mIdName='" + this.mIdName + "', mLatitude=" + this.mLatitude + ", mLongitude=" + this.mLongitude + ", locationSuggestionType=" + this.locationSuggestionType + "mChildLocation Size =" + this.mChildItems.size() + ", parentId=" + parentId + '}';
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Location.class != o.getClass()) {
            return false;
        }
        Location location = (Location) o;
        if (Double.compare(location.mLatitude, this.mLatitude) != 0 || Double.compare(location.mLongitude, this.mLongitude) != 0) {
            return false;
        }
        String id = this.mId;
        if (id != null) {
            if (!id.equals(location.mId)) {
                return false;
            }
        } else if (location.mId != null) {
            return false;
        }
        String name = this.mName;
        if (name != null) {
            if (!name.equals(location.mName)) {
                return false;
            }
        } else if (location.mName != null) {
            return false;
        }
        String idName = this.mIdName;
        if (idName != null) {
            if (!idName.equals(location.mIdName)) {
                return false;
            }
        } else if (location.mIdName != null) {
            return false;
        }
        if (!this.breadCrumbs.equals(location.breadCrumbs)) {
            return false;
        }
        String parentId = this.parentId;
        if (parentId != null) {
            if (!parentId.equals(location.parentId)) {
                return false;
            }
        } else if (location.parentId != null) {
            return false;
        }
        if (location.locationSuggestionType != this.locationSuggestionType) {
            return false;
        }
        if (this.mChildItems.equals(location.mChildItems)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public int hashCode() {
        String id = this.mId;
        int result = 0;
        int idHash = (id != null ? id.hashCode() : 0) * 31;
        String name = this.mName;
        int nameHash = (idHash + (name != null ? name.hashCode() : 0)) * 31;
        String idName = this.mIdName;
        if (idName != null) {
            result = idName.hashCode();
        }
        int idNameHash = nameHash + result;
        long latitudeBits = Double.doubleToLongBits(this.mLatitude);
        long longitudeBits = Double.doubleToLongBits(this.mLongitude);
        int hash = ((((((((((idNameHash * 31) + ((int) (latitudeBits ^ (latitudeBits >>> 32)))) * 31) + ((int) (longitudeBits ^ (longitudeBits >>> 32)))) * 31) + this.breadCrumbs.hashCode()) * 31) + this.mChildItems.hashCode()) * 31) + this.locationSuggestionType.hashCode()) * 31;
        String parentId = this.parentId;
        return hash + (parentId != null ? parentId.hashCode() : 0);
    }
}
