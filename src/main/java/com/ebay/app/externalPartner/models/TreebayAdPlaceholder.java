/*
 * Stands for a Treebay ad slot and is keyed by an index, which TreebayRepository uses to look up a
 * loaded ad. The index also drives the placeholder id, equality and hash code. The vip flag starts
 * true and can be switched off.
 */
package com.ebay.app.externalPartner.models;

import com.ebay.app.common.models.AdInterface;
import com.ebay.app.common.models.ad.Ad;

public class TreebayAdPlaceholder extends Ad {

    private int index;
    private boolean vip = true;

    public TreebayAdPlaceholder(int index) {
        this.index = index;
    }

    @Override
    public AdInterface.AdProvider getAdProvider() {
        return AdInterface.AdProvider.TREEBAY_AD;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    public String getPlaceholderId() {
        // For index 3 this returns "treebay3".
        return String.valueOf("treebay" + index);
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public boolean hasVIP() {
        return vip;
    }

    /* Returns true if this contains an ExternalPartner Ad */
    @Override
    public boolean isTreebayAd() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match, so a subclass instance never equals a placeholder. Base
        // equality must also hold before the indexes are compared.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        TreebayAdPlaceholder that = (TreebayAdPlaceholder) o;

        return index == that.index;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the index into the base hash so that placeholders equal under equals also get
        // equal hash codes.
        result = 31 * result + index;
        return result;
    }
}
