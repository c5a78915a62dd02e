/*
 * Checks how EbayImageUrlOptimizer rewrites the size code after "$_" in picture URLs for a
 * requested view width and height. It also checks that URLs without such a code, or on another
 * host, come back unchanged.
 */
package com.ebay.app.common.utils;

import static org.junit.Assert.assertEquals;

import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.networking.api.DefaultClassifiedsApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture size chosen for a view: larger sizes win unless a smaller one is ten times closer. */
@RunWith(RobolectricTestRunner.class)
public class EbayImageUrlOptimizerTest {
    private static final String URL = "http://127.0.0.1:8080/images/abc/$_1.JPG";
    private final EbayImageUrlOptimizer optimizer = new EbayImageUrlOptimizer();

    @Before
    public void setUp() {
        // Points the API constants at the same host the test URLs use, before each test.
        ClassifiedsApiConstants.setInstance(new DefaultClassifiedsApiConstants("http://127.0.0.1:8080/"));
    }

    @Test
    public void picksTheSizeCodeForTheLargerViewSide() {
        assertEquals("http://127.0.0.1:8080/images/abc/$_35.JPG", optimizer.optimizeUrl(URL, 250, 120));
        assertEquals("http://127.0.0.1:8080/images/abc/$_62.JPG", optimizer.optimizeUrl(URL, 100, 210));
        // Only the larger side counts: 3000 by 10 still gets a code, here 57.
        assertEquals("http://127.0.0.1:8080/images/abc/$_57.JPG", optimizer.optimizeUrl(URL, 3000, 10));
    }

    @Test
    public void leavesOtherUrlsUnchanged() {
        assertEquals("http://127.0.0.1:8080/images/abc.JPG", optimizer.optimizeUrl("http://127.0.0.1:8080/images/abc.JPG", 250, 120));
        // A $_ code on a host other than the configured one is not rewritten.
        assertEquals("http://example.org/$_1.JPG", optimizer.optimizeUrl("http://example.org/$_1.JPG", 250, 120));
    }
}
