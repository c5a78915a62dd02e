/*
 * Drives a billing address form for Canada or the US. initForm enables the fields, selects Canada,
 * loads its province codes and sets the postal code length limit. The country callbacks reload the
 * provinces and clear errors and the postal code. The province is kept as a code from the last
 * selection rather than read from the view. submitAddress checks the required fields, builds the
 * address, saves it to the account if the view asks, posts it as a sticky event and closes the
 * form.
 */
package com.ebay.app.featurePurchase.fragments;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;

import com.ebay.app.featurePurchase.events.BillingAddressEvent;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.elnelix.ca.R;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BillingAddressFragmentPresenter {

    private BillingAddressView view;
    private Context context;
    private BillingAddress billingAddress;
    private SelectedCountry selectedCountry;
    /**
     * Set only by onProvinceSelected; it holds the code, not the list position.
     */
    private String provinceCode;

    public BillingAddressFragmentPresenter(BillingAddressView view, Context context) {
        this.view = view;
        this.context = context;
    }

    private void resetFormFields() {
        view.clearInputErrors();
        view.clearPostalCode();
    }

    private BillingAddress buildBillingAddress() {
        String address1 = view.getAddressLine1();
        String address2 = view.getAddressLine2();
        String postalCode = view.getPostalCode();
        String city = view.getCity();
        String provinceCode = this.provinceCode;
        String countryCode = getSelectedCountryCode();

        return new BillingAddress(address1, address2, city, provinceCode, postalCode, countryCode);
    }

    private void loadProvinceOptions() {
        switch (selectedCountry) {
            case US:
                view.setProvinceOptions(R.array.us_province_codes);
                break;

            case CA:
                view.setProvinceOptions(R.array.canada_province_codes);
                break;
        }
        // After each reload the first code becomes the province, so a country change never keeps
        // the previous country's code.
        onProvinceSelected(0);
    }

    protected String getSelectedCountryCode() {
        // Falls back to CA when no country has been chosen.
        return selectedCountry != null ?
                selectedCountry.name() : SelectedCountry.CA.name();
    }

    public void submitAddress() {
        if(validateInput()) {
            billingAddress = buildBillingAddress();

            // The address is posted and the form closed whether or not it was saved to the
            // account.
            if (view.shouldSaveAddress()) {
                UserAccountManager.getInstance().saveBillingAddress(billingAddress);
            }

            // Sticky, so a subscriber that registers after this post still receives the latest
            // address.
            EventBus.getDefault().postSticky(new BillingAddressEvent(billingAddress));
            view.closeForm();
        }
    }

    public void applyPostalCodeFilter() {
        InputFilter.LengthFilter postalCodeFilter = null;
        // 7 fits a Canadian code with its middle space, as in "A1A 1A1", and 5 fits a US ZIP. With
        // no country set, no filter is applied.
        if(SelectedCountry.CA.equals(selectedCountry)) {
            postalCodeFilter = new InputFilter.LengthFilter(7);
        } else if(SelectedCountry.US.equals(selectedCountry)) {
            postalCodeFilter = new InputFilter.LengthFilter(5);
        }
        if(postalCodeFilter != null) {
            view.setPostalCodeFilters(new InputFilter[]{postalCodeFilter});
        }
    }

    public void initCanadaDefaults() {
        selectedCountry = SelectedCountry.CA;
        view.checkCanadaOption();
        loadProvinceOptions();
    }
    public void setFormEnabled(){
        view.setFieldsEnabled(true);

    }
    public void initForm() {
        // Canada must be selected before the filter is applied, because the filter depends on
        // selectedCountry.
        setFormEnabled();
        initCanadaDefaults();
        applyPostalCodeFilter();
    }


    boolean validateInput() {
        // Every check runs even after a failure, so each empty or bad field shows its error at
        // once.
        boolean valid = true;
        String address = view.getAddressLine1();
        String postalCode = view.getPostalCode();
        String city = view.getCity();

        if(TextUtils.isEmpty(address)) {
            view.showAddressError(context.getString(R.string.AddressEmptyError));
            valid = false;
        }
        if(TextUtils.isEmpty(postalCode)) {
            view.showPostalCodeError(context.getString(R.string.PostalCodeEmptyError));
            valid = false;
        } else if(!isValidPostalCode(postalCode)) {
            view.showPostalCodeError(context.getString(R.string.Invalid));
            valid = false;
        }
        if(TextUtils.isEmpty(city)) {
            view.showCityError(context.getString(R.string.CityEmptyError));
            valid = false;
        }
        return valid;
    }

    public void validateAddressLine(boolean hasFocus) {
        String addressLine1 = view.getAddressLine1();
        // Checks only when focus leaves the field; gaining focus neither shows nor clears an
        // error.
        if (!hasFocus) {
            if (!isNotEmpty(addressLine1)) {
                view.showAddressError(context.getString(R.string.AddressEmptyError));
            }
        }
    }

    public void onUsSelected(boolean selected) {
        if (selected) {
            selectedCountry = SelectedCountry.US;
            loadProvinceOptions();
            // Clearing the postal code keeps a code typed for the other country from being carried
            // over.
            resetFormFields();
            view.setPostalCodeLabel(R.string.ZipCode);
        }
    }

    private boolean isValidPostalCode(String postalCode) {
        if(selectedCountry == SelectedCountry.CA){
            // Letter, digit, letter, optional whitespace, then digit, letter, digit, in either
            // case, as a whole-string match. "k1a 0b1" and "K1A0B1" pass, while "K1A-0B1" fails.
            return postalCode.matches("[a-zA-Z][0-9][a-zA-Z][\\s]?[0-9][a-zA-Z][0-9]");
        }else if (selectedCountry == SelectedCountry.US){
            return postalCode.matches("\\d{5}");
        }

        // Any other country is accepted without a format check.
        return true;
    }

    private boolean isNotEmpty(String addressLine1) {
        return !(TextUtils.isEmpty(addressLine1));
    }

    public void onProvinceSelected(int position) {
        String[] options = null;
        switch (selectedCountry) {
            case US:
                options = context.getResources().getStringArray(R.array.us_province_codes);
                break;

            case CA:
                options = context.getResources().getStringArray(R.array.canada_province_codes);
                break;
        }

        List<String> stringList = Arrays.asList(options);

        // Out-of-range positions, such as -1, keep the previous code.
        if(position >= 0 && position < stringList.size()) {
            provinceCode = stringList.get(position);
        }
    }

    public void onCanadaSelected(boolean selected) {
        if (selected) {
            selectedCountry = SelectedCountry.CA;
            loadProvinceOptions();
            resetFormFields();
            view.setPostalCodeLabel(R.string.postal_code_label);
        }
    }

    protected enum SelectedCountry {
        CA,
        US;
    }

}
