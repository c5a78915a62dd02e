package com.ebay.app.userRatings.models.raw;

/**
 * A page of the reviews a user received.
 */
public class RawReviewsList {
}
