/*
 * Turns raw ad slot entries into three typed lists: custom VIP tabs, Treebay slots and inline VIP
 * slots. Each public map method walks the whole input and keeps only entries whose matching
 * sub-object is present, so one raw entry can appear in several lists or in none. Input order is
 * kept, and the raw list must not be null.
 */
package com.ebay.app.common.models.mapping;

import com.ebay.app.common.models.ad.adTabs.AdSlot;
import com.ebay.app.common.models.ad.adTabs.InlineAdSlot;
import com.ebay.app.common.models.ad.adTabs.TreebayAdSlot;
import com.ebay.app.common.models.ad.raw.RawPapiAdSlot;

import java.util.ArrayList;
import java.util.List;

public class PapiAdSlotMapper {
    private static final String TAG = PapiAdSlotMapper.class.getSimpleName();

    List<TreebayAdSlot> mapTreebayAdSlots(List<RawPapiAdSlot> rawAdSlots) {
        List<TreebayAdSlot> treeBayAdSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : rawAdSlots) {
            conditionallyAddTreebayAdSlot(treeBayAdSlots, rawAdSlot);
        }
        return treeBayAdSlots;
    }

    public List<AdSlot> mapAdSlots(List<RawPapiAdSlot> rawAdSlots) {
        List<AdSlot> adSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : rawAdSlots) {
            conditionallyAddAdSlot(adSlots, rawAdSlot);
        }
        return adSlots;
    }

    public List<InlineAdSlot> mapInlineAdSlots(List<RawPapiAdSlot> rawAdSlots) {
        List<InlineAdSlot> vipInlineAdSlots = new ArrayList<>();
        for (RawPapiAdSlot rawAdSlot : rawAdSlots) {
            conditionallyAddInlineAdSlot(vipInlineAdSlots, rawAdSlot);
        }
        return vipInlineAdSlots;
    }

    private void conditionallyAddAdSlot(List<AdSlot> adSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawVipCustomTab vipCustomTab = rawAdSlot.getVipCustomTab();
        if (vipCustomTab != null) {
            adSlots.add(new AdSlot(vipCustomTab.id, vipCustomTab.labelIcon, vipCustomTab.labelText));
        }
    }

    private void conditionallyAddTreebayAdSlot(List<TreebayAdSlot> adSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawSrpTreebay srpTreebay = rawAdSlot.getSrpTreebay();
        if (srpTreebay != null) {
            // TreebayAdSlot takes the search URL first and then the item URL, which is the reverse
            // of the raw field order.
            adSlots.add(new TreebayAdSlot(srpTreebay.searchUrl, srpTreebay.itemUrl));
        }
    }

    private void conditionallyAddInlineAdSlot(List<InlineAdSlot> inlineAdSlots, RawPapiAdSlot rawAdSlot) {
        RawPapiAdSlot.RawVipInline vipInline = rawAdSlot.getVipInline();
        if (vipInline != null) {
            InlineAdSlot inlineAdSlot = new InlineAdSlot(mapInlineAdPosition(vipInline.position));
            inlineAdSlots.add(inlineAdSlot);
        }
    }

    /**
     * Only the exact, case-sensitive string BOTTOM gives BOTTOM; null, bottom, TOP or any other
     * value falls back to TOP.
     */
    private InlineAdSlot.Position mapInlineAdPosition(String position) {
        if (position != null && position.equals("BOTTOM")) {
            return InlineAdSlot.Position.BOTTOM;
        } else {
            return InlineAdSlot.Position.TOP;
        }
    }

}
