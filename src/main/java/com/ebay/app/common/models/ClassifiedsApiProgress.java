/*
 * Mutable record of API progress counts, or of a message with its callback object.
 */
package com.ebay.app.common.models;

public class ClassifiedsApiProgress {
    public Object callbackObject;
    public int completed;
    public int failed;
    public String message;
    public int progress;
    public int total;

    @Override
    public String toString() {
        // With no message, the counts are printed; once a message is set, only the message and
        // callback object are shown.
        if (this.message == null) {
            return "total: " + this.total + " completed: " + this.completed + " failed: " + this.failed + " progress: " + this.progress;
        }
        return "message: '" + this.message + "' callbackObject: " + this.callbackObject;
    }
}
