/*
 * Renders the order held by the host FeaturePurchaseBaseActivity and forwards the user's taps to
 * PromoteReviewOrderFragmentPresenter, which calls back into the public show and set methods.
 * EventBus delivers the billing address, the order review result, the promo code request and
 * total, and billing address errors. The fragment is registered for these only between onResume
 * and onPause. reviewLoaded records whether a review has arrived since the last billing address
 * change, and it decides whether a recreated view can redraw taxes and totals at once. The entered
 * card is kept in memory and passed along when the order is reviewed or placed.
 */
package com.ebay.app.featurePurchase.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.featurePurchase.FeatureTextFormatter;
import com.ebay.app.featurePurchase.PurchasableFeatureRules;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseBaseActivity;
import com.ebay.app.featurePurchase.events.BillingAddressErrorEvent;
import com.ebay.app.featurePurchase.events.BillingAddressEvent;
import com.ebay.app.featurePurchase.events.OrderReviewEvent;
import com.ebay.app.featurePurchase.events.PromoCodeRequestEvent;
import com.ebay.app.featurePurchase.events.PromoCodeTotalEvent;
import com.ebay.app.featurePurchase.models.CreditCard;
import com.ebay.app.featurePurchase.models.PaymentMethod;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.models.Tax;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * The order's review: the features bought for each ad, the card to pay with, the billing address,
 * the taxes and total the API computes for it, and the button that leads through them to placing
 * the order (PromoteReviewOrderFragmentPresenter decides which step comes next).
 */
public class PromoteReviewOrderFragment extends BaseFragment implements DialogListeners.DialogClickListener {
    private PromoteReviewOrderFragmentPresenter presenter;
    private FeatureTextFormatter formatter;
    private TextView subtotalText;
    private TextView totalText;
    private LinearLayout taxLines;
    private View totalsContainer;
    private View paymentPrompt;
    private View paymentMethodRow;
    private ImageView paymentMethodIcon;
    private TextView paymentMethodName;
    private TextView paymentActionText;
    private TextView billingAddressText;
    private TextView errorText;
    private View progress;
    private Button bottomButton;

    private CreditCard card;
    /**
     * Set by onCreditCardEntered while this fragment is off screen, and handed to the presenter on
     * the next onResume.
     */
    private PaymentMethod enteredPaymentMethod;
    /**
     * Becomes true when an OrderReviewEvent arrives and false when a new billing address arrives.
     * isOrderReviewPending reports its negation.
     */
    private boolean reviewLoaded;
    /** The total the API priced with the order's promo code. */
    private BigDecimal promoCodeTotal;

    public static PromoteReviewOrderFragment newInstance(Bundle args) {
        PromoteReviewOrderFragment fragment = new PromoteReviewOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new PromoteReviewOrderFragmentPresenter(this);
        // savedInstanceState is null on first creation, so restoreState must accept null.
        presenter.restoreState(savedInstanceState);
        formatter = new FeatureTextFormatter(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.promote_review_order_fragment, container, false);
        subtotalText = view.findViewById(R.id.order_subtotal);
        totalText = view.findViewById(R.id.order_total);
        taxLines = view.findViewById(R.id.order_tax_lines);
        totalsContainer = view.findViewById(R.id.order_totals);
        paymentPrompt = view.findViewById(R.id.payment_prompt);
        paymentMethodRow = view.findViewById(R.id.payment_method);
        paymentMethodIcon = view.findViewById(R.id.payment_method_icon);
        paymentMethodName = view.findViewById(R.id.payment_method_name);
        paymentActionText = view.findViewById(R.id.payment_method_action);
        billingAddressText = view.findViewById(R.id.billing_address);
        errorText = view.findViewById(R.id.order_error);
        progress = view.findViewById(R.id.order_progress);
        bottomButton = view.findViewById(R.id.bottom_button);
        // The item lines are built once per view creation from the order's current features.
        showItems(view.findViewById(R.id.order_items));

        paymentActionText.setOnClickListener(v -> presenter.refreshView());
        billingAddressText.setOnClickListener(v -> presenter.onAddBillingAddress());
        bottomButton.setOnClickListener(v -> presenter.onBottomButtonClicked());

        // Each time the view is created, for example on return from the card or address form,
        // these steps redraw the address, payment row, subtotal and button from the order.
        presenter.loadBillingAddress();
        presenter.updatePaymentMethodDisplay();
        presenter.updateOrderSubtotal();
        presenter.updateBottomButton();
        // Taxes and total are redrawn right away only if a review already arrived and left taxes
        // on the order; otherwise they wait for the next OrderReviewEvent.
        if (reviewLoaded && getOrder().getTaxes() != null) {
            showTaxLines(new ArrayList<>(getOrder().getTaxes()));
            setTotalText(formatter.formatPrice(getOrder().getOrderTotal(), getCurrencyCode()));
            showTotals();
        }
        return view;
    }

    /** One line per feature bought: "Bump Up: $4.99". */
    private void showItems(LinearLayout items) {
        // Each feature's display name is resolved through the rules' supported feature for it.
        PurchasableFeatureRules rules = new PurchasableFeatureRules();
        for (String adId : getOrder().getOrderedAdIds()) {
            for (PurchasableFeature feature : getOrder().getOrderedFeaturesForAd(adId)) {
                TextView line = new TextView(requireContext());
                line.setText(formatter.getFeatureName(true, true, feature, rules.getSupportedFeature(feature)) + ": " + formatter.getPrice(feature));
                items.addView(line);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus throws if a subscriber registers twice, so registration is skipped when the
        // fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (enteredPaymentMethod != null) {
            // The pending method is cleared before it is handed over, so a later onResume cannot
            // apply it a second time.
            PaymentMethod entered = enteredPaymentMethod;
            enteredPaymentMethod = null;
            presenter.onPaymentMethodSelected(entered);
        }
    }

    @Override
    public void onPause() {
        // While paused, non-sticky events are missed; only a sticky BillingAddressEvent is still
        // delivered when the fragment registers again.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.saveState(outState);
    }

    /** The card the card form took; it becomes the order's payment method when this page shows again. */
    public void onCreditCardEntered(CreditCard card) {
        this.card = card;
        // The method's id is the formatted "card ending" text. Because PaymentMethod compares ids,
        // two cards ending in the same four digits count as the same method.
        enteredPaymentMethod = new PaymentMethod(getString(R.string.CardEnding, card.getLastDigits()), R.drawable.ic_credit_card);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BillingAddressEvent event) {
        // The sticky event is removed, so it is handled once and not delivered again on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        // Any new address marks the review as pending until the next OrderReviewEvent arrives.
        reviewLoaded = false;
        presenter.onBillingAddressSelected(event.getBillingAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderReviewEvent event) {
        reviewLoaded = true;
        setProgressVisible(false);
        presenter.onOrderReviewLoaded(event);
    }

    /** The order's promo code changed: the API prices the order again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromoCodeRequestEvent event) {
        // The review is requested again with the card held here, which is null if no card has been
        // entered yet.
        com.ebay.app.featurePurchase.OrderManager.getInstance().requestOrderReview(getOrder(), card);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PromoCodeTotalEvent event) {
        // The stored total overrides the presenter's total in setBottomButtonTotal while the order
        // has a promotion code.
        promoCodeTotal = event.getTotal();
        setTotalText(formatter.formatPrice(promoCodeTotal, getCurrencyCode()));
        presenter.updateBottomButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BillingAddressErrorEvent event) {
        setProgressVisible(false);
        presenter.onBillingAddressError(event);
    }

    /** The order complete dialog's button: back to My Ads. */
    @Override
    public void onClick(String tag, int which, Bundle dialogExtras) {
        // Only the "orderComplete" tag is acted on; clicks from any other dialog are ignored.
        if ("orderComplete".equals(tag)) {
            ((FeaturePurchaseBaseActivity) requireActivity()).finishOrder(getOrder());
        }
    }

    /**
     * The activity is looked up on each call, and requireActivity throws once the fragment is
     * detached.
     */
    public PurchasableItemOrder getOrder() {
        return ((FeaturePurchaseBaseActivity) requireActivity()).getOrder();
    }

    public PaymentMethod getSelectedPaymentMethod() {
        return getOrder().getPaymentMethod();
    }

    public CreditCard getPaymentStrategy() {
        return card;
    }

    /**
     * Returns the currency of the first feature of the first ordered ad that has any feature, or
     * null when nothing is ordered.
     */
    public String getCurrencyCode() {
        for (String adId : getOrder().getOrderedAdIds()) {
            for (PurchasableFeature feature : getOrder().getOrderedFeaturesForAd(adId)) {
                return feature.getCurrencyCode();
            }
        }
        return null;
    }

    public Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(requireContext(), resId);
    }

    /** The card form; the billing address comes after it when none is held. */
    public void openPaymentMethodSelector(AppConfig appConfig, boolean requireBillingAddress) {
        ((FeaturePurchaseBaseActivity) requireActivity()).pushToStack(new AddCreditCardFragment());
    }

    /**
     * Each call pushes a new BillingAddressFragment onto the activity's stack.
     */
    public void openBillingAddressForm() {
        ((FeaturePurchaseBaseActivity) requireActivity()).pushToStack(new BillingAddressFragment());
    }

    public boolean isOrderInProgress() {
        return ((FeaturePurchaseBaseActivity) requireActivity()).getOrderPresenter().isOrderInProgress();
    }

    public boolean isOrderReviewPending() {
        return !reviewLoaded;
    }

    /**
     * Always false, so the presenter never finds payment info pending here.
     */
    public boolean isPaymentInfoPending() {
        return false;
    }

    /**
     * Opens the card form without asking for a billing address after it.
     */
    public void resumePaymentInfo() {
        openPaymentMethodSelector(AppConfig.getInstance(), false);
    }

    public void setBottomButtonText(int resId) {
        bottomButton.setText(resId);
    }

    /** "Place order: $5.64". */
    public void setBottomButtonTotal(BigDecimal total, int resId) {
        // The promo total is used only when the order has a code and a PromoCodeTotalEvent has
        // arrived. For example, if the presenter passes 5.64 and the promo total is 4.52, the
        // button shows the label followed by the formatted 4.52.
        if (getOrder().getPromotionCode() != null && promoCodeTotal != null) {
            total = promoCodeTotal;
        }
        bottomButton.setText(getString(resId) + ": " + formatter.formatPrice(total, getCurrencyCode()));
    }

    /**
     * Behaves exactly like setBottomButtonTotal.
     */
    public void updateBottomButtonTotal(BigDecimal total, int resId) {
        setBottomButtonTotal(total, resId);
    }

    public void showPaymentPrompt() {
        paymentPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the method also hides the prompt, but showPaymentPrompt does not hide the method
     * row.
     */
    public void showPaymentMethod() {
        paymentPrompt.setVisibility(View.GONE);
        paymentMethodRow.setVisibility(View.VISIBLE);
    }

    public void hidePaymentMethod() {
        paymentMethodRow.setVisibility(View.GONE);
    }

    public void setPaymentActionText(String text) {
        paymentActionText.setText(text);
    }

    public void setPaymentMethodIcon(Drawable drawable) {
        paymentMethodIcon.setImageDrawable(drawable);
    }

    public void setPaymentMethodName(String name) {
        paymentMethodName.setText(name);
    }

    public void showBillingAddress() {
        billingAddressText.setVisibility(View.VISIBLE);
    }

    public void hideBillingAddress() {
        billingAddressText.setVisibility(View.GONE);
    }

    /** "1 Main St, Toronto, ON M5V 1A1, CA"; none yet asks for one. */
    public void setBillingAddress(BillingAddress address) {
        // With no address, the row shows the add-address text. Otherwise it shows street, city,
        // state with zip code, and country, joined with commas.
        billingAddressText.setText(address == null ? getString(R.string.AddBillingAddress)
                : address.getStreet() + ", " + address.getCity() + ", " + address.getState() + " " + address.getZipCode() + ", " + address.getCountry());
    }

    public void showBillingAddressError(String message) {
        showOrderError(message);
    }

    /**
     * The progress indicator is hidden first, so an error never shows under a running spinner.
     */
    public void showOrderError(String message) {
        setProgressVisible(false);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    public void clearErrors() {
        errorText.setVisibility(View.GONE);
    }

    public void setSubtotalText(String text) {
        subtotalText.setText(text);
    }

    public void showOrderReview() {
        totalsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * This only stores the taxes on the order; showTaxLines draws them.
     */
    public void setTaxes(ArrayList<Tax> taxes) {
        getOrder().setTaxes(taxes);
    }

    /** A line per tax: "HST: $0.65". */
    public void showTaxLines(ArrayList<Tax> taxes) {
        // Old lines are removed first, so repeated reviews replace the tax rows instead of
        // stacking them.
        taxLines.removeAllViews();
        for (Tax tax : taxes) {
            TextView line = new TextView(requireContext());
            line.setText(tax.getName() + ": " + formatter.formatPrice(new BigDecimal(tax.getAmount()), getCurrencyCode()));
            taxLines.addView(line);
        }
    }

    public void showTotals() {
        totalText.setVisibility(View.VISIBLE);
    }

    public void setTotalText(String text) {
        // The Total label is prefixed, so passing a formatted price of $5.64 shows the label, a
        // colon and $5.64.
        totalText.setText(getString(R.string.Total) + ": " + text);
    }

    public void setProgressVisible(boolean visible) {
        progress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showProgress() {
        setProgressVisible(true);
    }

    /**
     * Any earlier error is cleared before progress shows for the new attempt.
     */
    public void showPlacingOrder() {
        clearErrors();
        setProgressVisible(true);
    }

    public void reviewOrder() {
        presenter.submitOrderIfReady();
    }

    /**
     * The card held in memory is passed along with the order to the activity's order presenter.
     */
    public void placeOrder() {
        ((FeaturePurchaseBaseActivity) requireActivity()).getOrderPresenter().placeOrder(getOrder(), card);
    }

    /** There is no wallet here (AppConfig.isWalletPaymentEnabled). */
    public void startWalletCheckout() {
    }
}
