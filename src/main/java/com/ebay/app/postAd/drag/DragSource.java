package com.ebay.app.postAd.drag;

/** Where a drag starts: the view whose cell the user lifted. */
public interface DragSource {
}
