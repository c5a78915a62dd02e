/*
 * Shows one radio button per report choice and checks the one chosen before. A tap on any button
 * closes the dialog, then tells the listener which option was picked.
 */
package com.ebay.app.postAd.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.views.PostAdCarProofView.CarProofOption;
import com.ebay.elnelix.ca.R;

/**
 * The vehicle history report options of a car ad: buy a claims or a verified report (where they are
 * on offer, with their prices), attach one's own report, or none.
 */
public class CarProofDialog extends Dialog {

    public interface Listener {
        void selectOption(CarProofOption option);
    }

    private final Listener listener;
    private final boolean showBuyClaims;
    private final boolean showBuyVerified;
    private final String buyClaimsPrice;
    private final String buyVerifiedPrice;
    private final CarProofOption selectedOption;
    private final Ad ad;

    public CarProofDialog(Context context, int themeResId, Listener listener, boolean showBuyClaims, boolean showBuyVerified,
            String buyClaimsPrice, String buyVerifiedPrice, CarProofOption selectedOption, Ad ad) {
        super(context, themeResId);
        this.listener = listener;
        this.showBuyClaims = showBuyClaims;
        this.showBuyVerified = showBuyVerified;
        this.buyClaimsPrice = buyClaimsPrice;
        this.buyVerifiedPrice = buyVerifiedPrice;
        this.selectedOption = selectedOption;
        this.ad = ad;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_proof_dialog);
        // Without an ad or a title, the title view keeps whatever text the layout gives it.
        if (ad != null && ad.getTitle() != null) {
            ((TextView) findViewById(R.id.car_proof_dialog_ad_title)).setText(ad.getTitle());
        }
        // Each buy option is shown only when its flag is set, and its price fills the placeholder
        // of its label.
        bind(R.id.car_proof_buy_claims, CarProofOption.BUY_CLAIMS_REPORT, showBuyClaims,
                getContext().getString(R.string.car_proof_buy_claims_price, buyClaimsPrice));
        bind(R.id.car_proof_buy_verified, CarProofOption.BUY_VERIFIED_REPORT, showBuyVerified,
                getContext().getString(R.string.car_proof_buy_verified_price, buyVerifiedPrice));
        // Attaching one's own report and declining are always shown, and they keep the layout's
        // text because their text is null.
        bind(R.id.car_proof_attach, CarProofOption.ATTACH_REPORT, true, null);
        bind(R.id.car_proof_not_interested, CarProofOption.NOT_INTERESTED, true, null);
    }

    private void bind(int id, CarProofOption option, boolean shown, String text) {
        RadioButton button = findViewById(id);
        // GONE takes a hidden option out of the layout, so it leaves no gap.
        button.setVisibility(shown ? RadioButton.VISIBLE : RadioButton.GONE);
        // A null text leaves the label that the layout set.
        if (text != null) {
            button.setText(text);
        }
        // Only the button whose option equals the current selection starts checked; a null
        // selection checks none.
        button.setChecked(option == selectedOption);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so it is closed whatever the
            // listener opens next. A tap on the option that is already checked is reported as
            // well.
            dismiss();
            listener.selectOption(option);
        });
    }
}
