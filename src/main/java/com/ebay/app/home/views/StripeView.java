/*
 * Composes a vertical layout holding a title, a "view all" label and a horizontally scrolling
 * RecyclerView, all set up once by initViews, which every constructor calls. Callers then supply
 * the adapter, title text, view-all visibility and click handler, and optionally a swipe listener
 * wired to the list's scroll events. Every setter works on views found during initViews, so it
 * relies on that inflation having happened.
 */
package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ebay.app.common.adapters.animators.AdItemAnimator;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.landing.ui.decorations.SpacingItemDecoration;
import com.ebay.elnelix.ca.R;

public class StripeView extends LinearLayout {
    private RecyclerView recyclerView;
    int swipeOffset;
    private TextView titleView;
    private TextView viewAllView;

    public interface OnSwipeListener {
        void onSwipe();
    }

    public StripeView(Context context) {
        super(context);
        initViews();
    }

    public StripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StripeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // 1 is LinearLayout.VERTICAL, stacking the inflated header above the list.
        setOrientation(1);
        // attachToRoot is true so the inflated children join this view; the findViewById calls
        // below rely on that.
        LayoutInflater.from(getContext()).inflate(R.layout.stripe_widget, this, true);
        this.recyclerView = findViewById(R.id.stripeRecyclerView);
        // 2 is View.OVER_SCROLL_NEVER, which removes the overscroll glow at the list ends.
        this.recyclerView.setOverScrollMode(2);
        this.recyclerView.setItemAnimator(new AdItemAnimator());
        // 6dp converted to pixels for the screen density; for example, a density of 2 gives 12px
        // of spacing.
        int stripeItemSpacing = ViewUtils.dpToPx(getContext(), 6);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(stripeItemSpacing));
        this.recyclerView.setHasFixedSize(true);
        // 0 is horizontal orientation; false keeps the normal start-to-end item order.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.titleView = findViewById(R.id.stripeTitle);
        this.viewAllView = findViewById(R.id.stripeViewAll);
        // The tinted chevron goes in the end (right) slot of the label, with no other compound
        // drawables.
        this.viewAllView.setCompoundDrawablesWithIntrinsicBounds(null, null, ViewUtils.getTintedDrawable(R.drawable.ic_chevron, R.color.viewAllStripe), null);
    }

    public LinearLayoutManager getLayoutManager() {
        return (LinearLayoutManager) this.recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.recyclerView.setAdapter(adapter);
    }

    public void setOnStripeSwipeListener(OnSwipeListener listener) {
        // Adds rather than replaces, so calling this twice leaves two scroll listeners registered.
        this.recyclerView.addOnScrollListener(new StripeScrollListener(this, listener));
    }

    public void setTitle(String titleText) {
        this.titleView.setText(titleText);
    }

    public void setViewAllVisible(boolean visible) {
        // 0 is VISIBLE and 8 is GONE, so a hidden label also gives up its layout space.
        this.viewAllView.setVisibility(visible ? 0 : 8);
    }

    public void setViewAllClickListener(View.OnClickListener listener) {
        this.viewAllView.setOnClickListener(listener);
    }
}
