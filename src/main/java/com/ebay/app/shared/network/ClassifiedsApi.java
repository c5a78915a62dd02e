/*
 * Static access points to the classifieds API. Each call builds a fresh service provider or proxy
 * rather than holding one, and the posting-limit service is a lambda that forwards each check to a
 * newly built service.
 */
package com.ebay.app.shared.network;

import com.ebay.app.common.networking.CapiServiceProvider;

/** The classifieds API's services as the features use them. */
public class ClassifiedsApi {
    public static com.ebay.app.common.networking.CapiService getService() {
        return new CapiServiceProvider().getService();
    }

    public static com.ebay.app.events.api.ApiProxyInterface getInstance() {
        return new com.ebay.app.common.data.ApiProxy();
    }

    public static PostingLimitService getPostingLimitService() {
        return (userId, categoryId) -> new CapiServiceProvider().getService().checkPostingLimitForCategory(userId, categoryId);
    }
}
