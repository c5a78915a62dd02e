/*
 * Turns a VIP view into a viewAd event and hands it to the transmitter, which runs the send on its
 * executor.
 */
package com.ebay.app.common.analytics.ebayTracking;

import java.util.Date;

/**
 * This class is responsible for tracking events to Hadoop. Note at the moment this is only for VIP views.
 */
class HadoopTracking {

    HadoopTransmitter mTransmitter;

    public HadoopTracking(HadoopTransmitter transmitter) {
        mTransmitter = transmitter;
    }

    public HadoopTracking() {
        this(new HadoopTransmitter());
    }

    public void trackVIPView(VIPOrigin vipOrigin, String correlationId, String adId,
                             String streamId, String hashedUserId) {
        final HadoopAnalyticsEvent event = new HadoopAnalyticsEvent();
        event.eventType = HadoopConstants.Events.VIEW_AD;
        event.origin    = vipOrigin.toString();
        // Null identifiers become empty strings, so every text field is present; vipOrigin must
        // not be null, because its toString is called.
        event.correlationId = null == correlationId ? "" :correlationId;
        event.adId      = null == adId ? "" : adId;
        event.streamId  = null == streamId ? "" : streamId;
        event.hashedUserId = null == hashedUserId ? "" : hashedUserId;
        // The timestamp records when the event was built, not when it was sent.
        event.timestamp = new Date().getTime();

        mTransmitter.sendEvent(event);
    }

}
