// Stand-in for the ad tabs of the classifieds API: an ad's custom tabs (the seed data's "adSlots": id and label) in
// the ad's XML as its adSlots, and each tab's page (GET adtabs/{slotId}/{adId}: HTML made from the ad).
package com.ebay.app.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class AdTabEndpoints {
    private AdTabEndpoints() {
    }

    /** The ad's tabs as RawCapiAd reads them (adSlots of type CUSTOM_TAB), each pointing at its page under base. */
    static void slots(StringBuilder b, Store.Ad ad, String base) {
        if (ad.adSlots.isEmpty()) {
            return;
        }
        b.append("<ad:adSlots>");
        for (Map.Entry<String, String> slot : ad.adSlots.entrySet()) {
            b.append("<ad:adSlot><ad:adSlotType><ad:value>CUSTOM_TAB</ad:value></ad:adSlotType><ad:vipCustomTab id=\"")
                    .append(CapiXml.esc(slot.getKey())).append("\" labelText=\"").append(CapiXml.esc(slot.getValue()))
                    .append("\" labelIcon=\"\" targetURL=\"").append(CapiXml.esc(base + "adtabs/" + slot.getKey() + "/" + ad.id))
                    .append("\"/></ad:adSlot>");
        }
        b.append("</ad:adSlots>");
    }

    /** GET adtabs/{slotId}/{adId}: the tab's page for the ad; null for any other request or a tab the ad lacks. */
    static ClassifiedsApiServer.Reply handle(Store store, String method, String root, List<String> path) {
        if (!method.equals("GET") || !root.equals("adtabs") || path.size() != 2) {
            return null;
        }
        Store.Ad ad = store.ad(path.get(1));
        String label = ad == null ? null : ad.adSlots.get(path.get(0));
        if (label == null) {
            return null;
        }
        String html = "<html><body><h1>" + CapiXml.esc(label) + "</h1><p>" + CapiXml.esc(ad.title) + ", " + CapiXml.esc(ad.price)
                + "</p></body></html>";
        return new ClassifiedsApiServer.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
