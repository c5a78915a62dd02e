/*
 * Presenter behind a price-range control. It pushes the bounds and the selection into a
 * PriceRangeView and formats the selected bounds as text. On "show results" it builds a category
 * search priced within them. All state lives in the view; the presenter holds only the view and
 * reads the selection back each time.
 */
package com.ebay.app.listings.browse.presenters;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

/** A landing screen's price range: the selected range's text, and the browse search of the category within it. */
public class PriceRangePresenter {

    public interface PriceRangeView {
        void setValueRange(int minimum, int maximum);

        String getCategoryId();

        int getMaxPrice();

        int getMaxSelectedValue();

        int getMaxValue();

        int getMinPrice();

        int getMinSelectedValue();

        int getMinValue();

        void setMaxSelected(int maxPrice);

        void setMinSelected(int minPrice);

        void setRangeText(String rangeString);

        void onSearchRequested(SearchParameters searchParameters);
    }

    private final PriceRangeView view;

    public PriceRangePresenter(PriceRangeView view) {
        this.view = view;
    }

    public void initialize(int priceMin, int priceSelectedMin, int priceMax, int priceSelectedMax) {
        view.setValueRange(priceMin, priceMax);
        view.setMaxSelected(priceSelectedMax);
        view.setMinSelected(priceSelectedMin);
        // The text comes from the values the view reports back, so it reflects any clamping the
        // view applied to the selection.
        onRangeChanged(view.getMinSelectedValue(), view.getMaxSelectedValue());
    }

    public void onRangeChanged(int minRange, int maxRange) {
        // For example, 50 and 300 give "$50 - $300"; the dollar sign is fixed.
        view.setRangeText("$" + minRange + " - $" + maxRange);
    }

    /** The category's ads, where the user searches, priced within the selected range. */
    public void onShowResultsClicked() {
        // The locations come from LocationManager at tap time, not from the view.
        SearchParameters parameters = new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .setMinPrice(view.getMinSelectedValue())
                .setMaxPrice(view.getMaxSelectedValue())
                .build();
        view.onSearchRequested(parameters);
    }
}
