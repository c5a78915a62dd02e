package com.ebay.app.postAd.events;

/** Sticky while the VIN lookup dialog waits to be shown (the VIN view shows it when it can). */
public class VinDialogEvent {
}
