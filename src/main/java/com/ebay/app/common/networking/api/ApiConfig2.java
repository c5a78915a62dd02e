package com.ebay.app.common.networking.api;

/**
 * Further API settings of a site (see ClassifiedsApiConstants.getApiConfig()).
 */
public class ApiConfig2 {
}
