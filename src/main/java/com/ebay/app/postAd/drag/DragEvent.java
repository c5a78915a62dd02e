package com.ebay.app.postAd.drag;

/** One drag, from the lift of a cell to its drop: where the finger is now. */
public class DragEvent {
    public float x;
    public float y;

    DragEvent(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
