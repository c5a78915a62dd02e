/*
 * Holds the address of an ad, either as the Simple XML framework reads it or as the app builds it
 * through the full constructor. Each part is a child element of the types namespace. All fields
 * are optional and nothing is parsed or validated, so latitude, longitude, radius and
 * visible-on-map stay text and any of them may be null. Readers must convert and check these
 * values themselves.
 */
package com.ebay.app.common.models.ad.raw;

import com.ebay.app.common.models.Namespaces;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The ad-address element of a CAPI ad. Coordinates and radius stay strings as sent.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.AD)
public class RawCapiAddress {
    @Element(name = "street", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String street;

    @Element(name = "city", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String city;

    @Element(name = "state", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String state;

    @Element(name = "zip-code", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String zipCode;

    @Element(name = "full-address", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String fullAddress;

    @Element(name = "latitude", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String latitude;

    @Element(name = "longitude", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String longitude;

    @Element(name = "radius", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String radius;

    /**
     * This flag is kept as text, so callers compare it as a string rather than reading a boolean.
     */
    @Element(name = "visible-on-map", required = false)
    @Namespace(reference = Namespaces.TYPES)
    private String visibleOnMap;

    /**
     * The empty constructor lets the XML framework create the object before it fills the private
     * fields by reflection.
     */
    public RawCapiAddress() {
    }

    /**
     * All the arguments are positional strings, so swapping two of them, such as latitude and
     * longitude, still compiles. Follow the parameter order exactly.
     */
    public RawCapiAddress(String street, String city, String state, String zipCode, String fullAddress,
                          String latitude, String longitude, String radius, String visibleOnMap) {
        this.street = street;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.fullAddress = fullAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.visibleOnMap = visibleOnMap;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getRadius() {
        return radius;
    }

    public String getVisibleOnMap() {
        return visibleOnMap;
    }
}
