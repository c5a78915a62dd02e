/*
 * Presenter for a row of brand buttons. setBrands rebuilds the view's buttons from a list of
 * names. A tap on a brand becomes a category search filtered by that brand, which the view
 * launches.
 */
package com.ebay.app.listings.browse.presenters;

import com.ebay.app.common.location.LocationManager;
import com.ebay.app.listings.browse.models.TopBrand;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

/** A landing screen's top brands: a button for each, whose tap browses the category's ads of that brand. */
public class TopBrandsPresenter {

    public interface TopBrandsView {
        int getBrandViewCount();

        String getCategoryId();

        String getSearchParameterName();

        void addBrandButton(TopBrand brand);

        void clearBrands();

        void onSearchRequested(SearchParameters searchParameters);
    }

    private final TopBrandsView view;

    public TopBrandsPresenter(TopBrandsView view) {
        this.view = view;
    }

    public void setBrands(String categoryId, String searchParameterName, List<String> brandNames) {
        // Clears first, so repeated calls replace the buttons rather than add to them; an empty
        // list leaves none.
        view.clearBrands();
        for (String name : brandNames) {
            view.addBrandButton(new TopBrand(name));
        }
    }

    public void onBrandClicked(TopBrand brand) {
        // The brand becomes an attribute filter: the view names the attribute and the brand name
        // is its value. The category and the current locations are added alongside it.
        SearchParameters parameters = new SearchParametersFactory.Builder()
                .setCategoryId(view.getCategoryId())
                .setLocationIds(LocationManager.getInstance().getLocationIds())
                .addAttribute(view.getSearchParameterName(), brand.getName())
                .build();
        view.onSearchRequested(parameters);
    }
}
