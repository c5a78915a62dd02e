package com.ebay.app.home.repositories;

/** What the home feed asks of its screen while it scrolls. */
public interface HomeListener {
    void collapseSearch();

    void showFab();

    void hideFab();
}
