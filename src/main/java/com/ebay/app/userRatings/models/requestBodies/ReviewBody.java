package com.ebay.app.userRatings.models.requestBodies;

/**
 * The body of a review a user submits of another user.
 */
public class ReviewBody {
}
