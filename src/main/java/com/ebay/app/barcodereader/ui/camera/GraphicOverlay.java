/*
 * Draws a set of graphics over a camera preview, mapping preview coordinates to view coordinates.
 * setCameraInfo stores the preview size and facing; each onDraw then recomputes the width and
 * height scale factors from the canvas size, and each graphic's draw uses its scale and translate
 * helpers with those factors. Graphics may be added, removed or cleared from any thread: the lock
 * guards the shared set, the scale factors and the first-graphic reference, and each change ends
 * with postInvalidate to schedule a redraw.
 */
package com.ebay.app.barcodereader.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards graphics, firstGraphic, the preview size, facing and the scale factors, since callers
     * and onDraw may run on different threads.
     */
    private final Object lock = new Object();
    private int previewWidth;
    private float widthScale = 1.0f;
    private int previewHeight;
    private float heightScale = 1.0f;
    private int facing = 0;
    /**
     * A HashSet, so the drawing order of graphics is unspecified and adding the same graphic twice
     * keeps one entry.
     */
    private Set<T> graphics = new HashSet<>();

    public static abstract class Graphic {
        private GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale;
        }

        // Facing 1 mirrors the x coordinate horizontally
        public float translateX(float x) {
            // With facing 1, canvas width 1080 and widthScale 2.0, x = 100 maps to 1080 - 200 =
            // 880.
            if (overlay.facing == 1) {
                return overlay.getWidth() - scaleX(x);
            } else {
                return scaleX(x);
            }
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        /**
         * Uses postInvalidate rather than invalidate, so a graphic can request a redraw from a
         * non-UI thread.
         */
        public void invalidate() { overlay.postInvalidate(); }
    }
    /**
     * The first graphic added since it was last null; after it is removed, the next add sets it
     * again.
     */
    private T firstGraphic;

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getFirstGraphic() {
        synchronized (lock) {
            return firstGraphic;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (lock) {
            // With no preview size yet, the previous scale factors stay in use (1.0 at first);
            // canvas 1080 wide over a 540-wide preview gives widthScale 2.0.
            if (previewWidth != 0 && previewHeight != 0) {
                this.widthScale = canvas.getWidth() / (float) this.previewWidth;
                this.heightScale = canvas.getHeight() / (float) this.previewHeight;
            }

            for (T graphic : this.graphics) {
                graphic.draw(canvas);
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            this.graphics.clear();
            this.firstGraphic = null;
        }
        // The redraw is posted outside the lock, so onDraw can take the lock without waiting on
        // this call.
        postInvalidate();
    }

    public void removeGraphic(T graphic) {
        synchronized (lock) {
            this.graphics.remove(graphic);
            if (this.firstGraphic != null && this.firstGraphic.equals(graphic))
                this.firstGraphic = null;
        }
        postInvalidate();
    }

    public void addGraphic(T graphic) {
        synchronized (lock) {
            this.graphics.add(graphic);
            if (this.firstGraphic == null)
                this.firstGraphic = graphic;
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }
}
