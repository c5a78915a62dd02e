package com.ebay.app.common.adDetails.events;

/** The shown ad's favourite star was toggled elsewhere on the page (e.g. from its menu). */
public class FavoriteToggledEvent {
}
