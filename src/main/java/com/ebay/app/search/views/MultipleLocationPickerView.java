/*
 * Renders a hierarchical list of locations in which any number of rows can be checked, building on
 * the superclass's list and expansion logic. Each row view is tagged with its HierarchicalItem,
 * and lookups such as findCheckBox, collapseChildren and expandChevron scan itemContainer's
 * children by that tag. Checkbox changes go to a MultipleLocationPickerPresenter, which holds the
 * selected ids and answers getSelectedLocations. While its window is visible, the view listens on
 * EventBus for sticky display, focus, check and uncheck events. These update the presenter and
 * rebuild the list around a focused location.
 */
package com.ebay.app.search.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.location.LocationRepository;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.location.views.contracts.LocationSelectionView;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.search.events.DisplayLocationPickerEvent;
import com.ebay.app.search.events.LocationCheckedEvent;
import com.ebay.app.search.events.LocationFocusEvent;
import com.ebay.app.search.events.LocationUncheckedEvent;
import com.ebay.app.search.presenters.MultipleLocationPickerPresenter;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultipleLocationPickerView extends HierarchicalLocationPickerView implements LocationSelectionView {

    private MultipleLocationPickerPresenter locationSelector = new MultipleLocationPickerPresenter(this);

    public MultipleLocationPickerView(Context context) {
        this(context, null);
    }

    public MultipleLocationPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleLocationPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(LocationRepository.getInstance(), null, null, context);
        setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(HierarchicalItem<Location> item) {
        // Rows with children expand through the superclass unless expansion is disabled in config.
        // Leaves, or any row when expansion is disabled, flip their checkbox instead, and the
        // change reaches the presenter through the checkbox listener.
        if (item.getChildren().size() > 0 && !config.isExpansionDisabled()) {
            super.onItemSelected(item);
        } else {
            toggleLocation(item.getId());
        }
    }

    public void toggleLocation(String locationId) {
        // Does nothing when no displayed row has this id.
        CheckBox checkBox = findCheckBox(locationId);
        if (checkBox != null) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public void setLocationChecked(String locationId, boolean checked) {
        CheckBox checkBox = findCheckBox(locationId);
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * Looks at the child with the highest index in itemContainer and reports whether it is one of
     * the given item's direct children; an empty container gives false.
     */
    public boolean isChildAtTop(HierarchicalItem<Location> hierarchicalItem) {
        if (itemContainer.getChildCount() > 0) {
            View topChildView = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
            HierarchicalItem<Location> topItem = (HierarchicalItem<Location>) topChildView.getTag();
            if (topItem != null && hierarchicalItem.getChildren().contains(topItem)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every row after the first whose item is a direct child of the given item. Iterating
     * from the end keeps the indices of rows still to be checked stable as views are removed, and
     * index 0 is never examined.
     */
    public void collapseChildren(HierarchicalItem<Location> item) {
        // Right now only one level of nesting is allowed for the children. So this is very simple remove all children views
        // from the list which belongs to the parent. Needs to be fixed if more level of nesting is allowed.
        for (int i = itemContainer.getChildCount() - 1; i > 0; i--) {
            View childView = itemContainer.getChildAt(i);
            HierarchicalItem<Location> hierarchicalItem = (HierarchicalItem<Location>) childView.getTag();

            if (hierarchicalItem != null && item.getChildren().contains(hierarchicalItem)) {
                itemContainer.removeView(childView);
            }
        }
    }

    /**
     * Rotates the chevron of the matching row by 180 degrees, searching from the last row back and
     * stopping at the first match; as in collapseChildren, index 0 is not searched.
     */
    public void expandChevron(HierarchicalItem<Location> item) {
        // Right now only one level of nesting is allowed for the children. So this can work assuming the chevron
        // next to region name is at the bottom of the list. This needs to be fixed when more levels of nesting is allowed.
        for (int i = itemContainer.getChildCount() - 1; i > 0; i--) {
            View childView = itemContainer.getChildAt(i);
            HierarchicalItem<Location> hierarchicalItem = (HierarchicalItem<Location>) childView.getTag();

            if (hierarchicalItem != null && item.getId().equals(hierarchicalItem.getId())) {
                childView.findViewById(R.id.chevron).setRotation(180);
                break;
            }
        }
    }

    /**
     * Linear scan over every row, including the first, comparing ids; returns null when the
     * location is not currently displayed.
     */
    private CheckBox findCheckBox(String locationId) {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View childView = itemContainer.getChildAt(i);
            HierarchicalItem<Location> h = (HierarchicalItem<Location>) childView.getTag();
            if (h != null && h.getId().equals(locationId)) {
                return (CheckBox) childView.findViewById(R.id.location_checkbox);
            }
        }
        return null;
    }

    @Override
    public List<String> getSelectedLocations() {
        return locationSelector.getSelectedLocations();
    }

    @Override
    protected View createChildView(final HierarchicalItem<Location> item) {
        return inflateItemView(R.layout.search_attr_list_item_child_check, item);
    }

    @Override
    protected View createParentView(final HierarchicalItem<Location> item) {
        View view = inflateItemView(R.layout.search_attr_list_item_parent_check, item);
        view.findViewById(R.id.title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                locationSelector.onItemTitleClicked(item);
            }
        });

        return view;
    }

    private View inflateItemView(int rowLayout, final HierarchicalItem<Location> item) {
        View rowView = inflater.inflate(rowLayout, itemContainer, false);
        rowView.setTag(item);

        // INVISIBLE rather than GONE keeps the chevron's space, so leaf rows stay aligned with
        // expandable ones.
        if (item.getChildren().isEmpty()) {
            View chevron = rowView.findViewById(R.id.chevron);
            chevron.setVisibility(View.INVISIBLE);
        }

        CheckBox checkBox = rowView.findViewById(R.id.location_checkbox);
        // The initial state is set before the listener is attached, so building a row does not
        // report a change to the presenter.
        checkBox.setChecked(locationSelector.isSelected(item));

        // Fires for user taps and equally for programmatic changes from toggleLocation and
        // setLocationChecked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                locationSelector.onItemChecked(item, isChecked);
            }
        });

        return rowView;
    }

    @Override
    protected View createTopLevelView(HierarchicalItem<Location> item) {
        // Top-level rows use the parent layout, including its title click handler.
        return createParentView(item);
    }

    @Override
    protected boolean isSingleSelectMode() {
        return false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Subscription follows window visibility. On each registration EventBus redelivers the
        // latest sticky event of each subscribed type, so the picker catches up on display, focus
        // and check events posted while it was hidden.
        if (visibility == View.VISIBLE) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDisplay(DisplayLocationPickerEvent event) {
        // Copying the ids into a set collapses duplicates before they reach the presenter.
        locationSelector.setSelectedLocations(new HashSet<>(event.getSearchParameters().getLocationIds()));
        refreshForLocation(event.getFocusLocationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationUnCheck(LocationUncheckedEvent event) {
        locationSelector.uncheckLocation(event.getLocationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationFocus(LocationFocusEvent event) {
        refreshForLocation(event.getLocationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationCheck(final LocationCheckedEvent event) {
        // When the event asks to replace the selection, earlier choices are cleared first. Then
        // the row's checkbox and the presenter are both marked selected before the list is rebuilt
        // around that location.
        if (event.shouldReplaceSelection()) {
            locationSelector.clearSelection();
        }
        setLocationChecked(event.getLocationId(), true);
        locationSelector.setLocationSelected(event.getLocationId(), true);
        refreshForLocation(event.getLocationId());
    }

    // Rebuilds the list focused on the given location, then clears the focus again.
    private void refreshForLocation(String focus) {
        // A null or empty id leaves the list untouched; otherwise focusLocationId is set only for
        // the duration of refreshList.
        if (!TextUtils.isEmpty(focus)) {
            focusLocationId = focus;
            refreshList();
            focusLocationId = null;
        }
    }

    /*
     * Show a little toast saying the max number of locations have already been reached
     */
    public void showMaxLocationAlert(final int maxLocations) {
        // The limit is formatted into the localized message as a string.
        Toast.makeText(getContext(), getContext().getString(R.string.MaximumLocationAlert, String.valueOf(maxLocations)), Toast.LENGTH_SHORT).show();
    }
}
