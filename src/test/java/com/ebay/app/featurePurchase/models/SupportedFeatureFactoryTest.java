/*
 * Exercises the factory that turns an API name into a SupportedFeature. The name can come with an
 * enabled flag, a duration and a unit, and the feature carries string and drawable resource ids
 * plus a feature type. Known names yield filled-in features; an unknown name throws Kotlin's
 * NotImplementedError instead of returning anything.
 */
package com.ebay.app.featurePurchase.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.app.featurePurchase.FeatureConstants;
import com.ebay.elnelix.ca.R;

import org.junit.Test;

import kotlin.NotImplementedError;

/** The features the app can sell, built from the API names an order names. */
public class SupportedFeatureFactoryTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own factory.
     */
    private final SupportedFeatureFactory factory = new SupportedFeatureFactory();

    @Test
    public void buildsEachFeatureWithItsTextsGraphicAndType() {
        // The flag and "7" come back as alwaysEnabled and featureDuration. The last argument is
        // not checked here.
        SupportedFeature bumpUp = factory.createFeature("AD_BUMP_UP", true, "7", "DAYS");
        assertEquals(R.string.PromoteBumpUp, bumpUp.shortFeatureNameId);
        assertEquals(R.drawable.feature_bumpup, bumpUp.featureGraphicHelpInfo);
        assertEquals(SupportedFeature.FeatureType.STANDARD, bumpUp.featureType);
        assertTrue(bumpUp.alwaysEnabled);
        assertEquals("7", bumpUp.featureDuration);

        // the car report add-on differs from the car report only by its API name
        SupportedFeature addOn = factory.createFeature("AD_ADD_ON_1");
        assertEquals("AD_ADD_ON_1", addOn.apiName);
        assertEquals(factory.createFeature("AD_CARPROOF").featureLongDescriptionId, addOn.featureLongDescriptionId);
        assertEquals(SupportedFeature.FeatureType.HYBRID, addOn.featureType);
        assertEquals(SupportedFeature.FeatureType.CONTEXTUAL, factory.createFeature("AD_PRICE_DROP").featureType);
        // A price drop carries -1 where other features carry a long-description resource id.
        assertEquals(-1, factory.createFeature("AD_PRICE_DROP").featureLongDescriptionId);
        // The default feature setting constant maps to the listing-fee name.
        assertEquals(R.string.PromoteListingFee, factory.createFeature(FeatureConstants.defaultFeatureSetting).shortFeatureNameId);
    }

    @Test
    public void anUnknownApiNameIsAnError() {
        try {
            factory.createFeature("AD_SOMETHING_NEW");
            // Reached only if createFeature returns instead of throwing.
            fail();
        } catch (NotImplementedError expected) {
            // The message ends with the unknown API name exactly as it was passed in.
            assertEquals("No feature for api name: AD_SOMETHING_NEW", expected.getMessage());
        }
    }
}
