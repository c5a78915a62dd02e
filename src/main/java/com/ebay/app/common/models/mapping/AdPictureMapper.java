package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.AdPictureList;
import com.ebay.app.common.models.ad.raw.RawCapiLink;
import com.ebay.app.common.models.ad.raw.RawCapiPicture;
import com.ebay.app.common.models.ad.raw.TkAdPicture;
import com.ebay.app.common.models.ad.raw.TkAdPictureLink;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the pictures of a raw ad to AdPictures, one image URL per size (link rel).
 */
public class AdPictureMapper {

    /**
     * The ad's current pictures stay when the raw ad lists none; otherwise each raw picture
     * becomes one AdPicture, in order.
     */
    public List<AdPicture> mapCapiPictures(List<AdPicture> current, List<RawCapiPicture> rawPictures) {
        if (rawPictures == null) {
            return current != null ? current : new ArrayList<AdPicture>();
        }
        List<AdPicture> pictures = new ArrayList<>();
        for (RawCapiPicture rawPicture : rawPictures) {
            AdPicture picture = new AdPicture();
            if (rawPicture.links != null) {
                for (RawCapiLink link : rawPicture.links) {
                    picture.getImageUrls().put(link.rel, link.href);
                }
            }
            pictures.add(picture);
        }
        return pictures;
    }

    /** The same rules for the pictures of a TkAd. */
    public AdPictureList mapTkAdPictures(List<AdPicture> current, List<TkAdPicture> rawPictures) {
        AdPictureList pictures = new AdPictureList();
        if (rawPictures == null) {
            if (current != null) pictures.addAll(current);
            return pictures;
        }
        for (TkAdPicture rawPicture : rawPictures) {
            AdPicture picture = new AdPicture();
            if (rawPicture.getLinks() != null) {
                for (TkAdPictureLink link : rawPicture.getLinks()) {
                    picture.getImageUrls().put(link.getRel(), link.getHref());
                }
            }
            pictures.add(picture);
        }
        return pictures;
    }
}
