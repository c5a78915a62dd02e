/*
 * Turns the raw taxes of an order review into Tax objects, one for each raw entry and in the same
 * order.
 */
package com.ebay.app.featurePurchase.models;

import com.ebay.app.featurePurchase.models.raw.RawFeatureOrderReviewResponse;

import java.util.ArrayList;
import java.util.List;

/** The taxes of an order review, as the order keeps them. */
public class TaxMapper {
    public ArrayList<Tax> mapRawTaxesToTaxes(List<RawFeatureOrderReviewResponse.RawTax> rawTaxes) {
        ArrayList<Tax> taxes = new ArrayList<>();
        // A null list, as when the review has no taxes element, yields an empty list rather than
        // null.
        if (rawTaxes != null) {
            for (RawFeatureOrderReviewResponse.RawTax rawTax : rawTaxes) {
                // The tax's code attribute becomes its name, and its amount string is copied
                // unchanged.
                taxes.add(new Tax(rawTax.code, rawTax.amount));
            }
        }
        return taxes;
    }
}
