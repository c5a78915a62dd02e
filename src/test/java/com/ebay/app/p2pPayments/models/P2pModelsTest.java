/*
 * Robolectric tests that check the payment screens' P2P models survive being written into a Parcel
 * and read back through each model's CREATOR, using the shared roundTrip helper. They also pin
 * construction rules: how a payment type string maps to an enum, how an unknown one is rejected,
 * and how a raw error body is parsed into fields or falls back to null fields. Each test builds
 * its own objects, so the tests share no state.
 */
package com.ebay.app.p2pPayments.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.Parcelable;

import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.AdSimpleViewModel;
import com.ebay.app.p2pPayments.models.raw.RawP2pError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.Collections;

/** P2P payment models as the payment screens hand them on in intents. */
@RunWith(RobolectricTestRunner.class)
public class P2pModelsTest {

    /**
     * Writes the value with flags 0, then rewinds the parcel to position 0 so the creator reads
     * from the start; without the rewind it would read from the end of what was written.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void fundingOptionsKeepTheirSourcesAndStepUpThroughAParcel() {
        // The "paymentCard" type string is what maps to PaymentType.PAYMENT_CARD, as the later
        // assertion shows.
        P2pFundingSource card = new P2pFundingSource("7", "paymentCard", "Visa x-1234", 12.5);
        // The true passed to builder is the step-up flag that isStepUpRequired reports after the
        // round trip.
        P2pFundingOptionsList list = P2pFundingOptionsList.builder(true)
                .withFundingOptions(Collections.singletonList(new P2pFundingOption(Collections.singletonList(card))))
                .withStepUpRedirect(URI.create("https://pay.example/step-up?token=1"))
                .build();

        P2pFundingOptionsList read = roundTrip(list, P2pFundingOptionsList.CREATOR);

        assertTrue(read.isStepUpRequired());
        assertEquals("https://pay.example/step-up?token=1", read.getStepUpUri().toString());
        // One option holding one source, so index 0 at both levels reaches the card built above.
        P2pFundingSource source = read.getFundingOptions().get(0).getFundingSources().get(0);
        assertEquals("Visa x-1234", source.getDisplayName());
        assertEquals(12.5, source.getAmount(), 0);
        assertEquals(P2pFundingSource.PaymentType.PAYMENT_CARD, source.getPaymentType());
        // A payment card source is not a PayPal holding.
        assertFalse(source.isPayPalHolding());
        // Built with no redirect, the list reports a null step-up URI.
        assertEquals(null, P2pFundingOptionsList.builder(false).build().getStepUpUri());
    }

    @Test
    public void anUnknownPaymentTypeIsRejected() {
        try {
            // "cash" is not a known type, so the constructor throws; reaching fail means it
            // accepted the value.
            new P2pFundingSource("7", "cash", "Cash", 1);
            fail();
        } catch (IllegalArgumentException expected) {
            // The exact message text is asserted, so rewording it in the model breaks this test.
            assertEquals("cash is not a valid Type", expected.getMessage());
        }
    }

    @Test
    public void anErrorKeepsItsProviderThroughAParcel() {
        P2pError error = roundTrip(P2pError.builder().withMessage("Declined").withErrorType("card").withProvider("paypal")
                .build(), P2pError.CREATOR);
        assertEquals("Declined", error.getMessage());
        assertEquals("card", error.getErrorType());
        // Provider "paypal" makes isNotPaypal false; an error built with no provider reports true.
        assertFalse(error.isNotPaypal());
        assertTrue(P2pError.builder().build().isNotPaypal());
    }

    @Test
    public void readsAnErrorBodyAndFallsBackToAnEmptyOne() {
        // A JSON body with errorCode, message and source fills the matching getters.
        RawP2pError error = RawP2pError.parse(new ByteArrayInputStream(
                "{\"errorCode\":\"INSUFFICIENT_FUNDS\",\"message\":\"Not enough\",\"source\":\"paypal\"}".getBytes()));
        assertEquals("INSUFFICIENT_FUNDS", error.getErrorCode());
        assertEquals("paypal", error.getSource());

        // Neither a non-JSON body nor an empty stream throws; each yields an error whose fields
        // are null.
        RawP2pError unreadable = RawP2pError.parse(new ByteArrayInputStream("<html>".getBytes()));
        assertEquals(null, unreadable.getMessage());
        assertEquals(null, unreadable.getSource());
        assertEquals(null, RawP2pError.parse(new ByteArrayInputStream(new byte[0])).getMessage());

        // networkFailure sets a fixed error code and the source "platform" regardless of the text
        // passed in.
        RawP2pError offline = RawP2pError.networkFailure("offline");
        assertEquals("NETWORK_FAILURE_ERROR", offline.getErrorCode());
        assertEquals("platform", offline.getSource());
    }

    @Test
    public void anInvoiceStartsAtTheAdsPriceInTheDefaultCurrencyAndKeepsItsEditsThroughAParcel() {
        // The ad's price is a string, and the invoice starts with that same string as its amount.
        Ad ad = new Ad("12");
        ad.setPriceValue("250");
        P2pInvoice invoice = new P2pInvoice("buyer", "seller", new AdSimpleViewModel(ad));
        assertEquals("250", invoice.getAmount());
        // With no currency given, the invoice uses CAD.
        assertEquals("CAD", invoice.getCurrencyCode());
        assertEquals(P2pPaymentInterface.Origin.POSTER, invoice.getOrigin());

        invoice.setAmount("199.50");
        invoice.setMessage("for the desk");
        // Edits made after construction are written into the parcel too, as is the nested ad with
        // its id and price.
        P2pInvoice read = roundTrip(invoice, P2pInvoice.CREATOR);
        assertEquals("199.50", read.getAmount());
        assertEquals("for the desk", read.getMessage());
        assertEquals("seller", read.getPayeeId());
        assertEquals("12", read.getAd().getAdId());
        assertEquals("250", read.getAd().getAdPrice().getPriceValue());
    }
}
