// Stand-in for what a car ad's details link to: its extended info on the classifieds API (the car's
// details) and the vehicle history reports of the report sites (CarProof's and the site's own), as
// pages computed from the ad. A car ad is one with a "carmake" attribute. An ad of a poster with a
// store locations page links to it, an ad from a partner site to its page there.
package com.ebay.app.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class AdDetailsEndpoints {
    private AdDetailsEndpoints() {
    }

    /** A car ad's links (its reports) and extended info (its details), a partner site's page, and the poster's store locations, in the ad's XML. */
    static void links(StringBuilder b, Store.Ad ad) {
        boolean car = ad.attributes.containsKey("carmake");
        if (car) {
            b.append("<ad:link rel=\"carproof\" href=\"/reports/carproof/").append(ad.id).append("\"/>");
            b.append("<ad:link rel=\"vehicle-report\" href=\"/reports/vehicle/").append(ad.id).append("\"/>");
        }
        if (ad.website != null) {   // a partner site's listing: its page there
            b.append("<ad:link rel=\"external-website\" href=\"").append(CapiXml.esc(ad.website)).append("\"/>");
        }
        if (car || ad.storeLocatorUrl != null) {
            b.append("<ad:extended-info>");
            if (car) {
                b.append("<ad:link rel=\"vehicle-details\" href=\"/api/ads/").append(ad.id).append("/extended-info/vehicle-details\"/>");
            }
            if (ad.storeLocatorUrl != null) {   // the poster's store locations
                b.append("<ad:property-group><ad:property name=\"multi_location_url\"><ad:value>")
                        .append(CapiXml.esc(ad.storeLocatorUrl)).append("</ad:value></ad:property></ad:property-group>");
            }
            b.append("</ad:extended-info>");
        }
    }

    /**
     * GET api/ads/{id}/extended-info/vehicle-details (the car's attributes, a property group) and
     * GET reports/{carproof|vehicle}/{id} (the report page); null for any other request.
     */
    static ClassifiedsApiServer.Reply handle(Store store, String method, String root, List<String> path) {
        if (!method.equals("GET")) {
            return null;
        }
        if (root.equals("api") && path.size() == 4 && path.get(0).equals("ads") && path.get(2).equals("extended-info")) {
            Store.Ad ad = store.ad(path.get(1));
            if (ad == null || !ad.attributes.containsKey("carmake") || !path.get(3).equals("vehicle-details")) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No such extended info"));
            }
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ad:extended-info xmlns:ad=\"")
                    .append(CapiXml.NS).append("ad/v1\"><ad:property-group>");
            for (Map.Entry<String, String> a : ad.attributes.entrySet()) {
                b.append("<ad:property name=\"").append(CapiXml.esc(a.getKey())).append("\"><ad:value>")
                        .append(CapiXml.esc(a.getValue())).append("</ad:value></ad:property>");
            }
            return ClassifiedsApiServer.xml(200, b.append("</ad:property-group></ad:extended-info>").toString());
        }
        if (root.equals("reports") && path.size() == 2 && (path.get(0).equals("carproof") || path.get(0).equals("vehicle"))) {
            Store.Ad ad = store.ad(path.get(1));
            if (ad == null || !ad.attributes.containsKey("carmake")) {
                return null;
            }
            StringBuilder page = new StringBuilder("<html><body><h1>")
                    .append(path.get(0).equals("carproof") ? "CarProof report" : "Vehicle report").append("</h1><p>")
                    .append(CapiXml.esc(ad.title)).append("</p><ul>");
            for (Map.Entry<String, String> a : ad.attributes.entrySet()) {
                page.append("<li>").append(CapiXml.esc(a.getKey())).append(": ").append(CapiXml.esc(a.getValue())).append("</li>");
            }
            return new ClassifiedsApiServer.Reply(200, "text/html; charset=UTF-8",
                    page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }
}
