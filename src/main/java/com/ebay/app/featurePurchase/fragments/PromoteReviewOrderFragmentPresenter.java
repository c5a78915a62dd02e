/*
 * Drives the order review and payment screen. It keeps the billing address and the bottom button's
 * current action, and turns payment, address and review events into calls on the fragment.
 * Behaviour splits on AppConfig flags. With billing address and order review both on, choosing a
 * payment method or address puts the address on the order and requests a tax review, whose result
 * fills in taxes and totals. Otherwise the button switches only between adding payment info and
 * placing the order. saveState and restoreState carry the address across recreation.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.OrderManager;
import com.ebay.app.featurePurchase.PaymentMethodFormatter;
import com.ebay.app.featurePurchase.events.BillingAddressErrorEvent;
import com.ebay.app.featurePurchase.events.OrderReviewEvent;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PaymentMethodDisplayInfo;
import com.ebay.app.featurePurchase.models.Tax;
import com.ebay.app.featurePurchase.models.TaxMapper;
import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PromoteReviewOrderFragmentPresenter {

    /**
     * Chosen by updateBottomButton and read back by onBottomButtonClicked.
     */
    public enum BottomButtonBarAction {
        ADD_NEW_CREDIT_CARD,
        ADD_BILLING_ADDRESS,
        PLACE_ORDER
    }

    private PromoteReviewOrderFragment view;
    private BillingAddress billingAddress;
    private UserAccountManager accountManager;
    private OrderManager orderManager;
    private BottomButtonBarAction buttonAction;
    private Context context;
    protected AppConfig appConfig;

    PromoteReviewOrderFragmentPresenter(PromoteReviewOrderFragment view) {
        this(view, AppContextHolder.getInstance(), OrderManager.getInstance(), UserAccountManager.getInstance(), AppConfig.getInstance());
    }

    private boolean hasOrderInProgress() {
        return view.isOrderInProgress();
    }

    private boolean isBillingAddressMissing() {
        // True only when no payment method is selected and either billing addresses are off or
        // none is held. Example: with no method, the address feature on and an address present,
        // the result is false.
        return (view.getSelectedPaymentMethod() == null)
               && (!appConfig.isBillingAddressEnabled() || billingAddress == null);
    }

    private boolean isReviewPending() {
        return view.isOrderReviewPending();
    }

    void restoreState(Bundle savedInstanceState) {
        // On a fresh start the address read in the constructor is kept. A saved null address also
        // keeps it rather than clearing it.
        if (savedInstanceState == null) {
            return;
        }
        BillingAddress billingAddress = savedInstanceState.getParcelable("SAVED_BILLING_ADDRESS");
        if (billingAddress != null) {
            this.billingAddress = billingAddress;
        }
    }

    void saveState(Bundle outState) {
        outState.putParcelable("SAVED_BILLING_ADDRESS", billingAddress);
    }

    void refreshView() {
        updatePaymentView();
    }

    void onAddBillingAddress() {
        view.openBillingAddressForm();
    }

    void onPaymentPageShown() {
        // An unfinished payment entry is resumed instead of reopening the selector.
        if (view.isPaymentInfoPending()) {
            view.resumePaymentInfo();
        } else {
            updatePaymentView();
        }
    }

    private void loadBillingAddressIfNeeded() {
        if (billingAddress == null) {
            // A held address, such as one restored from saved state, wins over the account's
            // stored one.
            billingAddress = accountManager.getBillingAddress();
        }
    }

    private boolean isBillingAddressRequired() {
        // Because isBillingAddressMissing already requires no payment method, this is true only
        // when the address feature is on, no method is selected and no address is held.
        return appConfig.isBillingAddressEnabled() && isBillingAddressMissing();
    }

    private boolean isWalletFlowReady() {
        // True when wallet payment is on, no payment method is selected, and billing addresses are
        // off or no address is held.
        return appConfig.isWalletPaymentEnabled() && isBillingAddressMissing();
    }

    private void updatePaymentView() {
        // The selector requires an address only when the feature is on and none is held; a
        // selected payment method plays no part here.
        boolean requireBillingAddress = appConfig.isBillingAddressEnabled() && billingAddress == null;
        view.openPaymentMethodSelector(appConfig, requireBillingAddress);
    }

    protected void updatePaymentMethodDisplay() {
        if (isBillingAddressRequired()) {
            // Prompt-only state, in which both the address row and the method row are hidden.
            view.showPaymentPrompt();
            view.hideBillingAddress();
            view.hidePaymentMethod();
        } else {
            view.showPaymentMethod();

            // With no method chosen, a generic card icon, a card label and an add action are
            // shown.
            if (view.getSelectedPaymentMethod() == null) {
                view.setPaymentActionText(context.getString(R.string.add));
                view.setPaymentMethodIcon(view.getDrawable(R.drawable.ic_unknown_credit_card));
                view.setPaymentMethodName(context.getString(R.string.CreditCard));
            } else {
                PaymentMethodDisplayInfo paymentMethodDisplayInfo = appConfig.getPaymentMethodDisplayInfo(view.getSelectedPaymentMethod());
                // Without display info for the method, the row keeps its previous icon, name and
                // action.
                if (paymentMethodDisplayInfo != null) {
                    Drawable creditCardDrawable = view.getDrawable(paymentMethodDisplayInfo.mCardDrawableResource);
                    view.setPaymentMethodIcon(creditCardDrawable);
                    view.setPaymentMethodName(PaymentMethodFormatter.getDisplayText(paymentMethodDisplayInfo));
                    view.setPaymentActionText(context.getString(R.string.Change));
                }
            }
        }
    }

    void applyBillingAddressToOrder() {
        // Skipped without an order; a null address is passed through as null.
        if (view.getOrder() != null) {
            view.getOrder().setBillingAddress(billingAddress);
        }
    }

    void loadBillingAddress() {
        // With billing addresses off, nothing is loaded or shown.
        if(!appConfig.isBillingAddressEnabled()) {
            return;
        }

        loadBillingAddressIfNeeded();
        displayBillingAddress(billingAddress);
    }

    void updateBottomButton() {
        // With both flags on, the order of checks is wallet checkout, then a missing payment
        // method, then a missing address, then placing the order. Example: a chosen method with no
        // address yields ADD_BILLING_ADDRESS.
        if (appConfig.isBillingAddressEnabled() && appConfig.isOrderReviewEnabled()) {
            if (isWalletFlowReady()) {
                BigDecimal orderTotal = view.getOrder().getOrderTotal();
                view.setBottomButtonTotal(orderTotal, R.string.PlaceOrder);
                buttonAction = BottomButtonBarAction.PLACE_ORDER;
            } else if (view.getSelectedPaymentMethod() == null) {
                view.setBottomButtonText(R.string.AddPaymentInfo);
                buttonAction = BottomButtonBarAction.ADD_NEW_CREDIT_CARD;
            } else if (billingAddress == null) {
                view.setBottomButtonText(R.string.AddBillingAddress);
                buttonAction = BottomButtonBarAction.ADD_BILLING_ADDRESS;
            } else {
                BigDecimal orderTotal = view.getOrder().getOrderTotal();
                view.setBottomButtonTotal(orderTotal, R.string.PlaceOrder);
                buttonAction = BottomButtonBarAction.PLACE_ORDER;
            }
        } else {
            // Without both flags the address is ignored, and only the payment method decides.
            if (view.getSelectedPaymentMethod() == null) {
                view.setBottomButtonText(R.string.AddPaymentInfo);
                buttonAction = BottomButtonBarAction.ADD_NEW_CREDIT_CARD;
            } else {
                BigDecimal orderTotal = view.getOrder().getOrderTotal();
                view.setBottomButtonTotal(orderTotal, R.string.PlaceOrder);
                buttonAction = BottomButtonBarAction.PLACE_ORDER;
            }
        }
    }

    void updateOrderSubtotal() {
        String currencyCode = view.getCurrencyCode();
        // The subtotal is formatted in the view's currency code.
        BigDecimal subtotal = view.getOrder().getOrderSubTotal();
        FeatureTextFormatter formatter = new FeatureTextFormatter(context);
        String formattedSubtotal = formatter.formatPrice(subtotal, currencyCode);
        view.setSubtotalText(formattedSubtotal);
    }

    public PromoteReviewOrderFragmentPresenter(PromoteReviewOrderFragment view, AppContextHolder appContextHolder, OrderManager orderManager, UserAccountManager accountManager, AppConfig config) {
        this.view = view;
        this.accountManager = accountManager;
        // The account's stored address is read here. restoreState and onBillingAddressSelected may
        // replace it later.
        this.billingAddress = this.accountManager.getBillingAddress();
        this.orderManager = orderManager;
        this.appConfig = config;
        this.context = appContextHolder.getContext();
    }

    void submitOrderIfReady() {
        // Reads the flags from the AppConfig singleton rather than from the appConfig passed in.
        AppConfig config = AppConfig.getInstance();
        if(config.isOrderReviewEnabled() && config.isBillingAddressEnabled()) {
            // No review is requested without an address.
            if(billingAddress != null) {
                orderManager.requestOrderReview(view.getOrder(), view.getPaymentStrategy());
            }
        }
    }

    void onOrderReviewLoaded(OrderReviewEvent orderReviewEvent) {
        if(appConfig.isOrderReviewEnabled() && appConfig.isBillingAddressEnabled()) {
            view.clearErrors();

            RawFeatureOrderReviewResponse rawOrderReviewResponse = orderReviewEvent.getResponse();
            view.showOrderReview();

            // Raw taxes are mapped, stored on the view and shown as lines. The total is then read
            // from the order and used for both the button and the total text.
            ArrayList<Tax> taxes = new TaxMapper().mapRawTaxesToTaxes(rawOrderReviewResponse.taxes);
            view.setTaxes(taxes);
            view.showTaxLines(taxes);
            view.showTotals();

            BigDecimal total = view.getOrder().getOrderTotal();
            view.updateBottomButtonTotal(total, R.string.PlaceOrder);

            String currencyCode = view.getCurrencyCode();
            String formattedTotal = new FeatureTextFormatter(context).formatPrice(total, currencyCode);

            updateOrderSubtotal();
            view.setTotalText(formattedTotal);
        }
    }

    void displayBillingAddress(BillingAddress billingAddress) {
        // Shares the prompt branch with updatePaymentMethodDisplay; the given address is shown
        // only when no prompt is required.
        if (isBillingAddressRequired()) {
            view.showPaymentPrompt();
            view.hideBillingAddress();
            view.hidePaymentMethod();
        } else {
            view.showBillingAddress();
            view.setBillingAddress(billingAddress);
        }
    }

    void onBillingAddressError(BillingAddressErrorEvent billingAddressErrorEvent) {
        if(appConfig.isOrderReviewEnabled() && appConfig.isBillingAddressEnabled()) {
            String billingAddressErrorMessage = billingAddressErrorEvent.getErrorMessage();

            // An empty message is ignored. Otherwise the address is dropped and the button goes
            // back to asking for one.
            if(!TextUtils.isEmpty(billingAddressErrorMessage)) {
                view.showBillingAddressError(billingAddressErrorMessage);
                billingAddress = null;
                updateBottomButton();
            }
        }
    }

    void onBillingAddressSelected(BillingAddress address) {
        view.clearErrors();
        billingAddress = address;
        // A null address is still stored, clearing the old one, but nothing else changes.
        // Otherwise the address is put on the order before the review request, so the review
        // covers it.
        if(billingAddress != null) {
            displayBillingAddress(billingAddress);
            updateBottomButton();
            applyBillingAddressToOrder();
            submitOrderIfReady();
        }
    }

    void onPaymentMethodSelected(final PaymentMethod paymentMethod) {
        // Nothing happens without both an order and a method.
        if(view.getOrder() == null || paymentMethod == null) {
            return;
        }
        view.setProgressVisible(false);
        view.getOrder().setPaymentMethod(paymentMethod);
        updatePaymentMethodDisplay();

        if(AppConfig.getInstance().isOrderReviewEnabled() && AppConfig.getInstance().isBillingAddressEnabled()) {
            // With review on, a missing address opens the form. The review then waits for an
            // address to arrive through onBillingAddressSelected.
            if (billingAddress == null) {
                view.openBillingAddressForm();
            } else {
                applyBillingAddressToOrder();
                submitOrderIfReady();
            }
        }

        updateBottomButton();
    }

    void onBottomButtonClicked() {
        // Acts on the action chosen by the most recent updateBottomButton.
        switch (buttonAction) {
            case ADD_NEW_CREDIT_CARD:
                updatePaymentView();
                break;
            case PLACE_ORDER:
                // Under PLACE_ORDER, wallet checkout comes first. Next comes a review, if one is
                // pending and no order is in progress. Otherwise the order is placed.
                if (isWalletFlowReady()) {
                    view.startWalletCheckout();
                } else if (isReviewPending() && !hasOrderInProgress()) {
                    view.showProgress();
                    view.reviewOrder();
                } else {
                    view.showPlacingOrder();
                    view.placeOrder();
                }
                break;
            case ADD_BILLING_ADDRESS:
                view.openBillingAddressForm();
                break;
        }
    }

}
