package com.ebay.app.userAccount.models.raw;

import com.ebay.app.common.models.Namespaces;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * The logos of a commercial poster, sent with its ads.
 */
@Root(strict = false)
@Namespace(reference = Namespaces.USER)
public class RawCapiUserLogos {
    @ElementList(entry = "picture", inline = true, required = false)
    @Namespace(reference = Namespaces.PICTURE)
    public List<RawUserPicture> mPictures;

    /**
     * The first logo of that type; with no typed logo, the first logo that has a link of that
     * size. Null when there is none.
     */
    public RawUserPicture getPictureByType(String type) {
        if (mPictures == null || type == null) return null;
        for (RawUserPicture picture : mPictures) {
            if (type.equals(picture.type)) return picture;
        }
        for (RawUserPicture picture : mPictures) {
            for (RawUserPictureLink link : picture.mRawUserPictureLinks) {
                if (type.equals(link.getSize())) return picture;
            }
        }
        return null;
    }
}
