package com.ebay.app.postAd.events;

import android.content.Intent;

/** The result of the barcode scanner the post form opened (sticky until the VIN field takes it). */
public class BarcodeScanEvent {
    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public BarcodeScanEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
