/*
 * Runs a drag from lift to drop. startDrag stores the source and the drag info and tells the
 * listeners; the owner must then feed touches to onTouchEvent. onTouchEvent finds the drop target
 * under the screen point and sends it enter, over or exit calls as the finger moves. Up or cancel
 * ends the drag, and only an up on a target that accepts the drop delivers it. Listeners and
 * targets stay registered across drags until clear.
 */
package com.ebay.app.postAd.drag;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a lifted cell under the finger: tells its listeners when a drag starts and ends, and the
 * drop targets under the finger when it enters, moves over, leaves or drops on them.
 */
public class DragController {
    public interface DragListener {
        void onDragStart(DragEvent event, Object dragInfo);

        void onDragEnd();
    }

    private final List<DragListener> mListeners = new ArrayList<>();
    private final List<DropTarget> mDropTargets = new ArrayList<>();
    /**
     * Not null exactly while a drag runs; isDragging and onTouchEvent test it.
     */
    private DragEvent mEvent;
    private DragSource mSource;
    private Object mDragInfo;
    /**
     * The target under the finger at the last touch; comparing against it tells entering from
     * staying.
     */
    private DropTarget mLastTarget;

    public void addDragListener(DragListener listener) {
        mListeners.add(listener);
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void clear() {
        mListeners.clear();
        mDropTargets.clear();
    }

    public boolean isDragging() {
        return mEvent != null;
    }

    public void startDrag(DragSource source, Object dragInfo) {
        // Starts at 0,0; the first touch event overwrites the coordinates.
        mEvent = new DragEvent(0, 0);
        mSource = source;
        mDragInfo = dragInfo;
        mLastTarget = null;
        // A copy is iterated, so a listener may add listeners during its callback.
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragStart(mEvent, dragInfo);
        }
    }

    /** Follows the finger (screen coordinates) while a drag is on; true while it handles the touch. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (mEvent == null) {
            return false;
        }
        // Raw coordinates are screen-relative, matching the getLocationOnScreen rectangles that
        // findTarget checks.
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        mEvent.x = x;
        mEvent.y = y;
        DropTarget target = findTarget(x, y);
        int action = ev.getActionMasked();
        // Moving from target A to target B sends an exit to A and then an enter to B; staying on
        // one target sends over.
        if (target != mLastTarget) {
            if (mLastTarget != null) {
                mLastTarget.onDragExit(mEvent, action, x, y, 0, mSource, mDragInfo);
            }
            if (target != null) {
                target.onDragEnter(mEvent, action, x, y, 0, mSource, mDragInfo);
            }
            mLastTarget = target;
        } else if (target != null) {
            target.onDragOver(mEvent, x, y, 0, 0, mSource, mDragInfo);
        }
        // The final target gets an exit even when it got its enter in this same event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (target != null) {
                target.onDragExit(mEvent, action, x, y, 0, mSource, mDragInfo);
                // A cancel never drops; an up drops only if acceptDrop agrees.
                if (action == MotionEvent.ACTION_UP && target.acceptDrop(mEvent, action, x, y, 0, mSource, mDragInfo)) {
                    target.onDrop(mEvent, action, x, y, 0, mSource, mDragInfo);
                }
            }
            endDrag();
        }
        return true;
    }

    private void endDrag() {
        mEvent = null;
        mLastTarget = null;
        for (DragListener listener : new ArrayList<>(mListeners)) {
            listener.onDragEnd();
        }
    }

    private DropTarget findTarget(int x, int y) {
        Rect rect = new Rect();
        int[] location = new int[2];
        for (DropTarget target : mDropTargets) {
            // Only visible views can be hit; the dragged item is skipped if it is itself
            // registered as a target.
            if (target instanceof View && ((View) target).isShown() && target != mDragInfo) {
                View view = (View) target;
                view.getLocationOnScreen(location);
                rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                // Targets are tried in the order they were added, and the first whose rectangle
                // contains the point wins.
                if (rect.contains(x, y)) {
                    return target;
                }
            }
        }
        return null;
    }
}
