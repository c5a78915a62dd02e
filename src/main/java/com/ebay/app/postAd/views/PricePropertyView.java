/*
 * Implements the price section of the ad-posting form: a price-type picker, an amount field and a
 * currency selector, with decisions delegated to a PricePresenter constructed with this view as
 * its PriceView. Construction inflates the layout with every control disabled, reads the ad type
 * and localized labels, and lets the presenter set up the initial state. refreshPriceSection then
 * rebuilds the price types from metadata, labels the current type and enables the amount field and
 * currency selector. Typed amounts stay on screen until commitPriceValue converts the text and
 * writes it to the posting ad, which happens when the keyboard closes. Changes are announced on
 * the default EventBus: PriceFocusEvent after a valid refresh, and PriceChangedEvent once a change
 * has been marked.
 */
package com.ebay.app.postAd.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.CurrencyPickerFactory;
import com.ebay.app.common.models.SupportedCurrency;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.SupportedValue;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.Interpolators;
import com.ebay.app.common.utils.PriceCallbacks;
import com.ebay.app.common.utils.PriceFormatter;
import com.ebay.app.common.utils.PriceHelper;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.featurePurchase.fragments.PurchaseDialogs.ReducedPriceDialog;
import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.models.PurchasableItemPackage;
import com.ebay.app.postAd.activities.PostAdScreen;
import com.ebay.app.postAd.events.PriceChangedEvent;
import com.ebay.app.postAd.events.PriceFocusEvent;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.views.presenters.PricePresenter;
import com.ebay.elnelix.ca.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * View for the PriceProperty in the Post Ad screen.
 * <p>
 * The view is populated from the metadata.
 */
public class PricePropertyView extends PostAdView implements PricePresenter.PriceView, PriceCallbacks {
    static final String logTag = Logger.getTag(PricePropertyView.class);
    /**
     * Created by a field initialiser, so initialize in the constructor runs before the layout is
     * inflated, while the view fields are still null; onViewCreated runs only after they have all
     * been assigned.
     */
    final PricePresenter presenter = new PricePresenter(this);
    /**
     * Returned by getPriceTypeOptions as the live list, not a copy; showPriceTypeDialog copies its
     * current contents into the dialog items.
     */
    private final ArrayList<String> priceTypeNames = new ArrayList<>();
    private final View rootView;
    private final MaterialEditText priceTypeEditText;
    final EditText priceValueEditText;
    final PriceHelper priceFormatter = new PriceHelper(this);
    private String adType;

    private ConstraintLayout priceTypeLayout;
    private final ImageView priceTypeChevron;
    private ConstraintLayout priceValueLayout;
    private final TextView selectedCurrencyText;
    private final LinearLayout currencySelectorLayout;
    private final SupportedValue[] currencyOptions;
    private String fixedPriceLabel;
    private String freeLabel;
    private String contactLabel;
    private String swapTradeLabel;
    private String currentCurrencyCode;
    private boolean priceChanged = false;


    public PricePropertyView(Context context) {
        this(context, null);
    }


    public PricePropertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        presenter.initialize();
        // Captured once at construction and used by isOfferedAdType and isWantedAdType;
        // updatePriceTypes reads the ad type again on every refresh.
        adType = getPostingAd().getAdType();
        rootView = LinearLayout.inflate(context, R.layout.post_ad_price_view, this);
        priceTypeLayout = rootView.findViewById(R.id.post_ad_price_type_layout);
        // All controls start disabled; refreshPriceSection enables the amount field and currency
        // selector, and the type layout is enabled only through setPriceTypeLayoutEnabled.
        priceTypeLayout.setEnabled(false);
        priceTypeEditText = rootView.findViewById(R.id.price_type_label);
        priceTypeChevron = rootView.findViewById(R.id.post_ad_price_drop_chevron);
        priceValueEditText = rootView.findViewById(R.id.price_text);
        priceValueEditText.setSelectAllOnFocus(true);
        priceValueLayout = rootView.findViewById(R.id.post_ad_price_value_layout);
        priceTypeEditText.setEnabled(false);
        priceValueEditText.setEnabled(false);


        presenter.setDefaultHint(getResources().getString(R.string.Amount));
        fixedPriceLabel = getActivity().getString(R.string.FixedPrice);
        freeLabel = getActivity().getString(R.string.Free);
        contactLabel = getActivity().getString(R.string.PleaseContact);
        swapTradeLabel = getActivity().getString(R.string.SwapTrade);
        selectedCurrencyText = rootView.findViewById(R.id.post_ad_selected_currency_text);
        currencySelectorLayout = rootView.findViewById(R.id.post_ad_currency_selector_layout);
        currencySelectorLayout.setEnabled(false);
        currencyOptions = getCurrencyOptions();
        currentCurrencyCode = presenter.getCurrencyCode();

        // With code "CAD" and symbol "$" the label reads "CAD($)"; the symbol always comes from
        // the default currency, whatever the code is.
        setSelectedCurrencyText(String.format("%s(%s)", currentCurrencyCode, getCurrencySymbol()));

        presenter.onViewCreated();

        priceValueEditText.setOnFocusChangeListener(new PriceFocusListener(this));
        priceValueEditText.addTextChangedListener(new PriceTextWatcher(this));

        // The keyboard is hidden before each picker opens so the dialog is not covered.
        priceTypeLayout.setOnClickListener(view -> {
            hideKeyboardFor(priceTypeLayout);
            showPriceTypeDialog();
        });
        currencySelectorLayout.setOnClickListener(view -> {
            hideKeyboardFor(currencySelectorLayout);
            showCurrencyDialog(presenter.getCurrencyCode());
        });
    }

    @Override
    public boolean isOfferedAdType() {
        // Case-insensitive; a null ad type counts as neither offered nor wanted.
        return adType != null && adType.equalsIgnoreCase("OFFERED");
    }

    @Override
    public boolean isWantedAdType() {
        return adType != null && adType.equalsIgnoreCase("WANTED");
    }

    @Override
    public void resetView() {
        presenter.resetView();
    }

    public void clearPriceFocus() {
        priceValueEditText.clearFocus();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // The presenter is told of every visibility change, so it can start or stop work tied to
        // the view being shown.
        if (visibility == VISIBLE) {
            presenter.onVisible();
        } else {
            presenter.onHidden();
        }
    }

    /**
     * Rebuilds the presenter's price types from the metadata values; null metadata price types
     * give an empty list. "WANTED" ads use the configured wanted default position, and every other
     * type, including null, uses the offered one.
     */
    private void updatePriceTypes(){
        presenter.clearPriceTypes();
        String adType = getPostingAd().getAdType();
        List<SupportedValue> priceTypeSupportedValues = getMetadata().getPriceTypes();

        List<String> priceTypes;
        if(priceTypeSupportedValues == null) {
            priceTypes = new ArrayList<>();
        }
        else{
            priceTypes = new ArrayList<>(priceTypeSupportedValues.size());
            for (SupportedValue type : priceTypeSupportedValues) {
                priceTypes.add(type.value);
            }
        }
        if (adType != null && adType.equals("WANTED")) {
            int defaultPosition = PostAdConfig.Companion.getInstance().getWantedPriceTypePosition();
            presenter.setPriceTypes(priceTypes,defaultPosition);
        } else {
            int defaultPosition = PostAdConfig.Companion.getInstance().getOfferedPriceTypePosition();
            presenter.setPriceTypes(priceTypes,defaultPosition);
        }
    }

    public void applyMetadata() {
        // Does nothing when there is no metadata.
        if(getMetadata()!= null){
            presenter.applyMetadata(getMetadata());
        }
    }


    public int getPriceValueLayoutVisibilty() {
        return priceValueLayout.getVisibility();
    }

    @Override
    public void showPriceView(boolean anim) {
        if (anim) {
            // Both animations run over 500 ms; without animation the visibility switches at once.
            Interpolators.expand(rootView, 500);
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePriceView(boolean anim) {
        if (anim) {
            Interpolators.collapse(rootView, 500);
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleAdStep(PostAdScreen step, boolean hasCategoryPriceRequirement) {
        presenter.handleAdStep(step,hasCategoryPriceRequirement);
    }

    @Override
    public boolean isValid() {
       return presenter.isValid();
    }


    @Override
    public void clearPriceError() {
        if (priceValueEditText != null) {
            priceValueEditText.setError(null);
        }
    }

    @Override
    public boolean isPriceEditable() {
       return presenter.isPriceEditable();
    }

    @Override
    public void resetState() {
        presenter.resetState();
    }


    @Override
    public void setErrorText(String text) {
        if (priceValueEditText != null) {
            priceValueEditText.setError(text);
        }

    }

    @Override
    public void setHasReducedPrice(boolean hasReducedPrice) {
        getPostingAd().setHasReducedPrice(hasReducedPrice);
    }


    @Override
    public void refreshPriceSection() {
        // The order matters: the presenter prepares, the type list is rebuilt, the label is set
        // from the ad's current price type, and the presenter finishes before the amount and
        // currency controls are enabled.
        presenter.prepareRefresh();
        updatePriceTypes();
        String priceTypeLayoutText = getPriceTypeText(getPostingAd().getPriceType());
        setPriceTypeText(priceTypeLayoutText);
        presenter.finishRefresh();
        priceValueEditText.setEnabled(true);
        currencySelectorLayout.setEnabled(true);

        clearPriceError();

        // Focus is requested through an event only when the refreshed section is already valid.
        if (isValid()) {
            EventBus.getDefault().post(new PriceFocusEvent());
        }
    }

    @Override
    public String getFormattedPrice() {
        // The last flag is true when the app has no currency configuration; commitPriceValue uses
        // the same call but with the third flag false.
        return presenter.formatPrice(getPostingAd().getPriceValue(), true,true,!hasCurrencyConfig());
    }

    /**
     * Update the price field on the model from the field on the screen.
     */
    public void commitPriceValue() {
        // Text equal to the ad's value, formatted in the same way, counts as unchanged, so
        // repeated keyboard closes do not write the value or re-validate it.
        String formattedPrice = presenter.formatPrice(getPostingAd().getPriceValue(), true, false, !hasCurrencyConfig());
        if (!priceValueEditText.getText().toString().equals(formattedPrice)) {
            String value = presenter.toPriceValue(priceValueEditText.getText().toString(), false, true);
            getPostingAd().setPriceValue(value);
            // After the ad is updated, the presenter is notified, validates and refreshes its
            // state, in that order.
            presenter.onPriceValueCommitted();
            presenter.validatePrice();
            presenter.refreshPriceState();
        }
    }

    @Override
    public String getPriceText() {
        return this.priceValueEditText.getText().toString();
    }

    @Override
    public void moveCursorToEnd() {
        priceValueEditText.setSelection(priceValueEditText.getText().length());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The amount field's error is cleared before saving, so no error is kept in the saved
        // state.
        priceValueEditText.setError(null);
        return super.onSaveInstanceState();
    }

    final boolean hasValidPriceValue() {
        Ad ad = getPostingAd();

        // A missing ad counts as having no valid price.
        return ad != null && StringUtils.isValidPrice(ad.getPriceValue());
    }

    public void markPriceChanged() {
        this.priceChanged = true;
    }

    /**
     * Disables the price fields and applies the default currency to the ad.
     */
    public void lockPriceFields() {
        // lock down the price type text field
        priceTypeEditText.setEnabled(false);
        priceValueEditText.setEnabled(false);
        currencySelectorLayout.setEnabled(false);
        priceValueLayout.setVisibility(VISIBLE);
        // The whole section is hidden for categories that hide prices; otherwise it and the amount
        // layout are shown, with the ad's currency reset to the default.
        setVisibility(StringUtils.shouldHidePrice(getPostingAd().getCategoryId()) ? View.GONE : VISIBLE);
        getPostingAd().setCurrencyCode(SupportedCurrency.getDefaultCurrencyCode());
        setSelectedCurrencyText(String.format("%s(%s)",SupportedCurrency.getDefaultCurrencyCode(),getCurrencySymbol()));
    }

    /**
     * Returns the label displayed for the given price type.
     */
    @Override
    public String getPriceTypeText(String field) {
        // field must not be null, because a switch on a null String throws NullPointerException.
        // Any unlisted value, such as a fixed-price type, falls back to the fixed price label.
        switch (field) {
            case "FREE":
                return freeLabel;
            case "PLEASE_CONTACT":
                return contactLabel;
            case "SWAP_TRADE":
                return swapTradeLabel;
        }
        return fixedPriceLabel;
    }

    @Override
    public void setEnabled(Boolean isEnabled) {
        // The Boolean is unboxed for View.setEnabled, so passing null throws NullPointerException.
        super.setEnabled(isEnabled);

    }

    @Override
    public void setPriceViewVisibility(boolean visible) {
        presenter.setPriceViewVisible(visible);
    }

    /**
     * Change the TextEdit element for price type selector
     */
    public void setPriceTypeText(String priceTypeText) {
        if (priceTypeEditText != null) {
            priceTypeEditText.setText(priceTypeText);
        }
    }

    /**
     * Change the TextEdit element for price value
     */
    @Override
    public void setPriceValueText(String priceValue) {
        if (priceValueEditText != null) {
            priceValueEditText.setText(priceValue);
        }
    }


    /**
     * Strip the currency symbols
     */
    public void stripCurrencySymbol() {
        String rawPrice = priceValueEditText.getText().toString();
        // For example, "$12" with symbol "$" becomes "12"; every occurrence is removed, and the
        // whole text is then selected.
        if (rawPrice.contains(getCurrencySymbol())) {
            String strippedPrice = rawPrice.replace(getCurrencySymbol(), "");
            priceValueEditText.setText(strippedPrice);
        }
        priceValueEditText.setSelection(0, priceValueEditText.getText().length());
    }

    /**
     * Show/hide price value text field.
     */
    @Override
    public void setPriceValueLayoutVisibility(int visibility) {
        priceValueLayout.setVisibility(visibility);
    }

    @Override
    public void setPriceTypeLayoutEnabled(boolean enabled) {
        priceTypeLayout.setEnabled(enabled);
        // The chevron is shown only while the type picker can be used.
        priceTypeChevron.setVisibility(enabled ? VISIBLE : GONE);
    }

    @Override
    public void setPriceValueTextEnabled(boolean enabled) {
        this.priceValueEditText.setEnabled(enabled);
    }

    @Override
    public void setPriceValueHint(String hint) {
        priceValueEditText.setHint(hint);
    }

    /**
     * Shows the price type picker with the current price type selected.
     */
    public void showPriceTypeDialog() {
        clearPriceFocus();
        // originalPriceType is captured before the dialog opens so the cancel listener can restore
        // it after choices changed the ad.
        String[] items = priceTypeNames.toArray(new String[priceTypeNames.size()]);
        String originalPriceType = getPostingAd().getPriceType();
        int position = presenter.getSelectedPriceTypePosition();

        new AlertDialog.Builder(getActivity(), R.style.AlertDialogGreenButtons).setTitle(getActivity().getString(R.string.PriceType)).setSingleChoiceItems(items, position, new PriceTypeChoiceListener(this)).setNegativeButton(getActivity().getString(R.string.Cancel), new PriceTypeCancelListener(this, originalPriceType)).setPositiveButton(getActivity().getString(R.string.OK), new PriceTypeOkListener(this)).setOnDismissListener(new PriceTypeDismissListener(this)).create().show();
    }

    @Override
    public ArrayList<String> getPriceTypeOptions() {
        return this.priceTypeNames;
    }

    @Override
    public SupportedValue[] getCurrencyOptions() {
        // The constructor stores one result in currencyOptions, but each call here builds a new
        // array.
        return new SupportedCurrency().getSupportedCurrenciesForLocale(AppConfig.getInstance(), AppContextHolder.get());
    }

    @Override
    public boolean hasCurrencyConfig() {
        return AppConfig.getInstance().getCurrencyConfig() != null;
    }

    @Override
    public View getDecorView() {
        return getActivity().getWindow().getDecorView();
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return super.getFragmentActivity();
    }

    public void hideKeyboardFor(View view) {
        ViewUtils.hideKeyboard(getActivity(), view);
    }

    @Override
    public int getFirstInvalidViewPosition() {
        // Always -1, whether or not the price is valid.
        return -1;
    }



    @Override
    public void onKeyboardClosed(){
        // Closing the keyboard is the point at which typed text is written to the ad.
        commitPriceValue();
        Logger.debug(logTag, "PriceValue set from keyboard closed = " + getPostingAd().getPriceValue());
    }

    /**
     * Strips the currency symbol from the price text.
     */
    @Override
    public void onPriceFocusLost() {
        stripCurrencySymbol();
    }


    @Override
    public void clearPriceText() {
        priceValueEditText.setText("");
    }

    @Override
    public String getCurrencySymbol() {
        return SupportedCurrency.getDefaultCurrencySymbol();
    }

    @Override
    public void showReducedPriceDialog(PurchasableFeature purchasableFeature) {
        ReducedPriceDialog.newInstance(purchasableFeature).show(getActivity(), getActivity().getSupportFragmentManager(), "ReducedPriceDialog");
        // The keyboard is hidden after the dialog is shown.
        hideKeyboardFor(priceValueEditText);
    }

    @Override
    public void onPackageSelected(String name, PurchasableItemPackage purchasableItemPackage) {
        presenter.onPackageSelected(name, purchasableItemPackage);
    }

    private void showCurrencyDialog(String currentCurrency) {
        // Linear scan where the last match wins; with no match, or a null code, the first option
        // is preselected.
        int currentPosition = 0;
        for (int position = 0; position < currencyOptions.length; position++) {
            if (currencyOptions[position].value.equals(currentCurrency)) {
                currentPosition = position;
            }
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("currencyCodes", new ArrayList<>(Arrays.asList(currencyOptions)));

        BaseDialogFragment dialog = CurrencyPickerFactory.create(getActivity().getString(R.string.ChooseCurrency), currencyOptions, currentPosition, PricePropertyView.class.getName());
        dialog.show(getActivity(), getActivity().getSupportFragmentManager(), dialog.getClass().getName());
        clearPriceFocus();
    }

    final void postPriceChangeEvent() {
        // Nothing is posted until markPriceChanged has been called; the event carries the parsed
        // current text of the amount field.
        if (!this.priceChanged) {
            return;
        }

        EventBus.getDefault().post(new PriceChangedEvent(PriceFormatter.parse(getPriceText())));
    }

    @Override
    public void setSelectedCurrencyText(String currencyText) {
        this.selectedCurrencyText.setText(currencyText);
    }

    @Override
    public void setCurrencySelectorLayoutEnabled(boolean enabled) {
        this.currencySelectorLayout.setEnabled(enabled);
    }

    @Override
    public void setCurrencySelectorLayoutVisibility(int visibility) {
        // Guarded against a null selector, unlike setCurrencySelectorLayoutEnabled.
        if (currencySelectorLayout != null) {
            this.currencySelectorLayout.setVisibility(visibility);
        }
    }

}
