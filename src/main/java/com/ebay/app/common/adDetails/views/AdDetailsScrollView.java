/*
 * Vertical scroll view for the ad detail page whose top padding reserves a band above its content,
 * as tall as the screen width less the status-bar offset. A touch that moves at least ten pixels
 * inside that band locks to one axis, and the other coordinate is then pinned to the start point.
 * Touches in the band, and every pointer-up, are posted on the default EventBus as TouchEvent
 * before normal scrolling handles them. Scroll changes go to a single weakly held listener, and
 * focus requests from FocusIgnoredView children are dropped.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.ebay.app.common.adDetails.events.TouchEvent;
import com.ebay.app.common.utils.StatusBarInsets;
import com.ebay.app.ui.common.views.FocusIgnoredView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * A scrollview that manages its tap movement and the item that was tapped on
 */
public class AdDetailsScrollView extends ScrollView {

    public enum ScrollDirection{NONE, VERTICAL, HORIZONTAL};

    private ScrollDirection scrollDirection = ScrollDirection.NONE;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Held weakly so this view does not keep the listener alive; once the listener is collected,
     * callbacks stop without notice.
     */
    private WeakReference<OnScrollChangeListener> scrollListener = new WeakReference<OnScrollChangeListener>(null);
    private final DisplayMetrics displayMetrics;
    private final int topPaddingReduction;

    public AdDetailsScrollView(Context context) {
        this(context, null);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The offset is read from the configuration at construction time only and is not
        // recomputed afterwards.
        topPaddingReduction = StatusBarInsets.getInstance().getStatusBarOffset(getResources().getConfiguration());
        displayMetrics = context.getResources().getDisplayMetrics();
        applyTopPadding();
    }

    private boolean isIgnoredChild(View view) {
        return view instanceof FocusIgnoredView;
    }

    private void recordTouchStart(MotionEvent ev) {
        lastTouchX = ev.getX();
        lastTouchY = ev.getY();
    }

    private void resetTouchState() {
        lastTouchX = 0.0f;
        lastTouchY = 0.0f;
        scrollDirection = ScrollDirection.NONE;
    }

    private void applyTopPadding() {
        setPadding(getPaddingLeft(), getTopPadding(), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    /**
     * For example, a 1080-pixel-wide screen with a 63-pixel offset gives 1017 pixels of top
     * padding.
     */
    protected int getTopPadding() { return displayMetrics.widthPixels - topPaddingReduction; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float touchPoint = event.getY();
        // Top of the content in view coordinates. With padding 1017 scrolled by 400 this gives
        // 617, so touches with y under 617 are in the image area; once scrolled past, max(0, ...)
        // makes the area empty.
        int imageViewTop = getPaddingTop() - getScrollY();
        boolean inImageArea = (touchPoint < Math.max(0, imageViewTop));

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts unlocked, measured from its own down point.
            resetTouchState();
            recordTouchStart(event);
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            switch (scrollDirection) {
                // Work out the scroll direction while none has been chosen yet
                case NONE:
                    if (inImageArea) {
                        updateScrollDirection(event);
                    }
                    break;
                case VERTICAL:
                    // Prevent any horizontal transitions from occurring
                    event.setLocation(lastTouchX, event.getY());
                    break;
                case HORIZONTAL:
                    // Prevent any vertical scrolls from occurring
                    event.setLocation(event.getX(), lastTouchY);
                    break;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            resetTouchState();
        }

        // Action code 1 is MotionEvent.ACTION_UP, so every lift is forwarded even outside the
        // image area.
        int eventCode = androidx.core.view.MotionEventCompat.getActionMasked(event);

        if (inImageArea || eventCode == 1) {
            EventBus.getDefault().post(new TouchEvent(event));
        }

        // The event is posted before super handles it, and it may already have one coordinate
        // pinned by the switch above.
        return super.onTouchEvent(event);
    }

    private void updateScrollDirection(MotionEvent ev) {
        // Starting at (100, 200) and moving to (108, 215) gives xDiff 8 and yDiff 15, so the
        // gesture becomes VERTICAL. Horizontal is checked first, so a move past both thresholds
        // picks HORIZONTAL.
        float xDiff = Math.abs(lastTouchX - ev.getX());
        float yDiff = Math.abs(lastTouchY - ev.getY());

        if (xDiff >= 10.0f) {
            scrollDirection = ScrollDirection.HORIZONTAL;
        } else if (yDiff >= 10.0f) {
            scrollDirection = ScrollDirection.VERTICAL;
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Focus requests from ignored children are not passed on
        if (!isIgnoredChild(focused)) {
            super.requestChildFocus(child, focused);
        }
    }

    public interface OnScrollChangeListener {
        void onScrollChanged2(AdDetailsScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.scrollListener = new WeakReference<OnScrollChangeListener>(listener);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);

        OnScrollChangeListener sl = scrollListener.get();
        if (sl != null) {
            sl.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }
}
