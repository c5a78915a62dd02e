package com.ebay.app.common.startup.models.raw;

/**
 * A campaign ad PAPI answers for the splash screen.
 */
public class RawSplashCampaignAd {
}
