package com.ebay.app.common.di;

import com.ebay.app.common.utils.BaseAppInstance;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;

/** The app's object graph: what the screens that ask for injection are given. */
@Singleton
@Component(modules = {AndroidInjectionModule.class, ScreenBindingModule.class, AppModule.class})
public interface AppComponent {
    void inject(BaseAppInstance application);

    com.ebay.app.radialSearch.RadialSearchHelper getRadialSearchHelper();

    com.ebay.app.sponsoredAd.config.LibertySdkWrapperInterface getLibertySdkWrapper();
    com.ebay.app.common.adDetails.AttributeProvider getAttributeProvider();
}
