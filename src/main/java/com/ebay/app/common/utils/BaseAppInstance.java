/*
 * The Application base. onCreate records the start time, sets up the context holders and registers
 * the message box component. It then creates the session and runs the subclass hook before Dagger
 * injection. After injection it runs the second hook, then starts Firebase remote config. The two
 * injectors are null until injection, so activity and fragment injection depends on onCreate
 * having finished that step. Subclasses supply the font resources and may override the hooks and
 * the remote-config callback.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.belrevex.messageBox.MessageBoxProviderRegistry;
import com.belrevex.messageBox.MessageBoxConfig;
import com.ebay.app.common.activities.SingleAdDetailsActivity;
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager;
import com.ebay.liberty.LibertyManager;

import java.util.Date;

import javax.inject.Inject;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.support.HasSupportFragmentInjector;

/**
 * The app's Application base: sets up the context holders, then the flavour's dependencies around the
 * defaults, and hands the remote config's arrival to the flavour.
 */
public abstract class BaseAppInstance extends Application implements HasActivityInjector, HasSupportFragmentInjector {
    private AppSession mAppSession;
    @Inject
    DispatchingAndroidInjector<Activity> mActivityInjector;
    @Inject
    DispatchingAndroidInjector<Fragment> mFragmentInjector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that the time is taken before the rest of the setup runs.
        ContextProvider.appStartTime = new Date();
        // Must come before anything that reads AppContextHolder.getContext(), such as AppSettings
        // or the message box component's context supplier.
        AppContextHolder.init(this);
        ContextProvider.init(this);
        // The context is handed over as a method reference, so it is read each time it is used
        // rather than captured now.
        MessageBoxProviderRegistry.AppComponentProvider.setAppComponent(new MessageBoxProviderRegistry.AppComponent(AppContextHolder::getContext, new MessageBoxConfig(SingleAdDetailsActivity::startForAd)));
        DefaultAppInstance.init(this);
        mAppSession = new AppSession();
        // Runs before inject, so the injected fields are still null inside this hook.
        initializeDependenciesBeforeDefault();
        // getAppComponent creates the Dagger component on its first call, then fills the two
        // injector fields.
        AppContextHolder.getInstance().getAppComponent().inject(this);
        // Runs after injection, so the injectors are available here.
        initializeDependenciesAfterDefault();
        // When the remote config arrives, the callback runs onFirebaseRemoteConfigLoaded. That
        // method does nothing unless a subclass overrides it.
        FirebaseRemoteConfigManager.initializeFirebase(this::onFirebaseRemoteConfigLoaded);
    }

    protected void initializeDependenciesBeforeDefault() {
    }

    protected void initializeDependenciesAfterDefault() {
    }

    protected void onFirebaseRemoteConfigLoaded() {
    }

    public abstract int getRegularFontPath();

    public abstract int getBoldFontPath();

    @Override
    public AndroidInjector<Activity> activityInjector() {
        // Null if this is called before onCreate has reached inject.
        return mActivityInjector;
    }

    /** Injects the fragments whose screen injects none itself. */
    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return mFragmentInjector;
    }

    public AppSession getAppSession() {
        return mAppSession;
    }

    /** What lives as long as the app's process. */
    public static class AppSession {
        /**
         * Each AppSession owns one LibertyManager, and onCreate creates one AppSession.
         */
        private final LibertyManager mLibertyManager = new LibertyManager();

        public LibertyManager getLibertyManager() {
            return mLibertyManager;
        }
    }
}
