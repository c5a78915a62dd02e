package com.ebay.app.userRatings.models.raw;

/**
 * One feedback option a user may pick when rating another user.
 */
public class RawFeedbackOption {
}
