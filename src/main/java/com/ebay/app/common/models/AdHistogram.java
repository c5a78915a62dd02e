/*
 * Holder for a string-to-string histogram table; the getter returns the stored table itself, so
 * callers' changes show here.
 */
package com.ebay.app.common.models;

import java.util.Hashtable;

public class AdHistogram {
    private Hashtable<String, String> histogram;

    public Hashtable<String, String> getHistogram() {
        return this.histogram;
    }

    public void setHistogram(Hashtable<String, String> histogram) {
        this.histogram = histogram;
    }
}
