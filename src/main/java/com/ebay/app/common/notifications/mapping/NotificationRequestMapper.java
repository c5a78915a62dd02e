/*
 * Converts between the app's subscription request and the CAPI notifications body. toRawRequest
 * stamps the device id into the body and into each entry's user, then copies each notification's
 * type, extra and optional notification type. mapFromRaw turns the body's entries back into
 * notifications and drops the device fields.
 */
package com.ebay.app.common.notifications.mapping;

import com.ebay.app.common.data.EntityMapper;
import com.ebay.app.common.networking.DeviceIdProvider;
import com.ebay.app.common.notifications.models.Notification;
import com.ebay.app.common.notifications.models.NotificationSubscriptionRequest;
import com.ebay.app.common.notifications.raw.RawCapiNotification;
import com.ebay.app.common.notifications.raw.RawCapiNotificationsBody;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the CAPI notifications body of a subscription request for this device (the device is the
 * subscribing user), and maps the body CAPI answers back to the subscriptions it holds.
 */
public class NotificationRequestMapper implements EntityMapper<NotificationSubscriptionRequest, RawCapiNotificationsBody> {

    public RawCapiNotificationsBody toRawRequest(NotificationSubscriptionRequest request) {
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
        RawCapiNotificationsBody body = new RawCapiNotificationsBody();
        // Both fields end up with the same ANDROID_ID value, because getId() just returns
        // getDeviceId().
        body.deviceId = deviceIdProvider.getDeviceId();
        body.uuid = deviceIdProvider.getId();
        for (Notification notification : request.getSubscriptions()) {
            RawCapiNotification raw = new RawCapiNotification();
            // The device stands in as the subscribing user, so every entry carries the same id as
            // the body.
            raw.userId = body.deviceId;
            raw.id = notification.extra;
            raw.notificationFeatureType = new RawCapiNotification.RawCapiNotificationType(notification.type.toString());
            // A notification without a notification type leaves the raw field untouched rather
            // than sending an empty type.
            if (notification.notificationType != null) {
                raw.notificationType = new RawCapiNotification.RawCapiNotificationType(notification.notificationType.toString());
            }
            body.notificationData.add(raw);
        }
        return body;
    }

    @Override
    public NotificationSubscriptionRequest mapFromRaw(RawCapiNotificationsBody raw) {
        List<Notification> subscriptions = new ArrayList<>();
        // A null body or a null list gives a request holding an empty list, never a null one.
        if (raw != null && raw.notificationData != null) {
            for (RawCapiNotification rawNotification : raw.notificationData) {
                Notification notification = new Notification(Notification.Type.fromString(rawNotification.notificationFeatureType.value), rawNotification.id);
                notification.notificationType = Notification.NotificationType.fromString(rawNotification.notificationType.value);
                subscriptions.add(notification);
            }
        }
        return new NotificationSubscriptionRequest(subscriptions);
    }
}
