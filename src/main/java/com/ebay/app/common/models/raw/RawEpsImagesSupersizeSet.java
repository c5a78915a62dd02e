package com.ebay.app.common.models.raw;

/**
 * The URLs of a picture uploaded to the picture service, one per size (64, 200, 300 and 800
 * pixels).
 */
public class RawEpsImagesSupersizeSet {
    public String size64;
    public String size200;
    public String size300;
    public String size800;
}
