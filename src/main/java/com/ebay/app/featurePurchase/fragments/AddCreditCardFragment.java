/*
 * Card entry form for a purchase. On done, every field is read, normalised and checked at once,
 * with an error shown on each field that fails. An accepted card is handed to the order review
 * fragment, found by its class-name tag as pushToStack adds it, and the form pops itself off the
 * back stack.
 */
package com.ebay.app.featurePurchase.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.featurePurchase.models.CreditCard;
import com.ebay.app.featurePurchase.views.AddCreditCardView;
import com.ebay.elnelix.ca.R;

import java.util.Calendar;

/**
 * The card form (AddCreditCardView): holder, number, expiry (MM/YY) and security code. A card its
 * checks refuse shows the fields' errors; an accepted one goes to the order review.
 */
public class AddCreditCardFragment extends BaseFragment {
    private AddCreditCardView cardView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_credit_card_fragment, container, false);
        cardView = view.findViewById(R.id.add_credit_card_view);
        // Security codes can be at most 4 characters and expiry dates at most 5, the length of
        // "MM/YY".
        cardView.setFiltersOnSecurityCode(new InputFilter[]{new InputFilter.LengthFilter(4)});
        cardView.setFiltersOnExpirationDate(new InputFilter[]{new InputFilter.LengthFilter(5)});
        cardView.setSaveCardContainerVisibility(View.GONE);
        view.findViewById(R.id.add_credit_card_done).setOnClickListener(v -> submit());
        return view;
    }

    private void submit() {
        CreditCard card = readCard();
        if (card == null) {
            return;
        }
        // If no review fragment is found, the card is dropped, but the form still pops.
        Fragment review = getParentFragmentManager().findFragmentByTag(PromoteReviewOrderFragment.class.getName());
        if (review instanceof PromoteReviewOrderFragment) {
            ((PromoteReviewOrderFragment) review).onCreditCardEntered(card);
        }
        getParentFragmentManager().popBackStack();
    }

    /** The card entered, or null after showing what is wrong with it (every field is checked). */
    CreditCard readCard() {
        String holder = cardView.getCardHoldersName().trim();
        // Strips spaces and hyphens, so "4111 1111-1111 1111" becomes "4111111111111111".
        String number = cardView.getCardNumber().replaceAll("[\\s-]", "");
        String expiry = cardView.getExpirationDate().trim();
        String securityCode = cardView.getSecurityCode().trim();
        boolean valid = true;
        // Clears earlier errors first, so fields the user has fixed lose their old messages.
        cardView.setErrorOnCardHoldersName(null);
        cardView.setErrorOnCardNumber(null);
        cardView.setErrorOnExpirationDate(null);
        cardView.setErrorOnSecurityCode(null);
        // Every check runs with no early return, so all bad fields show their errors together.
        if (holder.isEmpty()) {
            cardView.setErrorOnCardHoldersName(getString(R.string.CardHolderError));
            valid = false;
        }
        if (!isValidCardNumber(number)) {
            cardView.setErrorOnCardNumber(getString(R.string.CardNumberError));
            valid = false;
        }
        if (!isValidExpiry(expiry, Calendar.getInstance())) {
            cardView.setErrorOnExpirationDate(getString(R.string.CardExpiryError));
            valid = false;
        }
        if (!securityCode.matches("\\d{3,4}")) {
            cardView.setErrorOnSecurityCode(getString(R.string.CardSecurityCodeError));
            valid = false;
        }
        // Reached with valid true only after the expiry matched "\d{2}/\d{2}", so "08/27" splits
        // into month "08" and year "27".
        return valid ? new CreditCard(holder, number, expiry.substring(0, 2), expiry.substring(3), securityCode) : null;
    }

    /** 13 to 19 digits that pass the Luhn check. */
    static boolean isValidCardNumber(String number) {
        // Only 13 to 19 digits pass; anything else fails before the checksum.
        if (!number.matches("\\d{13,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            // i counts from the rightmost digit, and every second digit from the right is doubled,
            // less 9 when over 9; for "4111111111111111" the sum is 30, which is valid.
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** MM/YY, a real month, not before the current month. */
    static boolean isValidExpiry(String expiry, Calendar now) {
        if (!expiry.matches("\\d{2}/\\d{2}")) {
            return false;
        }
        int month = Integer.parseInt(expiry.substring(0, 2));
        // Two-digit years map to 2000–2099, so "27" becomes 2027.
        int year = 2000 + Integer.parseInt(expiry.substring(3));
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1: in the current year the current month passes
        // and the month before fails, and month 00 or 13 fails in any year.
        return month >= 1 && month <= 12 && (year > thisYear || year == thisYear && month >= now.get(Calendar.MONTH) + 1);
    }
}
