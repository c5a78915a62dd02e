/*
 * Holds the body of a delete-ad request, serialized to XML by the Simple XML framework. It can be
 * built from a reason and ad id, or from a Bundle of the delete-dialog arguments. Only the reason,
 * comment and notifyBuyers fields carry @Element annotations.
 */
package com.ebay.app.myAds.networking.model;

import android.os.Bundle;

import com.ebay.app.common.config.AppConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
@Root(name = "delete-ad")
public class DeleteReason {

    public String getReason() {
        return this.reason;
    }

    public String getAdId() {
        return this.adId;
    }
    @Element(required = false)
    private String reason;

    @Element(required = false)
    private String comment;

    private String adId;

    @Element(required = false)
    private Boolean notifyBuyers;

    public DeleteReason(String reason, String adId) {
        this.reason = reason;
        this.adId = adId;
        comment = "";
    }

    /**
     * This constructor never sets adId, so getAdId() returns null for objects built here.
     * notifyBuyers stays null unless the notify-buyers-on-delete setting in AppConfig is on; when
     * the setting is on, a missing "notifyOnDelete" key gives false.
     */
    public DeleteReason(Bundle args) {
        reason = args.getString("deleteIdReason");
        comment = args.getString("deleteReasonComment");
        if (AppConfig.getInstance().isNotifyBuyersOnDeleteEnabled()) {
            this.notifyBuyers = args.getBoolean("notifyOnDelete", false);
        }
    }

}
