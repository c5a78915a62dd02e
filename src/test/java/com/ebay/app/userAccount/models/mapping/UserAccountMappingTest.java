/*
 * Reads user-account documents the way the app receives them and maps them into its models,
 * without an Android runtime. XML is read and written with Simple XML's Persister using the user
 * namespace in USER. JSON is read with Gson, or with the registration error's own reader. The
 * cases cover a registration answer and a null one, a registration error and an unreadable body,
 * and a profile with a dealer name, billing address, logo and pictures. They also cover an edit
 * body built from a map of changed fields, and a ratings summary with repeated scores and a
 * missing direction.
 */
package com.ebay.app.userAccount.models.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.app.userAccount.models.BillingAddress;
import com.ebay.app.userAccount.models.RatingSummary;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.app.userAccount.models.UserRatingDetails;
import com.ebay.app.userAccount.models.raw.RawCapiUserProfile;
import com.ebay.app.userAccount.models.raw.RawCapiUserRegistrationResponse;
import com.ebay.app.userAccount.models.raw.RawEditUserProfileBody;
import com.ebay.app.userAccount.models.raw.RawPapiRegistrationError;
import com.ebay.app.userAccount.models.raw.RawUserRatingsSummary;
import com.ebay.app.userAccount.register.models.UserRegistration;
import com.google.gson.Gson;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

/** User registration, profile and ratings documents read and mapped as the user account screens get them. */
public class UserAccountMappingTest {

    /**
     * Declares the user prefix that each XML document in these tests uses for its elements.
     */
    private static final String USER = "xmlns:user=\"http://www.schemas.example/schema/user/v1\"";

    @Test
    public void mapsARegistrationAnswerAndFailsAMissingOne() throws Exception {
        RawCapiUserRegistrationResponse raw = new Persister().read(RawCapiUserRegistrationResponse.class,
                "<user:user-registration " + USER + " id=\"42\"><user:email>ann@example.com</user:email></user:user-registration>");
        // A mapped answer reports HTTP 200 along with the email as username and the id attribute
        // as user id.
        UserRegistration registration = new CapiUserRegistrationMapper().mapFromRaw(raw);
        assertEquals("ann@example.com", registration.getUsername());
        assertEquals("42", registration.getUserId());
        assertEquals(200, registration.getHttpCode());

        // A null answer maps to a failed registration with code 400 and an empty user id, not an
        // exception.
        UserRegistration failed = new CapiUserRegistrationMapper().mapFromRaw(null);
        assertEquals(400, failed.getHttpCode());
        assertEquals("", failed.getUserId());
    }

    @Test
    public void readsARegistrationErrorAndTheFieldItBlames() {
        RawPapiRegistrationError error = RawPapiRegistrationError.createFromResponse(new ByteArrayInputStream(
                "{\"source\":\"displayName\",\"message\":\"Too short\"}".getBytes()));
        assertEquals("Too short", error.getMessage());
        assertEquals(UserRegistration.RegistrationField.NAME,
                RawPapiRegistrationError.Source.getRegistrationFieldFromSource(error.getSource()));

        // "oops" is not JSON; the error is still created, but it blames no field.
        RawPapiRegistrationError unreadable = RawPapiRegistrationError.createFromResponse(new ByteArrayInputStream("oops".getBytes()));
        assertEquals(null, RawPapiRegistrationError.Source.getRegistrationFieldFromSource(unreadable.getSource()));
    }

    @Test
    public void mapsAProfileWithDealerInformationLogoAndPictures() throws Exception {
        // The document ends with an element the model does not know, and reading must still
        // succeed.
        RawCapiUserProfile profile = new Persister().read(RawCapiUserProfile.class,
                "<user:user-profile " + USER + " xmlns:pic=\"http://www.schemas.example/schema/picture/v1\">"
                        + "<user:user-id>42</user:user-id><user:user-display-name>Ann</user:user-display-name>"
                        + "<user:dealer-information><user:dealer-name>Ann's Cars</user:dealer-name></user:dealer-information>"
                        + "<user:billing-address><user:city>Toronto</user:city></user:billing-address>"
                        + "<user:user-logos><pic:picture><pic:link rel=\"normal\" href=\"http://img/logo.png\"/></pic:picture></user:user-logos>"
                        + "<pic:pictures><pic:picture type=\"photo\"><pic:link rel=\"small\" href=\"http://img/s.jpg\"/>"
                        + "</pic:picture></pic:pictures><user:unknown>skipped</user:unknown></user:user-profile>");
        assertEquals("42", profile.getUserId());
        assertEquals("Ann", profile.getDisplayName());
        // The dealer name lands in mCasBusinessName.
        assertEquals("Ann's Cars", profile.mCasBusinessName);
        assertEquals("Toronto", profile.mBillingAddress.city);
        // The URL of the first link of the first picture.
        assertEquals("http://img/s.jpg", profile.getPictures().get(0).mRawUserPictureLinks.get(0).getUrl());
        // no user-photo-enabled element: enabled; only an explicit false turns it off
        assertTrue(profile.isUserPhotoEnabled());

        // The mapping carries the display name and the billing city over from the raw profile.
        UserProfile mapped = new CapiUserProfileMapper().mapFromRaw(profile);
        assertEquals("Ann", mapped.getDisplayName());
        assertEquals("Toronto", mapped.getBillingAddress().getCity());
        // the merchant logo of the configured size is the business logo
        assertEquals("http://img/logo.png", mapped.getCasVipLogoURL());

        // Setting the field directly shows the explicit false that switches photos off.
        profile.mUserPhotoEnabled = false;
        assertFalse(profile.isUserPhotoEnabled());
    }

    @Test
    public void anEditBodyWritesOnlyTheChangedFields() throws Exception {
        // The map's keys name the fields to change; only these two are given.
        Map<String, Object> changes = new HashMap<>();
        changes.put("UserDisplayName", "Bob");
        // The address's second value is null, and the checks below require that the body has no
        // additional-delivery-info element.
        changes.put("UserBillingAddress", new BillingAddress("1 Main St", null, "Ottawa", "ON", "K1A", "CA"));
        StringWriter xml = new StringWriter();
        new Persister().write(new RawEditUserProfileBody(changes), xml);
        String body = xml.toString();
        assertTrue(body, body.contains("<user:user-display-name>Bob</user:user-display-name>"));
        // The city's element prefix is left open; only its name and value are matched.
        assertTrue(body, body.contains("city>Ottawa</"));
        assertFalse(body, body.contains("additional-delivery-info"));
    }

    @Test
    public void sumsRatingsPerDirectionAndTreatsAMissingDirectionAsNone() {
        // One direction, B2S, with the score/count pairs 5/3, 5/2, 6/1 and 1/1; S2B is missing.
        RawUserRatingsSummary raw = new Gson().fromJson("{\"averageTotalScore\":4.5,\"detailSummary\":["
                + "{\"direction\":\"B2S\",\"averageScore\":4.0,\"scoreSummary\":[{\"score\":5,\"count\":3},"
                + "{\"score\":5,\"count\":2},{\"score\":6,\"count\":1},{\"score\":1,\"count\":1}]}]}", RawUserRatingsSummary.class);
        UserRatingDetails details = new PapiUserRatingsMapper().apply(raw);
        RatingSummary b2s = details.getB2sRatingSummary();
        // a repeated score keeps its last count, but every count adds to the total
        assertEquals(2, b2s.getRatingCounts().getRatingsOf5());
        // Every pair adds to the total: 3 + 2 + 1 + 1 = 7, including the score of 6.
        assertEquals(7, b2s.getRatingCounts().getTotal());
        // The missing S2B direction gives a total of 0 and an average of 0.
        assertEquals(0, details.getS2bRatingSummary().getRatingCounts().getTotal());
        assertEquals(0f, details.getS2bRatingSummary().getAverageScore(), 0f);
        // The combined total is 7 because B2S is the only direction, and the combined average is
        // the document's averageTotalScore of 4.5, not B2S's 4.0.
        assertEquals(7, details.getCombinedRatingSummary().getRatingCounts().getTotal());
        assertEquals(4.5f, details.getCombinedRatingSummary().getAverageScore(), 0f);
    }
}
