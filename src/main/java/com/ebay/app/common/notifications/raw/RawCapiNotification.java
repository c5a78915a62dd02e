/*
 * Maps one notification element to fields through Simple XML, with the feature type and delivery
 * type each held in a nested element that carries a value child.
 */
package com.ebay.app.common.notifications.raw;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Representation of a notifications:xml/notifications/notification node.
 */
@Root(strict = false)
public class RawCapiNotification {

    @Element(name = "user-id")
    public String userId;

    @Element(name = "notificationFeatureType")
    public RawCapiNotificationType notificationFeatureType;

    @Element(name = "notificationType")
    public RawCapiNotificationType notificationType;

    @Attribute(name = "id", required = false)
    public String id;

    /**
     * Has no Simple XML annotation, so it is neither read from nor written to the XML.
     */
    public boolean enabled;

    public RawCapiNotification() {
        // Objects made with this constructor start with a delivery type of PUSH.
        notificationType = new RawCapiNotificationType("PUSH");
    }

    @Root(strict = false)
    public static class RawCapiNotificationType {
        @Element(name = "value")
        public String value;

        public RawCapiNotificationType() {
        }

        public RawCapiNotificationType(String value) {
            this.value = value;
        }
    }
}
