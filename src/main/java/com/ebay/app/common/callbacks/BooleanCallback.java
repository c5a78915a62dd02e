/*
 * Declares a one-method callback that receives a single boolean result.
 */
package com.ebay.app.common.callbacks;

public interface BooleanCallback {
    void onResult(boolean b);
}
