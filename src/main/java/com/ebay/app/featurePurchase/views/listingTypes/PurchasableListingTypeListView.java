/*
 * Stacks interactive and non-interactive listing-type rows vertically for one ad. As a rows'
 * checked listener, a newly checked type makes it uncheck every other checked row. Each change
 * goes to an OrderListingTypeListener with the ad id and the ordered type. A selection can also
 * arrive as a ListingTypeSelectedEvent on the EventBus; it is handled on the main thread and
 * applied only when it names this view's ad. The ordered type is not stored: it is found by
 * scanning the rows each time, and getTotal turns it into an amount.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.featurePurchase.events.ListingTypeSelectedEvent;
import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.app.featurePurchase.views.OrderListingTypeListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PurchasableListingTypeListView extends LinearLayout implements ListingTypeCheckedListener {
    /**
     * Only interactive rows live here; they are the ones scanned for the ordered type and for
     * events. Non-interactive rows are tracked separately.
     */
    private List<PurchasableListingTypeView> listingTypeViews = new ArrayList<>();
    private List<PurchasableListingTypeNonInteractiveView> nonInteractiveViews = new ArrayList<>();
    private OrderListingTypeListener orderListener;
    private Ad ad;

    public PurchasableListingTypeListView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void addListingTypeView(PurchasableListingTypeView listingTypeView) {
        addView(listingTypeView);
        listingTypeViews.add(listingTypeView);
    }
    public void addNonInteractiveView(PurchasableListingTypeNonInteractiveView view) {
        addView(view);
        nonInteractiveViews.add(view);
    }

    /**
     * Reads ad.getId() whenever a listener is set, so setAd must come first. The type passed is
     * null when no row is checked.
     */
    public void notifyOrderChanged() {
        if(orderListener != null) {
            orderListener.onOrderListingTypeChanged(ad.getId(), getOrderedListingType());
        }
    }

    /**
     * Guarded because EventBus throws when an already registered subscriber registers again;
     * unregisterEventBus mirrors the check, so calling either one twice is harmless.
     */
    public void registerEventBus() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    public void unregisterEventBus() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Listeners are detached from interactive rows before those rows are dropped, so discarded
     * rows no longer call back here. removeAllViews also takes the non-interactive rows off
     * screen.
     */
    public void clearListingTypeViews() {
        for (PurchasableListingTypeView view : listingTypeViews) {
            view.setOnInfoClickListener(null);
            view.setOnListingTypeCheckedChangedListener(null);
        }
        listingTypeViews.clear();
        removeAllViews();
    }

    public int getListingTypeCount() {
        return listingTypeViews.size();
    }
    public PurchasableListingTypeView getListingTypeView(int position) {
        return listingTypeViews.get(position);
    }

    /**
     * The first row in insertion order that is checked and has a non-null checked type wins. A
     * checked row without a type is skipped, and null means nothing is ordered.
     */
    public PurchasableListingType getOrderedListingType() {
        for (PurchasableListingTypeView view : listingTypeViews) {
            if (view.isChecked()) {
                PurchasableListingType type = view.getCheckedListingType();
                if (type != null) {
                    return type;
                }
            }
        }

        return null;
    }

    public BigDecimal getTotal() {
        // Scans the rows twice. The result is the ordered type's amount, or zero at the currency
        // scale, e.g. 0.00 for a scale of 2; rescaling zero never needs rounding, so
        // ROUND_UNNECESSARY cannot throw.
        if (getOrderedListingType() != null)
            return getOrderedListingType().getAmount();

        // Zero amount at the currency's scale
        return new BigDecimal(0).setScale(ActivityUtils.getCurrencyScale(), BigDecimal.ROUND_UNNECESSARY);
    }

    /**
     * Ignores events while no ad is set or when an event belongs to another ad, so lists for
     * different ads can share the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ListingTypeSelectedEvent event) {
        if (ad != null && ad.getId().equals(event.getAdId())) {
            checkListingType(event.getListingType());
        }
    }

    /**
     * Stops at the first row whose own type equals the event's. check() leaves a disabled row
     * unchecked, but that row still receives the type and notifies its listener with its current
     * checked flag.
     */
    private void checkListingType(PurchasableListingType purchasableFeature) {
        for (PurchasableListingTypeView listingTypeView : listingTypeViews) {
            if (purchasableFeature.equals(listingTypeView.getListingType())) {
                listingTypeView.check();
                listingTypeView.setCheckedListingType(purchasableFeature);
                listingTypeView.notifyListener(purchasableFeature);
                break;
            }
        }
    }

    /**
     * Example: row B is checked on type b and row A reports type a. B's checked type differs from
     * a, so B is unchecked; A is left alone if its checked type is already a.
     */
    public void uncheckOtherTypes(PurchasableListingType listingType) {
        for(PurchasableListingTypeView listingTypeView : listingTypeViews) {
            if(listingTypeView.isChecked() && !listingType.equals(listingTypeView.getCheckedListingType())) {
                listingTypeView.uncheck();
            }
        }
    }

    /**
     * An uncheck is not passed on to other rows, but the order listener hears every change,
     * including one that leaves nothing ordered.
     */
    @Override
    public void onListingTypeCheckedChanged(PurchasableListingType listingType, boolean checked) {
        if(checked) {
            uncheckOtherTypes(listingType);
        }

        notifyOrderChanged();
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setOnAdOrderListingTypeChangedListener(OrderListingTypeListener listener){
        orderListener = listener;
    }
}
