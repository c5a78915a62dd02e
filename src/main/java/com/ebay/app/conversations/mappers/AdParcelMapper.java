package com.ebay.app.conversations.mappers;

import com.belrevex.messageBox.models.ConversationAd;
import com.ebay.app.common.models.ad.Ad;

/** The ad as the chat about it shows it: id, title, price and first picture. */
public class AdParcelMapper {
    public static ConversationAd map(Ad ad) {
        String price = ad.getPriceValue() == null ? "" : (ad.getCurrencySymbol() == null ? "$" : ad.getCurrencySymbol()) + ad.getPriceValue();
        String picture = ad.getPictureCount() > 0 && ad.getPictures().get(0).getNormalUrl() != null ? ad.getPictures().get(0).getNormalUrl() : "";
        return new ConversationAd(ad.getId(), ad.getTitle() == null ? "" : ad.getTitle(), price, picture);
    }
}
