package com.ebay.app.search.browse.views;

import android.view.View;

/** The price range's "show results" button: the category's ads within the range. */
class ShowResultsClickListener implements View.OnClickListener {
    private final PriceRangeSelectionView view;

    ShowResultsClickListener(PriceRangeSelectionView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.presenter.onShowResultsClicked();
    }
}
