package com.ebay.app.common.utils;

/** Reads an amount from what a price field shows. */
public class PriceFormatter {
    /** The number in the text, its currency symbol, spaces and grouping commas left out; null if there is none. */
    public static Double parse(String text) {
        if (text == null) {
            return null;
        }
        String digits = text.replaceAll("[^0-9.\\-]", "");
        try {
            return digits.isEmpty() ? null : Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
