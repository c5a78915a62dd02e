/*
 * Hosts a PromoCodeView bound to the order held by the host activity and forwards dialog button
 * clicks and dialog view creation to that view. When a coupon code comes back, it is stored on the
 * order, and the view is refreshed and asked to post a new promo code request.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.common.fragments.dialogs.GenericDialog;
import com.ebay.app.featurePurchase.activities.FeaturePurchaseBaseActivity;
import com.ebay.app.featurePurchase.config.OrderConfig;
import com.ebay.app.featurePurchase.views.PromoCodeView;

/** The order review's promo code (PromoCodeView), with the dialog it asks for a code in. */
public class PromoCodeFragment extends BaseFragment implements DialogListeners.DialogClickListener, GenericDialog.Listener {
    private PromoCodeView promoCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        promoCodeView = new PromoCodeView(requireContext());
        // The cast means this fragment only works inside a FeaturePurchaseBaseActivity; any other
        // host throws a ClassCastException.
        promoCodeView.bindOrder(((FeaturePurchaseBaseActivity) requireActivity()).getOrder(), new OrderConfig(), this);
        return promoCodeView;
    }

    /** A coupon code a contact's answer carried becomes the order's promo code, priced again. */
    public void onPromoCodeResult(String result, String couponCode) {
        // A null coupon code leaves the order and the view untouched.
        if (couponCode != null) {
            ((FeaturePurchaseBaseActivity) requireActivity()).getOrder().setPromotionCode(couponCode);
            // The presenter is refreshed before the request is posted, so the two calls keep this
            // order.
            promoCodeView.refreshPresenter();
            promoCodeView.postPromoCodeRequest();
        }
    }

    /**
     * The view that opened the dialog receives its button clicks along with the dialog's tag.
     */
    @Override
    public void onClick(String tag, int which, Bundle dialogExtras) {
        promoCodeView.onDialogButtonClicked(tag, which);
    }

    @Override
    public void onDialogViewCreated(String tag, View view) {
        promoCodeView.onDialogViewCreated(tag, view);
    }
}
