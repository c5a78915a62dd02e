/*
 * Checks the two static validators of the add-card form by calling them directly with literal
 * inputs. One takes a card number and the other takes an expiry string. The expiry check takes an
 * explicit calendar, so its result does not depend on the real clock.
 */
package com.ebay.app.featurePurchase.fragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The card form's checks: a number passing Luhn, an expiry not before this month. */
@RunWith(RobolectricTestRunner.class)
public class AddCreditCardFragmentTest {

    @Test
    public void numberMustPassLuhnWithThirteenToNineteenDigits() {
        assertTrue(AddCreditCardFragment.isValidCardNumber("4111111111111111"));
        assertTrue(AddCreditCardFragment.isValidCardNumber("5555555555554444"));
        // This number differs from the first one only in the second digit from the right, which
        // Luhn doubles. The sum rises from 30 to 32 and is no longer a multiple of 10.
        assertFalse(AddCreditCardFragment.isValidCardNumber("4111111111111121"));
        // Twelve digits, one short of the thirteen-digit minimum.
        assertFalse(AddCreditCardFragment.isValidCardNumber("411111111111"));
        // Separators are not stripped, so a formatted number is rejected even though its digits
        // are valid.
        assertFalse(AddCreditCardFragment.isValidCardNumber("4111-1111-1111-1111"));
    }

    @Test
    public void expiryMustBeARealMonthNotPast() {
        Calendar june2026 = new GregorianCalendar(2026, Calendar.JUNE, 15);
        assertTrue(AddCreditCardFragment.isValidExpiry("06/26", june2026));
        assertTrue(AddCreditCardFragment.isValidExpiry("01/27", june2026));
        // The month before the reference month is rejected. The reference month itself passes, so
        // the day in the calendar plays no part.
        assertFalse(AddCreditCardFragment.isValidExpiry("05/26", june2026));
        assertFalse(AddCreditCardFragment.isValidExpiry("12/25", june2026));
        assertFalse(AddCreditCardFragment.isValidExpiry("00/27", june2026));
        // A one-digit month fails, so the month must be written with two digits.
        assertFalse(AddCreditCardFragment.isValidExpiry("6/26", june2026));
    }
}
