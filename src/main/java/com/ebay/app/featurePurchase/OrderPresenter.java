package com.ebay.app.featurePurchase;

import com.ebay.app.featurePurchase.activities.FeaturePurchaseBaseActivity;
import com.ebay.app.featurePurchase.events.PurchaseStartedEvent;
import com.ebay.app.featurePurchase.models.CreditCard;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;

import org.greenrobot.eventbus.EventBus;

/**
 * Places the order of a purchase screen and reports the end to it: succeeded (with the method and
 * total paid) or failed (with the reason, kept for the screen to show).
 */
public class OrderPresenter implements OrderManager.OrderCallback {
    private final FeaturePurchaseBaseActivity activity;
    private final OrderManager orderManager;
    private CreditCard card;
    private String failure;
    private boolean inProgress;

    public OrderPresenter(FeaturePurchaseBaseActivity activity) {
        this(activity, OrderManager.getInstance());
    }

    OrderPresenter(FeaturePurchaseBaseActivity activity, OrderManager orderManager) {
        this.activity = activity;
        this.orderManager = orderManager;
    }

    /** Places the order; one that costs something is paid with the card given before. */
    public void placeOrder(PurchasableItemOrder order) {
        placeOrder(order, card);
    }

    public void placeOrder(PurchasableItemOrder order, CreditCard card) {
        this.card = card;
        inProgress = true;
        failure = null;
        EventBus.getDefault().post(new PurchaseStartedEvent());
        orderManager.placeOrder(order, card, this);
    }

    public boolean isOrderInProgress() {
        return inProgress;
    }

    /** Why the last order failed (PayFlow's or the API's message); null if none was given. */
    public String getFailure() {
        return failure;
    }

    @Override
    public void onOrderPlaced(PurchasableItemOrder order) {
        inProgress = false;
        activity.onOrderActivationSucceeded(order, order.getPaymentMethod(),
                new FeatureTextFormatter(activity).formatPrice(order.getOrderTotal(), null));
    }

    @Override
    public void onOrderFailed(PurchasableItemOrder order, String message) {
        inProgress = false;
        failure = message;
        activity.onOrderActivationFailed(order);
    }
}
