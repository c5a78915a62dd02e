/*
 * Holds XML namespace URIs for the API schemas, together with their prefixes, as compile-time
 * string constants. Each URI appears in three forms: as a bare URI, as an NS_ pair in prefix=URI
 * form, and as a bare prefix in Prefix. In every NS_ string, the text before the equals sign
 * matches the Prefix constant with the same name. The NS_ pairs are built by concatenating
 * constants, so they are still compile-time constants and can be used in annotations.
 */
package com.ebay.app.common.models;

public class Namespaces {

    /**
     * Full namespace URIs. They share one base and differ only in the schema segment that comes
     * before the version segment.
     */
    public static final String AD = "http://www.schemas.example/schema/ad/v1";
    public static final String PICTURE = "http://www.schemas.example/schema/picture/v1";
    public static final String VIDEO = "http://www.schemas.example/schema/video/v1";
    public static final String ECHELON = "http://www.schemas.example/schema/echelon/v1";
    public static final String FEED = "http://www.schemas.example/schema/feed/v1";
    public static final String COUNTER = "http://www.schemas.example/schema/counter/v1";
    public static final String STAT = "http://www.schemas.example/schema/stat/v1";
    public static final String VRN = "http://www.schemas.example/schema/vrn/v1";
    public static final String FLAG = "http://www.schemas.example/schema/flag/v1";
    public static final String FEATURE = "http://www.schemas.example/schema/feature/v1";
    public static final String RATE = "http://www.schemas.example/schema/rate/v1";
    public static final String REPLY = "http://www.schemas.example/schema/reply/v1";
    public static final String PAYMENT = "http://www.schemas.example/schema/payment/v1";
    public static final String CATEGORY = "http://www.schemas.example/schema/category/v1";
    public static final String LOCATION = "http://www.schemas.example/schema/location/v1";
    public static final String ORDER = "http://www.schemas.example/schema/order/v1";
    public static final String SUGGESTION = "http://www.schemas.example/schema/suggestion/v1";
    public static final String SUGGESTIONS = "http://www.schemas.example/schema/suggestions/v1";
    public static final String NOTICE = "http://www.schemas.example/schema/notice/v1";
    public static final String TYPES = "http://www.schemas.example/schema/types/v1";
    public static final String ATTRIBUTE = "http://www.schemas.example/schema/attribute/v1";
    public static final String NOTIFICATIONS = "http://www.schemas.example/schema/notifications/v1";
    public static final String USER = "http://www.schemas.example/schema/user/v1";

    /**
     * Prefix and URI joined by an equals sign. For example, NS_PAYMENT is pay, then an equals
     * sign, then the PAYMENT URI. NOTICE and SUGGESTIONS have URIs above but no pair here.
     */
    public static final String NS_AD = "ad=" + AD;
    public static final String NS_PICTURE = "pic=" + PICTURE;
    public static final String NS_VIDEO = "vid=" + VIDEO;
    public static final String NS_ECHELON = "ech=" + ECHELON;
    public static final String NS_FEED = "feed=" + FEED;
    public static final String NS_COUNTER = "count=" + COUNTER;
    public static final String NS_STAT = "stat=" + STAT;
    public static final String NS_VRN = "vrn=" + VRN;
    public static final String NS_FLAG = "flag=" + FLAG;
    public static final String NS_FEATURE = "feature=" + FEATURE;
    public static final String NS_RATE = "rate=" + RATE;
    public static final String NS_REPLY = "reply=" + REPLY;
    public static final String NS_PAYMENT = "pay=" + PAYMENT;
    public static final String NS_CATEGORY = "cat=" + CATEGORY;
    public static final String NS_LOCATION = "loc=" + LOCATION;
    public static final String NS_ORDER = "ord=" + ORDER;
    public static final String NS_SUGGESTION = "sug=" + SUGGESTION;
    public static final String NS_TYPES = "types=" + TYPES;
    public static final String NS_ATTRIBUTE = "attr=" + ATTRIBUTE;
    public static final String NS_NOTIFICATIONS = "notif=" + NOTIFICATIONS;
    public static final String NS_USER = "user=" + USER;

    /**
     * The bare prefixes, which are the same strings that begin the NS_ pairs. The class is not
     * static, but its fields are static final constants, so they are read as Namespaces.Prefix.X
     * with no outer instance. NOTICE has a prefix here even though it has no NS_ pair, and
     * SUGGESTIONS has no prefix.
     */
    public class Prefix {
        public static final String AD = "ad";
        public static final String PICTURE = "pic";
        public static final String VIDEO = "vid";
        public static final String ECHELON = "ech";
        public static final String FEED = "feed";
        public static final String COUNTER = "count";
        public static final String STAT = "stat";
        public static final String VRN = "vrn";
        public static final String FLAG = "flag";
        public static final String FEATURE = "feature";
        public static final String RATE = "rate";
        public static final String REPLY = "reply";
        /**
         * Several prefixes are shortened from the constant name, such as pay, cat, loc, ord and
         * sug. Any change here must match the text before the equals sign in the NS_ pair of the
         * same name.
         */
        public static final String PAYMENT = "pay";
        public static final String CATEGORY = "cat";
        public static final String LOCATION = "loc";
        public static final String ORDER = "ord";
        public static final String SUGGESTION = "sug";
        public static final String NOTICE = "notice";
        public static final String TYPES = "types";
        public static final String ATTRIBUTE = "attr";
        public static final String NOTIFICATIONS = "notif";
        public static final String USER = "user";
    }
}
