package com.ebay.app.common.activities;


/**
 * The host of the app's navigation (drawer / bottom bar) that every screen sits in; views that
 * need the hosting screen (search suggestions) take it as this type.
 */
public abstract class DrawerActivity extends ActivityNavigator {
}
