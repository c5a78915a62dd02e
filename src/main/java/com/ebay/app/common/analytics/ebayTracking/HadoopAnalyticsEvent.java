/*
 * Holds the fields of one tracking event. HadoopTracking fills it, and Gson serialises it as the
 * request body of a VIP view. toString gives a readable form for log lines.
 */
package com.ebay.app.common.analytics.ebayTracking;

/**
 * This class represents an event that will be sent to Hadoop
 */
class HadoopAnalyticsEvent {
    String eventType;
    String origin;
    String correlationId;
    /**
     * Milliseconds since the epoch, taken from the current Date when the event is built.
     */
    long timestamp;
    String adId;
    String streamId;
    String hashedUserId;

    @Override
    public String toString() {
        return "Event{" +
                "eventType='" + eventType + '\'' +
                ", origin='" + origin + '\'' +
                ", correlationId='" + correlationId + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", adId='" + adId + '\'' +
                ", streamId='" + streamId + '\'' +
                ", hashedUserId='" + hashedUserId + '\'' +
                '}';
    }
}
