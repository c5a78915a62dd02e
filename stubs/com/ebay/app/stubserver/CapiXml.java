// Stand-in of the classifieds API server: the XML documents of its CAPI side (what the app's Simple XML
// models RawCapiAd, RawLocations/RawCapiLocation, CapiCategories, RawCapiAttribute, RawCapiUserProfile,
// RawCapiSearchSuggestions, RawCapiSavedSearch(List) and RawCapiError read), and the reading of an ad the app posts.
package com.ebay.app.stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

final class CapiXml {
    static final String NS = "http://www.marketplace.example/schema/";
    /** The namespaces RawCapiAd declares, with its prefixes. */
    private static final String AD_NAMESPACES = " xmlns:ad=\"" + NS + "ad/v1\" xmlns:cat=\"" + NS + "category/v1\""
            + " xmlns:loc=\"" + NS + "location/v1\" xmlns:attr=\"" + NS + "attribute/v1\" xmlns:types=\"" + NS + "types/v1\""
            + " xmlns:pic=\"" + NS + "picture/v1\" xmlns:user=\"" + NS + "user/v1\"";
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    /** Picture sizes; each is a link rel of a picture. */
    static final String[] PICTURE_RELS = {"thumbnail", "normal", "large", "extraLarge"};

    private final Store store;

    CapiXml(Store store) {
        this.store = store;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void el(StringBuilder b, String name, String text) {
        if (text != null) {
            b.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
        }
    }

    String categories() {
        StringBuilder b = new StringBuilder(HEAD).append("<cat:categories xmlns:cat=\"" + NS + "category/v1\" locale=\"en_CA\">");
        category(b, store.categoryRoot, true);
        return b.append("</cat:categories>").toString();
    }

    private void category(StringBuilder b, Store.Node n, boolean withChildren) {
        b.append("<cat:category id=\"").append(n.id).append("\">");
        el(b, "cat:id-name", n.idName);
        el(b, "cat:localized-name", n.name);
        el(b, "cat:parent-id", n.parentId);
        if (withChildren) {
            for (Store.Node c : n.children) {
                category(b, c, true);
            }
        }
        b.append("</cat:category>");
    }

    /** The location tree, or with chain given, just that path from the root down (nearest location). */
    String locations(List<Store.Node> chain) {
        StringBuilder b = new StringBuilder(HEAD)
                .append("<loc:locations xmlns:loc=\"http://www.belrevex.com/schema/location/v1\" locale=\"en_CA\">");
        location(b, chain == null ? store.locationRoot : chain.get(0), chain, 1);
        return b.append("</loc:locations>").toString();
    }

    private void location(StringBuilder b, Store.Node n, List<Store.Node> chain, int level) {
        b.append("<loc:location id=\"").append(n.id).append("\">");
        el(b, "loc:id-name", n.idName);
        el(b, "loc:localized-name", n.name);
        el(b, "loc:latitude", n.lat == null ? null : n.lat.toString());
        el(b, "loc:longitude", n.lng == null ? null : n.lng.toString());
        el(b, "loc:parent-id", n.parentId);
        if (chain == null) {
            for (Store.Node c : n.children) {
                location(b, c, null, level + 1);
            }
        } else if (level < chain.size()) {
            location(b, chain.get(level), chain, level + 1);
        }
        b.append("</loc:location>");
    }

    String ad(Store.Ad ad) {
        StringBuilder b = new StringBuilder(HEAD);
        ad(b, ad, AD_NAMESPACES);
        return b.toString();
    }

    /** An ad list: total is the number of all matches, ads the page; histogram may be null. */
    String ads(int total, List<Store.Ad> page, Map<String, Integer> histogram) {
        StringBuilder b = new StringBuilder(HEAD).append("<ad:ads").append(AD_NAMESPACES).append(" total=\"").append(total).append("\">");
        for (Store.Ad ad : page) {
            ad(b, ad, "");
        }
        if (histogram != null) {
            b.append("<ad:histogram name=\"category\">");
            for (Map.Entry<String, Integer> e : histogram.entrySet()) {
                b.append("<ad:entry key=\"").append(e.getKey()).append("\" count=\"").append(e.getValue()).append("\"/>");
            }
            b.append("</ad:histogram>");
        }
        return b.append("</ad:ads>").toString();
    }

    private void ad(StringBuilder b, Store.Ad ad, String namespaces) {
        b.append("<ad:ad").append(namespaces).append(" id=\"").append(ad.id).append("\" locale=\"en_CA\">");
        b.append("<ad:ad-status><types:value>").append(ad.status).append("</types:value></ad:ad-status>");
        el(b, "ad:title", ad.title);
        el(b, "ad:description", ad.description);
        el(b, "ad:email", ad.email);
        el(b, "ad:phone", ad.phone);
        el(b, "ad:poster-contact-name", ad.posterName);
        el(b, "ad:listing-tags", ad.listingTags);
        el(b, "ad:ad-source-id", ad.sourceId);
        // the ways to contact the poster: chat and email through the server, a call or SMS where the ad has a number
        boolean phone = ad.phone != null && !ad.phone.isEmpty();
        b.append("<ad:contact-methods><ad:contact-method name=\"chat\" enabled=\"true\"/><ad:contact-method name=\"email\" enabled=\"true\"/>")
                .append("<ad:contact-method name=\"phone\" enabled=\"").append(phone).append("\"/><ad:contact-method name=\"sms\" enabled=\"")
                .append(phone).append("\"/></ad:contact-methods>");
        el(b, "ad:user-id", ad.userId);
        el(b, "ad:start-date-time", ad.posted);
        el(b, "ad:modification-date-time", ad.posted);
        b.append("<ad:price><types:price-type><types:value>").append(esc(ad.priceType)).append("</types:value></types:price-type>");
        el(b, "types:amount", ad.price);
        b.append("<types:currency-iso-code localized-label=\"$\"><types:value>CAD</types:value></types:currency-iso-code></ad:price>");
        b.append("<ad:ad-type><types:value>").append(esc(ad.adType)).append("</types:value></ad:ad-type>");
        Store.Node cat = store.categories.get(ad.categoryId);
        if (cat != null) {
            category(b, cat, false);
        }
        Store.Node loc = store.locations.get(ad.locationId);
        if (loc != null) {
            b.append("<loc:locations><loc:location id=\"").append(loc.id).append("\">");
            el(b, "loc:id-name", loc.idName);
            el(b, "loc:localized-name", loc.name);
            el(b, "loc:latitude", loc.lat == null ? null : loc.lat.toString());
            el(b, "loc:longitude", loc.lng == null ? null : loc.lng.toString());
            b.append("</loc:location></loc:locations>");
            if (loc.lat != null) {   // the ad's address: its place
                b.append("<ad:ad-address>");
                el(b, "types:city", loc.name);
                el(b, "types:full-address", loc.name);
                el(b, "types:latitude", loc.lat.toString());
                el(b, "types:longitude", loc.lng.toString());
                b.append("</ad:ad-address>");
            }
        }
        b.append("<attr:attributes>");
        for (Map.Entry<String, String> a : ad.attributes.entrySet()) {
            b.append("<attr:attribute name=\"").append(esc(a.getKey())).append("\" type=\"STRING\"><attr:value>")
                    .append(esc(a.getValue())).append("</attr:value></attr:attribute>");
        }
        b.append("</attr:attributes><pic:pictures>");
        for (String url : ad.pictures) {
            b.append("<pic:picture>");
            for (String rel : PICTURE_RELS) {
                b.append("<pic:link rel=\"").append(rel).append("\" href=\"").append(esc(url)).append("\"/>");
            }
            b.append("</pic:picture>");
        }
        b.append("</pic:pictures><ad:view-ad-count>").append(ad.views).append("</ad:view-ad-count>");
        b.append("<ad:link rel=\"similar-items\" href=\"ads/").append(ad.id).append("/similar-items\"/>");
        PurchaseEndpoints.featuresActive(b, ad);
        if (ad.featureGroup != null) {
            b.append("<feat:feature-group-active xmlns:feat=\"").append(NS).append("feature/v1\" name=\"").append(esc(ad.featureGroup)).append("\"/>");
        }
        AdDetailsEndpoints.links(b, ad);
        AdTabEndpoints.slots(b, ad, store.baseUrl);
        b.append("</ad:ad>");
    }

    /** Search suggestions (what RawCapiSearchSuggestions reads): each keyword with the ids of its categories. */
    static String suggestions(Map<String, List<String>> suggestions) {
        StringBuilder b = new StringBuilder(HEAD).append("<sug:suggestions xmlns:sug=\"" + NS + "suggestions/v1\">");
        for (Map.Entry<String, List<String>> s : suggestions.entrySet()) {
            b.append("<sug:suggestion>");
            el(b, "sug:keyword", s.getKey());
            b.append("<sug:categories>");
            for (String id : s.getValue()) {
                b.append("<sug:category id=\"").append(esc(id)).append("\"/>");
            }
            b.append("</sug:categories></sug:suggestion>");
        }
        return b.append("</sug:suggestions>").toString();
    }

    /**
     * A posted saved search (the XML RawCapiSavedSearch writes) as stored under id: the alert element with its id
     * set. One without a search link is refused.
     */
    static String alert(byte[] body, String id) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element link = child(root, "search-link");
        if (link == null || link.getAttribute("href").isEmpty()) {
            throw new Store.BadRequest("search-link", "A saved search needs its search link.");
        }
        root.setAttribute("id", id);
        java.io.StringWriter out = new java.io.StringWriter();
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new javax.xml.transform.dom.DOMSource(root), new javax.xml.transform.stream.StreamResult(out));
        return out.toString();
    }

    /** A page of saved searches (what RawCapiSavedSearchList reads): total counts them all. */
    static String alerts(int total, List<String> page) {
        StringBuilder b = new StringBuilder(HEAD).append("<notif:alerts xmlns:notif=\"" + NS + "notifications/v1\">");
        b.append("<paging numFound=\"").append(total).append("\"/>");
        for (String alert : page) {
            b.append(alert);
        }
        return b.append("</notif:alerts>").toString();
    }

    /** The answer to an uploaded picture: one picture with a link per size. */
    static String picture(String url) {
        StringBuilder b = new StringBuilder(HEAD).append("<pic:picture xmlns:pic=\"" + NS + "picture/v1\">");
        for (String rel : PICTURE_RELS) {
            b.append("<pic:link rel=\"").append(rel).append("\" href=\"").append(esc(url)).append("\"/>");
        }
        return b.append("</pic:picture>").toString();
    }

    String userProfile(Store.User u, int activeAds) {
        StringBuilder b = new StringBuilder(HEAD)
                .append("<user:user-profile xmlns:user=\"http://www.belrevex.com/schema/user/v1\">");
        el(b, "user:user-id", u.id);
        el(b, "user:user-email", u.email);
        el(b, "user:primary-contact-email", u.email);
        el(b, "user:user-display-name", u.name);
        el(b, "user:user-phone-number", u.phone);
        el(b, "user:user-registration-date", u.registered);
        el(b, "user:user-active-ad-count", String.valueOf(activeAds));
        el(b, "user:p2p-paypal-linked", String.valueOf(u.paypalLinked));
        el(b, "user:user-website-url", u.dealerWebsite);
        return b.append("</user:user-profile>").toString();
    }

    /** The body RawCapiError reads: a message, and the field's xpath when a field is at fault. */
    static String error(String field, String message) {
        StringBuilder b = new StringBuilder(HEAD).append("<api-base-error>");
        if (field == null) {
            b.append("<api-errors><api-error><message>").append(esc(message)).append("</message></api-error></api-errors><api-field-errors/>");
        } else {
            b.append("<api-errors/><api-field-errors><api-field-error><api-errors><api-error><message>").append(esc(message))
                    .append("</message></api-error></api-errors><field-xpath>").append(esc(field)).append("</field-xpath></api-field-error></api-field-errors>");
        }
        return b.append("</api-base-error>").toString();
    }

    /** Reads a posted ad (the XML RawCapiAd writes); elements are matched by local name. */
    static Store.Ad readAd(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        Store.Ad ad = new Store.Ad();
        ad.title = text(child(root, "title"));
        ad.description = text(child(root, "description"));
        ad.email = text(child(root, "email"));
        ad.phone = text(child(root, "phone"));
        ad.posterName = text(child(root, "poster-contact-name"));
        ad.listingTags = text(child(root, "listing-tags"));
        ad.userId = text(child(root, "user-id"));
        Element price = child(root, "price");
        String amount = text(child(price, "amount"));
        ad.price = amount == null ? "" : amount;
        String priceType = text(child(child(price, "price-type"), "value"));
        ad.priceType = priceType == null ? ad.priceType : priceType;
        String adType = text(child(child(root, "ad-type"), "value"));
        ad.adType = adType == null ? ad.adType : adType;
        Element category = child(root, "category");
        ad.categoryId = category == null ? null : category.getAttribute("id");
        for (Element loc : children(child(root, "locations"), "location")) {
            ad.locationId = loc.getAttribute("id");
        }
        for (Element attr : children(child(root, "attributes"), "attribute")) {
            List<Element> values = children(attr, "value");
            if (!values.isEmpty()) {
                ad.attributes.put(attr.getAttribute("name"), text(values.get(0)));
            }
        }
        for (Element picture : children(child(root, "pictures"), "picture")) {
            String href = null;
            for (Element link : children(picture, "link")) {
                href = href == null || "normal".equals(link.getAttribute("rel")) ? link.getAttribute("href") : href;
            }
            if (href != null) {
                ad.pictures.add(href);
            }
        }
        return ad;
    }

    static List<Element> children(Element parent, String localName) {
        List<Element> found = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                found.add((Element) n);
            }
        }
        return found;
    }

    static Element child(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0);
    }

    static String text(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }
}
