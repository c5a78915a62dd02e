/*
 * Defines the contract between the billing address presenter and its screen: getters return the
 * form's current input, and the other methods change what the form shows.
 */
package com.ebay.app.featurePurchase.fragments;

import android.text.InputFilter;

/** The billing address form, as BillingAddressFragmentPresenter drives it. */
public interface BillingAddressView {
    String getAddressLine1();

    String getAddressLine2();

    String getCity();

    String getPostalCode();

    boolean shouldSaveAddress();

    /**
     * Takes a string-array resource id rather than a list of names.
     */
    void setProvinceOptions(int optionsArrayId);

    void setPostalCodeLabel(int labelId);

    void setPostalCodeFilters(InputFilter[] filters);

    void showAddressError(String message);

    void showCityError(String message);

    void showPostalCodeError(String message);

    void clearInputErrors();

    void clearPostalCode();

    void checkCanadaOption();

    void setFieldsEnabled(boolean enabled);

    void closeForm();
}
