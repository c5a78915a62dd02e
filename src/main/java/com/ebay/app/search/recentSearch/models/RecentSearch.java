/*
 * Holds one past search (an id, a date, a label and search parameters) and turns those parameters
 * into display text for a title and a location. getLocation prefers a radial address read from the
 * parameters' extra params and falls back to a name built from the location ids. The title methods
 * prefer the keyword and fall back to a category title looked up through the category repository.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.ebay.app.search.recentSearch.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.radialSearch.RadialSearchHelper;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.Date;

public class RecentSearch implements Parcelable {

    private String searchId;
    private Date date;
    private String label;
    private SearchParameters searchParameters;
    /**
     * Fetched from the app component each time an instance is created, including instances rebuilt
     * from a Parcel.
     */
    private RadialSearchHelper radialSearchHelper = AppContextHolder.getInstance().getAppComponent().getRadialSearchHelper();

    /**
     * Gives a new instance default parameters from the factory builder, so searchParameters is set
     * before any getter reads it.
     */
    public RecentSearch() {
      searchParameters = new SearchParametersFactory.Builder().build();
    }

    private String getAddress() {
        return (String)searchParameters.getExtraParams().get("address");
    }

    private String getLocationName() {
        return ActivityUtils.formatLocationName(ActivityUtils.joinLocationIds(searchParameters.getLocationIds()));
    }

    private String getMaxDistance() {
       return searchParameters.getMaxDistance();
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public Date getDate() {
        return date;
    }

    @Override
    public boolean equals(Object o) {
        // Equality rests on searchId alone; when this id is null the result is false, even when
        // compared with the same object.
        if (o instanceof RecentSearch && searchId != null) {
            return searchId.equals(((RecentSearch) o).searchId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (searchId != null) ? searchId.hashCode() : 0;
    }

    public String getSearchId() {
        return searchId;
    }

    public int getLocationCount() {
        return searchParameters.getLocationIds().size();
    }

    public String getLocation() {
        if(searchParameters.getExtraParams().containsKey("address")){
            String address = getAddress();
            String maxDistance = getMaxDistance();
            String latitude = searchParameters.getLatitude();
            String longitude = searchParameters.getLongitude();

            // Example: address, distance, latitude and longitude all set → formatAddress with the
            // distance; only the address set → formatAddress without it; address empty → the
            // location name below.
            if(TextUtils.isEmpty(address) || TextUtils.isEmpty(maxDistance) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)){
                if(!TextUtils.isEmpty(address)){
                    return radialSearchHelper.formatAddress(address, 22);
                }
            }else{
                try{
                    return radialSearchHelper.formatAddress(address, maxDistance, 22);
                }catch(NumberFormatException ex){
                    // Fall back to the plain address
                    return address;
                }
            }
        }

        return getLocationName();
    }

    public SearchParameters getSearchParameters() {
        return searchParameters;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(searchId);
        // A null date is written as -1 and read back as null by the Parcel constructor, so a Date
        // whose time is exactly -1 also reads back as null.
        dest.writeLong(date != null ? date.getTime() : -1);
        dest.writeParcelable(searchParameters, 0);
        dest.writeString(label);
    }

    public String getDisplayTitle() {
        // Unlike hasKeyword, this keyword check is not trimmed, so a keyword of only spaces is
        // returned as the title.
        return !searchParameters.getKeyword().isEmpty() ?
                searchParameters.getKeyword() :
                ActivityUtils.getCategoryTitle(searchParameters.getCategoryId(), getCategoryName());
    }

    public String getFormattedTitle() {
        // Example: keyword bike gives 'bike' in single quotes; an empty keyword gives the category
        // title instead.
        return !searchParameters.getKeyword().isEmpty() ?
                String.format("'%s'", searchParameters.getKeyword()) :
                ActivityUtils.getCategoryTitle(searchParameters.getCategoryId(), getCategoryName());
    }

    public boolean hasKeyword() {
        return !searchParameters.getKeyword().trim().isEmpty();
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSearchParameters(SearchParameters searchParameters) {
        this.searchParameters = searchParameters;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: id, date as a long, parameters,
     * label.
     */
    protected RecentSearch(Parcel in) {
        searchId = in.readString();
        long dateLong = in.readLong();
        date = (dateLong == -1) ? null : new Date(dateLong);
        searchParameters = in.readParcelable(SearchParameters.class.getClassLoader());
        label = in.readString();
    }

    public String getCategoryName() {
        return CategoryRepository.getInstance().getCategory(searchParameters.getCategoryId()).getName();
    }

    public static final Parcelable.Creator<RecentSearch> CREATOR = new RecentSearchCreator();
}
