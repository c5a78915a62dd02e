/*
 * Declares the activities and the fragment that the Android injector can inject. For each method
 * Dagger generates a subcomponent for that screen. The screen's AndroidInjection.inject call then
 * fills its fields from the app graph. A screen left out of this list has no injector to fill its
 * fields.
 */
package com.ebay.app.common.di;

import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.search.activities.SearchActivity;
import com.ebay.app.search.browse.fragments.BrowseListHeaderFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/** The screens that inject their fields (AndroidInjection.inject). */
@Module
public abstract class ScreenBindingModule {
    @ContributesAndroidInjector
    abstract HomeActivity homeActivity();

    @ContributesAndroidInjector
    abstract MyAdsActivity myAdsActivity();

    @ContributesAndroidInjector
    abstract SearchActivity searchActivity();

    @ContributesAndroidInjector
    abstract PostersAdListActivity postersAdListActivity();

    @ContributesAndroidInjector
    abstract BrowseListHeaderFragment browseListHeaderFragment();
}
