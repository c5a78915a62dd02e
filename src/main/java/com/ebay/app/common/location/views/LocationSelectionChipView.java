/*
 * Row of chips for choosing locations, driven by a ChipPresenter. The presenter calls back into
 * addChip, addLabeledChip and removeChip to change the children, while chip taps and location
 * events are forwarded to the presenter. The view listens on the event bus only while its window
 * is visible. Because the subscriptions are sticky, the latest event of each type is delivered
 * again on each registration.
 */
package com.ebay.app.common.location.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.location.events.AddLocationChipEvent;
import com.ebay.app.common.location.events.RemoveLocationChipEvent;
import com.ebay.app.common.location.events.ShowLocationSelectionEvent;
import com.ebay.app.common.location.views.presenters.ChipPresenter;
import com.ebay.app.common.views.BaseView;
import com.ebay.app.search.chips.views.ChipView;
import com.ebay.app.search.chips.views.KeyChipView;
import com.ebay.app.search.chips.views.LabeledChipView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationSelectionChipView extends BaseView implements ChipPresenter.View, ChipView.OnChipInteractionListener {
    private ChipPresenter chipPresenter;

    public LocationSelectionChipView(Context context) {
        this(context, null);
    }

    public LocationSelectionChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSelectionChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter receives this view as the target it draws into.
        this.chipPresenter = new ChipPresenter(this);
        setVisibility(0);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == 0) {
            // The isRegistered checks matter because EventBus throws when a subscriber registers
            // twice, and visibility can change repeatedly.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void addChip(String value) {
        // Key chips go in at index 0, ahead of existing chips, and carry no tag, so removeChip
        // never matches them.
        ChipView keyChipView = new KeyChipView(getContext());
        keyChipView.setKey(value);
        keyChipView.setOnChipInteractionListener(this);
        addView(keyChipView, 0);
    }

    @Override
    public void addLabeledChip(String label, String value, boolean isChecked) {
        ChipView labeledChipView = new LabeledChipView(getContext());
        labeledChipView.setLabel(label);
        labeledChipView.setKey(value);
        // The tag holds the key, which is what removeChip compares against.
        labeledChipView.setTag(value);
        labeledChipView.setOnChipInteractionListener(this);
        // Unchecked chips are added deactivated; labeled chips are appended at the end of the row.
        if (!isChecked) {
            labeledChipView.deactivate();
        }
        addView(labeledChipView);
    }

    @Override
    public void removeChip(String key) {
        // Removes only the first child whose String tag equals the key; when nothing matches, the
        // children stay unchanged.
        for (int i = 0; i < getChildCount(); i++) {
            String value = (String) getChildAt(i).getTag();
            if (value != null && value.equals(key)) {
                removeViewAt(i);
                return;
            }
        }
    }

    @Override
    public void onChipRemoveRequested(String key) {
        this.chipPresenter.removeChip(key);
    }

    @Override
    public void onChipAddRequested(String key) {
        // Add requests, add events and remove events all go through updateChip; only a remove tap
        // reaches the presenter's removeChip.
        this.chipPresenter.updateChip(key);
    }

    /**
     * Delivered on the main thread because the presenter changes child views in response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onShowLocationSelectionView(ShowLocationSelectionEvent event) {
        this.chipPresenter.showSelectionView(event.getLabel(), event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAddLocationChipItem(AddLocationChipEvent event) {
        this.chipPresenter.updateChip(event.getKey());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRemoveLocationChipItem(RemoveLocationChipEvent event) {
        this.chipPresenter.updateChip(event.getKey());
    }
}
