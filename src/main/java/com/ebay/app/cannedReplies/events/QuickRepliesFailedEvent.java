package com.ebay.app.cannedReplies.events;

import com.ebay.app.common.networking.api.apiModels.ApiError;

/** The quick replies of an ad could not be loaded. */
public class QuickRepliesFailedEvent {
    private final ApiError error;

    public QuickRepliesFailedEvent(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
