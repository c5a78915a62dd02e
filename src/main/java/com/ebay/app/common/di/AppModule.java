/*
 * Supplies app-wide objects to the graph. StateUtils is created new for each request. The Liberty
 * manager comes from the app session. The profile repository and user account manager come from
 * their own getInstance calls.
 */
package com.ebay.app.common.di;

import com.ebay.app.common.utils.DefaultAppInstance;
import com.ebay.app.common.utils.BaseAppInstance;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.sponsoredAd.config.LibertySdkWrapperInterface;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.liberty.LibertyManager;

import dagger.Module;
import dagger.Provides;

/** The app-wide objects screens are given. */
@Module
public class AppModule {
    @Provides
    StateUtils stateUtils() {
        return new StateUtils();
    }

    @Provides
    LibertyManager libertyManager() {
        return ((BaseAppInstance) DefaultAppInstance.getInstance().getApplication()).getAppSession().getLibertyManager();
    }

    /**
     * Serves the wrapper interface with the session's Liberty manager. With no scope here, each
     * request asks the session again.
     */
    @Provides
    LibertySdkWrapperInterface libertySdkWrapper(LibertyManager libertyManager) {
        return libertyManager;
    }

    @Provides
    com.ebay.app.core.profile.ProfileRepository profileRepository() {
        return com.ebay.app.core.profile.ProfileRepository.getInstance();
    }

    @Provides
    UserAccountManager userAccountManager() {
        return UserAccountManager.getInstance();
    }
}
