/*
 * DragController calls these on the view under the finger: enter and exit as the finger crosses
 * its bounds, over while it stays, and on release exit, then acceptDrop and onDrop.
 */
package com.ebay.app.postAd.drag;

/** A view a dragged cell can be dropped on. */
public interface DropTarget {
    /**
     * DragController passes 0 as the pointerId.
     */
    void onDrop(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo);

    void onDragEnter(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo);

    /**
     * DragController passes 0 for both offsets.
     */
    void onDragOver(DragEvent event, int x, int y, int xOffset, int yOffset, DragSource source, Object dragInfo);

    void onDragExit(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo);

    boolean acceptDrop(DragEvent event, int actionCode, int x, int y, int pointerId, DragSource source, Object dragInfo);
}
