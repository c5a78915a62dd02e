/*
 * Holds one ad entry from a PubNative response: its assets, an asset group id, a click link,
 * beacons and meta entries, each null until set.
 */
package com.ebay.app.externalAds.models.pubnative;

import java.util.List;

public class RawPubNativeAd {

    /**
     * Each asset carries a Type, such as title or icon, together with its data.
     */
    private List<RawPubNativeAsset> assets;

    private String assetgroupid;
    private String link;

    private List<RawPubNativeBeacon> beacons;
    private List<RawPubNativeMeta> meta;

    public List<RawPubNativeAsset> getAssets() {
        return assets;
    }

    public void setAssets(List<RawPubNativeAsset> assets) {
        this.assets = assets;
    }

    public String getAssetgroupid() {
        return assetgroupid;
    }

    public void setAssetgroupid(String assetgroupid) {
        this.assetgroupid = assetgroupid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<RawPubNativeBeacon> getBeacons() {
        return beacons;
    }

    public void setBeacons(List<RawPubNativeBeacon> beacons) {
        this.beacons = beacons;
    }

    public List<RawPubNativeMeta> getMeta() {
        return meta;
    }

    public void setMeta(List<RawPubNativeMeta> meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, so nested asset, beacon and meta objects
        // appear in the output.
        return "RawPubNativeAd [assets = " + assets + ", assetgroupid = " + assetgroupid + ", link = " + link + ", beacons = " + beacons + ", meta = " + meta + "]";
    }
}
