package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.raw.RawCapiAdSlot;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps the adSlots of a CAPI ad: custom tabs become AdSlots, inline slots InlineAdSlots.
 */
public class CapiAdSlotMapper {

    public List<AdSlot> mapAdSlots(List<RawCapiAdSlot> rawAdSlots) {
        List<AdSlot> adSlots = new ArrayList<>();
        for (RawCapiAdSlot rawAdSlot : rawAdSlots) {
            AdSlot adSlot = mapAdSlot(rawAdSlot);
            if (adSlot != null) adSlots.add(adSlot);
        }
        return adSlots;
    }

    public List<InlineAdSlot> mapInlineAdSlots(List<RawCapiAdSlot> rawAdSlots) {
        List<InlineAdSlot> inlineAdSlots = new ArrayList<>();
        for (RawCapiAdSlot rawAdSlot : rawAdSlots) {
            InlineAdSlot inlineAdSlot = mapInlineAdSlot(rawAdSlot);
            if (inlineAdSlot != null) inlineAdSlots.add(inlineAdSlot);
        }
        return inlineAdSlots;
    }

    /** Null for a slot that is no custom tab. */
    public AdSlot mapAdSlot(RawCapiAdSlot rawAdSlot) {
        RawCapiAdSlot.RawVipCustomTab tab = rawAdSlot.getVipCustomTab();
        return tab == null ? null : new AdSlot(tab.id, tab.labelIcon, tab.labelText, tab.targetURL);
    }

    /** Null for a slot that is not inline; a position other than BOTTOM means TOP. */
    public InlineAdSlot mapInlineAdSlot(RawCapiAdSlot rawAdSlot) {
        RawCapiAdSlot.RawVipInline inline = rawAdSlot.getVipInline();
        if (inline == null) return null;
        return new InlineAdSlot("BOTTOM".equals(inline.position) ? InlineAdSlot.Position.BOTTOM : InlineAdSlot.Position.TOP);
    }
}
