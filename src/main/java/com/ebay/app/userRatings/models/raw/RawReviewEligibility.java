package com.ebay.app.userRatings.models.raw;

/**
 * Whether a user may review another user for a conversation.
 */
public class RawReviewEligibility {
}
