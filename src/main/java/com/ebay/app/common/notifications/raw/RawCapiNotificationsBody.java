/*
 * Maps the namespaced notifications root element: device id and uuid are required, the push
 * service is optional, and notification entries sit directly under the root.
 */
package com.ebay.app.common.notifications.raw;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Representation of a notifications:xml node.
 */
@Root(name = "notifications", strict = false)
@Namespace(reference = "http://www.marketplace.example/schema/notifications/v1")
public class RawCapiNotificationsBody {

    @Element(name = "deviceid")
    public String deviceId;

    @Element(name = "uuid")
    public String uuid;

    @Element(name = "push-service", required = false)
    public String pushService;

    /**
     * Starts as an empty list, so a body built in code can take entries through add without a null
     * check.
     */
    @ElementList(entry = "notification", inline = true, required = false)
    public List<RawCapiNotification> notificationData = new ArrayList<>();

}
