/*
 * Inflates the billing address form, keeps references to its widgets and passes each user action
 * to a BillingAddressFragmentPresenter that is given this fragment as its view. The presenter
 * reads the trimmed field texts through the getters. It writes back the province choices, the
 * postal code label and filters, the field errors and the enabled state through the setters. The
 * presenter is built and initForm runs before any listener is attached, so radio button changes
 * made during initForm raise no check-change callbacks.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.elnelix.ca.R;

/** The billing address form: street, city, country, province and postal code, checked by its presenter. */
public class BillingAddressFragment extends BaseFragment implements BillingAddressView {
    /**
     * Created in onCreateView, so it is null until the view exists.
     */
    private BillingAddressFragmentPresenter presenter;
    private EditText addressLine1;
    private EditText addressLine2;
    private EditText city;
    private EditText postalCode;
    private TextView postalCodeLabel;
    private Spinner province;
    private RadioButton canada;
    private RadioButton us;
    private CheckBox saveAddress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.billing_address_fragment, container, false);
        addressLine1 = view.findViewById(R.id.billing_address_line1);
        addressLine2 = view.findViewById(R.id.billing_address_line2);
        city = view.findViewById(R.id.billing_city);
        postalCode = view.findViewById(R.id.billing_postal_code);
        postalCodeLabel = view.findViewById(R.id.billing_postal_code_label);
        province = view.findViewById(R.id.billing_province);
        canada = view.findViewById(R.id.billing_country_canada);
        us = view.findViewById(R.id.billing_country_us);
        saveAddress = view.findViewById(R.id.billing_save_address);
        // requireContext throws if the fragment is not attached, so this only works while the view
        // is being created.
        presenter = new BillingAddressFragmentPresenter(this, requireContext());
        presenter.initForm();
        // The postal code filter is reapplied after the presenter records the country choice, so
        // the filter follows the new selection rather than the old one.
        canada.setOnCheckedChangeListener((button, checked) -> {
            presenter.onCanadaSelected(checked);
            presenter.applyPostalCodeFilter();
        });
        us.setOnCheckedChangeListener((button, checked) -> {
            presenter.onUsSelected(checked);
            presenter.applyPostalCodeFilter();
        });
        // onNothingSelected is left empty, so the presenter keeps whatever province it last
        // received.
        province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                presenter.onProvinceSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This fires both when the field gains focus and when it loses it, and the presenter gets
        // hasFocus to tell the two apart.
        addressLine1.setOnFocusChangeListener((v, hasFocus) -> presenter.validateAddressLine(hasFocus));
        view.findViewById(R.id.billing_submit).setOnClickListener(v -> presenter.submitAddress());
        return view;
    }

    /**
     * Surrounding whitespace is trimmed, so a field holding only spaces reads as an empty string.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    @Override
    public String getAddressLine1() {
        return text(addressLine1);
    }

    @Override
    public String getAddressLine2() {
        return text(addressLine2);
    }

    @Override
    public String getCity() {
        return text(city);
    }

    @Override
    public String getPostalCode() {
        return text(postalCode);
    }

    @Override
    public boolean shouldSaveAddress() {
        return saveAddress.isChecked();
    }

    /**
     * The argument is a string-array resource id, and each call replaces the spinner's whole
     * adapter with a new one built from that array.
     */
    @Override
    public void setProvinceOptions(int optionsArrayId) {
        province.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item,
                getResources().getStringArray(optionsArrayId)));
    }

    @Override
    public void setPostalCodeLabel(int labelId) {
        postalCodeLabel.setText(labelId);
    }

    /**
     * setFilters replaces every filter the field had, including any set in the layout, with the
     * given array.
     */
    @Override
    public void setPostalCodeFilters(InputFilter[] filters) {
        postalCode.setFilters(filters);
    }

    @Override
    public void showAddressError(String message) {
        addressLine1.setError(message);
    }

    @Override
    public void showCityError(String message) {
        city.setError(message);
    }

    @Override
    public void showPostalCodeError(String message) {
        postalCode.setError(message);
    }

    /**
     * addressLine2 is left out because no show method ever sets an error on it.
     */
    @Override
    public void clearInputErrors() {
        addressLine1.setError(null);
        city.setError(null);
        postalCode.setError(null);
    }

    @Override
    public void clearPostalCode() {
        postalCode.setText("");
    }

    /**
     * The canada listener is already attached by now, so checking the button here runs
     * onCanadaSelected(true) and then applyPostalCodeFilter.
     */
    @Override
    public void checkCanadaOption() {
        canada.setChecked(true);
    }

    /**
     * Only the text fields and the province spinner change; the country buttons and the save
     * checkbox keep their state.
     */
    @Override
    public void setFieldsEnabled(boolean enabled) {
        addressLine1.setEnabled(enabled);
        addressLine2.setEnabled(enabled);
        city.setEnabled(enabled);
        postalCode.setEnabled(enabled);
        province.setEnabled(enabled);
    }

    /**
     * popBackStack is asynchronous: the form leaves the parent's back stack after this call
     * returns.
     */
    @Override
    public void closeForm() {
        getParentFragmentManager().popBackStack();
    }
}
