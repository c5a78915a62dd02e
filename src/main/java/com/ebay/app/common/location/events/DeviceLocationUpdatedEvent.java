package com.ebay.app.common.location.events;

/** The device's location gave the search new locations. */
public class DeviceLocationUpdatedEvent {
}
