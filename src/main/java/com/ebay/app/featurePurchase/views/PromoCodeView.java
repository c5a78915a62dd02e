/*
 * Shows a promo code link and an applied-code row, and acts as the view half of a
 * PromoCodePresenter, which it creates in its constructor and drives through bindOrder, refresh,
 * start and stop. Entering a code goes through a GenericDialog tagged "applyPromoCode": showDialog
 * builds it, onDialogViewCreated fills its field from the stored code, hint and error, and
 * onDialogButtonClicked hands the typed text to the presenter. Other parts of the app are reached
 * over the default EventBus, which carries out request and total events and brings in contact
 * events that are forwarded to the host fragment. bindOrder must run before any progress or dialog
 * call, because those calls use the host fragment it stores.
 */
package com.ebay.app.featurePurchase.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.GenericDialog;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.core.events.ContactEvent;
import com.ebay.app.core.events.ContactReplyEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.featurePurchase.config.OrderConfig;
import com.ebay.app.featurePurchase.events.PromoCodeAppliedEvent;
import com.ebay.app.featurePurchase.events.PromoCodeRequestEvent;
import com.ebay.app.featurePurchase.events.PromoCodeTotalEvent;
import com.ebay.app.featurePurchase.fragments.PromoCodeFragment;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.app.featurePurchase.views.presenters.PromoCodePresenter;
import com.ebay.elnelix.ca.R;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PromoCodeView extends LinearLayout implements PromoCodePresenter.PromoCodeViewContract {

    /**
     * Filled by setDialogTitleText and setDialogHintText, and read later when the dialog is built.
     */
    private String dialogTitle;
    private String dialogHint;
    /**
     * Holds a code and error for the next dialog opening. Both are cleared after any dialog button
     * is pressed.
     */
    private String promoCode;
    private String promoCodeError;
    private MaterialEditText promoCodeEditText;

    private TextView promoCodeLinkText;
    private View promoCodeResultLayout;
    private TextView promoCodeAppliedLabel;
    private TextView promoCodeAppliedText;
    private View promoCodeClearView;

    PromoCodePresenter presenter;
    private BaseFragment progressHost;

    public PromoCodeView(Context context) {
        this(context, null);
    }

    public PromoCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromoCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.promote_promo_code_view, this, true);
        // getPresenter is protected so a subclass can supply another presenter. It runs inside the
        // constructor, before the child view fields below are set and before any subclass field
        // initialisers run.
        presenter = getPresenter();
        this.promoCodeResultLayout = findViewById(R.id.promo_code_result_layout);
        this.promoCodeAppliedLabel = (TextView)findViewById(R.id.promo_code_applied_text);
        this.promoCodeAppliedText = (TextView)findViewById(R.id.promo_code_text);
        this.promoCodeLinkText = (TextView)findViewById(R.id.promo_code_link_text);
        this.promoCodeLinkText.setOnClickListener(new PromoCodeLinkClickListener(this));
        this.promoCodeClearView = findViewById(R.id.promo_code_clear);
        this.promoCodeClearView.setOnClickListener(new PromoCodeClearClickListener(this));
        // Registers as soon as the view is built. onWindowVisibilityChanged later registers and
        // unregisters with isRegistered guards, so those calls never register twice.
        EventBus.getDefault().register(this);
    }

    public void bindOrder(PurchasableItemOrder order, OrderConfig orderConfig, BaseFragment progressHost) {
        this.progressHost = progressHost;
        presenter.bindOrder(order, orderConfig);
    }

    @Override
    public void forwardResult(String result, String couponCode) {
        // Only a PromoCodeFragment host receives results. Any other host, or a null one before
        // bindOrder, makes instanceof false and the result is dropped.
        if (progressHost instanceof PromoCodeFragment) {
            ((PromoCodeFragment)progressHost).onPromoCodeResult(result, couponCode);
        }
    }

    @Override
    public void showPromoCodeDialog(String promoCode , String promoCodeError) {
        // Stored rather than applied at once, because the dialog's edit text does not exist until
        // onDialogViewCreated runs.
        this.promoCode = promoCode;
        this.promoCodeError = promoCodeError;
        showDialog();
    }

    @Override
    public void showProgress() {
        progressHost.showBlockingProgressBar();
    }

    @Override
    public void postPromoCodeRequest() {
        EventBus.getDefault().post(new PromoCodeRequestEvent());
    }

    @Override
    public void hideProgress() {
        progressHost.hideBlockingProgressBar();
    }

    @Override
    public void showDialog() {
        // This tag must match the string checked in onDialogButtonClicked and onDialogViewCreated.
        // The title is null if the presenter has not called setDialogTitleText yet. The dialog is
        // shown through progressHost's activity and fragment manager, so bindOrder must have run
        // first.
        GenericDialog.Builder builder = new GenericDialog.Builder("applyPromoCode");
        builder.setTitle(dialogTitle);
        builder.setPositiveButton(getContext().getString(R.string.Apply));
        builder.setNegativeButton(getContext().getString(R.string.Cancel));
        builder.setCancelable(true);
        builder.setLayout(R.layout.promote_feature_promo_code);
        builder.build().show(progressHost.getActivity(), progressHost.getFragmentManager());
    }

    public void refreshPresenter() {
        presenter.refresh();
    }

    protected PromoCodePresenter getPresenter() {
        return new PromoCodePresenter<>(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PromoCodeAppliedEvent event) {
        event.getPromoCode();
        // always fails with a NullPointerException
        throw null;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The presenter starts only when the feature purchase toggle is on and the window is
        // VISIBLE. Any other case, such as the toggle being off or the window being INVISIBLE or
        // GONE, stops the presenter and unregisters, so no events arrive while hidden.
        if (AppConfig.getInstance().getFeaturePurchaseToggle().isEnabled() && visibility == VISIBLE) {
            presenter.start();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            presenter.stop();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Either button clears the stored code and error, so the next dialog starts empty unless the
     * presenter supplies new values. Only the positive button applies the typed text, and
     * promoCodeEditText must already have been set by onDialogViewCreated.
     */
    public void onDialogButtonClicked(String tag, int button) {
        if (tag.equals("applyPromoCode")) {
            promoCode = null;
            promoCodeError = null;
            if (button == Dialog.BUTTON_POSITIVE) {
                presenter.applyPromoCode(promoCodeEditText.getText().toString());
            }
        }
    }

    /**
     * Runs once the dialog's layout exists. When the dialog was opened through plain showDialog,
     * the stored code and error may be null, which leaves the field empty with no error shown.
     */
    public void onDialogViewCreated(String tag, View view) {
        if (tag.equals("applyPromoCode")) {
            promoCodeEditText = view.findViewById(R.id.promo_code_edit_text);
            promoCodeEditText.setSingleLine();
            promoCodeEditText.setText(promoCode);
            promoCodeEditText.setHint(dialogHint);
            promoCodeEditText.setError(promoCodeError);
        }
    }

    /**
     * Both contact event types carry a result and coupon code and take the same path to
     * forwardResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactEvent contactEvent) {
        forwardResult(contactEvent.getResult(), contactEvent.getCouponCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactReplyEvent contactEvent) {
        forwardResult(contactEvent.getResult(), contactEvent.getCouponCode());
    }

    /**
     * The total is not shown here; it is posted so other EventBus subscribers can display it.
     */
    @Override
    public void onTotalChanged(BigDecimal total) {
        EventBus.getDefault().post(new PromoCodeTotalEvent(total));
    }

    @Override
    public void setDialogHintText(int resid) {
        dialogHint = getContext().getString(resid);
    }

    @Override
    public void setDialogTitleText(int resid) {
        dialogTitle = getContext().getString(resid);
    }

    @Override
    public void setPromotionCodeAppliedLabelText(int resid) {
        this.promoCodeAppliedLabel.setText(resid);
    }

    @Override
    public void setPromotionCodeAppliedText(String promotionCode) {
        this.promoCodeAppliedText.setText(promotionCode);
    }

    @Override
    public void setPromotionCodeResultVisibility(int visibility) {
        this.promoCodeResultLayout.setVisibility(visibility);
    }

    @Override
    public void setPromotionCodeText(int resid) {
        this.promoCodeLinkText.setText(resid);
    }

    @Override
    public void setPromotionCodeVisibility(int visibility) {
        this.promoCodeLinkText.setVisibility(visibility);
    }
}
