package com.ebay.app.featurePurchase.views.presenters;

import android.view.View;

import com.ebay.app.featurePurchase.config.OrderConfig;
import com.ebay.app.featurePurchase.events.BillingAddressErrorEvent;
import com.ebay.app.featurePurchase.events.OrderReviewEvent;
import com.ebay.app.featurePurchase.models.PurchasableItemOrder;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.math.BigDecimal;

/**
 * The order's promo code: the link that asks for one, the code applied, and the API's answer to
 * the order priced with it (its total after the discount, or the code refused with the reason).
 */
public class PromoCodePresenter<T extends PromoCodePresenter.PromoCodeViewContract> {

    public interface PromoCodeViewContract {
        void forwardResult(String result, String couponCode);
        void showPromoCodeDialog(String promoCode, String promoCodeError);
        void showProgress();
        void postPromoCodeRequest();
        void hideProgress();
        void showDialog();
        void onTotalChanged(BigDecimal total);
        void setDialogHintText(int resid);
        void setDialogTitleText(int resid);
        void setPromotionCodeAppliedLabelText(int resid);
        void setPromotionCodeAppliedText(String promotionCode);
        void setPromotionCodeResultVisibility(int visibility);
        void setPromotionCodeText(int resid);
        void setPromotionCodeVisibility(int visibility);
    }

    private final T view;
    private PurchasableItemOrder order;
    private OrderConfig orderConfig;
    /** The code sent to the API and not yet answered. */
    private String pendingCode;

    public PromoCodePresenter(T view) {
        this.view = view;
    }

    public void bindOrder(PurchasableItemOrder order, OrderConfig orderConfig) {
        this.order = order;
        this.orderConfig = orderConfig;
        view.setDialogTitleText(R.string.PromoCodeTitle);
        view.setDialogHintText(R.string.PromoCodeHint);
        refresh();
    }

    public void start() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
    }

    public void stop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The link while the order has no code; the code applied, with its clear button, once it has. */
    public void refresh() {
        if (order == null) {
            return;
        }
        boolean applied = order.getPromotionCode() != null;
        view.setPromotionCodeText(orderConfig.getPromoCodeLinkText());
        view.setPromotionCodeVisibility(applied ? View.GONE : View.VISIBLE);
        view.setPromotionCodeAppliedLabelText(R.string.PromoCodeApplied);
        view.setPromotionCodeAppliedText(order.getPromotionCode());
        view.setPromotionCodeResultVisibility(applied ? View.VISIBLE : View.GONE);
    }

    public void onLinkClicked() {
        view.showPromoCodeDialog(null, null);
    }

    /** The order is priced again with the code; the API's review answers. */
    public void applyPromoCode(String promoCode) {
        String code = promoCode.trim();
        if (code.isEmpty()) {
            view.showPromoCodeDialog(null, null);
            return;
        }
        setCode(code);
    }

    public void clearPromoCode() {
        setCode(null);
    }

    private void setCode(String code) {
        pendingCode = code == null ? "" : code;
        order.setPromotionCode(code);
        view.showProgress();
        view.postPromoCodeRequest();
    }

    /** After the review screen's own handling, so that the total with the discount is the one shown. */
    @Subscribe(priority = -1)
    public void onEvent(OrderReviewEvent event) {
        boolean asked = pendingCode != null;
        if (asked) {
            pendingCode = null;
            view.hideProgress();
            refresh();
        }
        if ((asked || order.getPromotionCode() != null) && event.getResponse().total != null) {
            view.onTotalChanged(new BigDecimal(event.getResponse().total));
        }
    }

    /** The API refused the code: the order goes on without it, and the dialog shows why. */
    @Subscribe(priority = 1)
    public void onEvent(BillingAddressErrorEvent event) {
        if (pendingCode != null) {
            EventBus.getDefault().cancelEventDelivery(event);
            String refused = pendingCode;
            pendingCode = null;
            order.setPromotionCode(null);
            view.hideProgress();
            refresh();
            view.showPromoCodeDialog(refused, event.getErrorMessage());
        }
    }
}
