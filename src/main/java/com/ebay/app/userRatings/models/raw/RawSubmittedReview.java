package com.ebay.app.userRatings.models.raw;

/**
 * A review a user submitted of another user.
 */
public class RawSubmittedReview {
}
