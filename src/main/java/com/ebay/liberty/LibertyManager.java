package com.ebay.liberty;

import android.content.Context;

import com.belrevex.commercialsdk.Liberty;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.sponsoredAd.config.LibertyConfig;
import com.ebay.app.sponsoredAd.config.LibertySdkWrapperInterface;
import com.ebay.app.sponsoredAd.config.SponsoredAdConfig;
import com.ebay.elnelix.ca.R;

/**
 * Starts the sponsored-ads SDK (Liberty) once per process: registers the networks the app's
 * {@link LibertyConfig} supports and has the SDK load its remote ad configuration. With Liberty
 * switched off (the remote config's kill switch) the SDK is not started.
 */
public class LibertyManager implements LibertySdkWrapperInterface {
    private boolean mInitialized;

    public synchronized void initialize() {
        LibertyConfig libertyConfig = SponsoredAdConfig.getInstance().getLibertyConfig();
        if (mInitialized || !libertyConfig.isEnabled()) {
            return;
        }
        mInitialized = true;
        Context context = AppContextHolder.getContext();
        Liberty.addAdProvider(libertyConfig.getDfpAdNetwork());
        Liberty.addAdProvider(libertyConfig.getDfpAdNetworkWithPrebid());
        Liberty.addAdProvider(libertyConfig.getAdSenseNetwork());
        Liberty.addAdProvider(libertyConfig.getAdSenseForShoppingNetwork());
        Liberty.addAdProvider(libertyConfig.getAdSenseForShoppingNativeNetwork());

        Liberty.LibertyConfig config = new Liberty.LibertyConfig();
        config.setPlatform(Liberty.LibertyConfig.Platform.CA);
        config.setClientId(context.getString(R.string.liberty_client_id));
        config.setApiKey(context.getString(R.string.liberty_api_key));
        config.setUserAgent(context.getPackageName());
        Liberty.initialize(context, config);
    }

    /**
     * A screen that shows sponsored ads opened: the SDK starts if the remote config has switched it on
     * since, and a configuration that failed to load is asked for again.
     */
    public synchronized void start() {
        if (!mInitialized) {
            initialize();
        } else if (Liberty.getConfigManager() != null) {
            Liberty.getConfigManager().fetchConfiguration(false);
        }
    }
}
