/*
 * Looks up the category named by the "categoryId" argument and lists it first, then its children.
 * A tap posts an SrpLaunchEvent whose search is the tapped category in the user's current
 * locations. Separately, one search request for the category fetches ads. When it returns while
 * the fragment is still added, those ads feed the price range and top brands views, and each view
 * is made visible only when the ads yield a range or at least one brand.
 */
package com.ebay.app.search.browse.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.models.AdList;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.listings.browse.events.SrpLaunchEvent;
import com.ebay.app.search.browse.views.PriceRangeSelectionView;
import com.ebay.app.search.browse.views.TopBrandsSelectionView;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.app.search.models.SearchParametersFactory;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A category's landing screen: its ads' price range and top brands, then all of its ads and each subcategory; a
 * tap opens their results.
 */
public class CategoryLandingFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_landing_fragment, container, false);
        ListView list = view.findViewById(R.id.category_landing_list);
        // Without arguments, null is passed to the lookup. When no category comes back, the list
        // stays empty and no request is made.
        Category category = CategoryRepository.getInstance().getCategoryById(getArguments() != null ? getArguments().getString("categoryId") : null);
        final List<Category> choices = new ArrayList<>();
        if (category != null) {
            // The category itself sits at position 0, so tapping it searches all of its ads. Its
            // children follow from position 1 in their own order.
            choices.add(category);
            if (category.getChildren() != null) choices.addAll(category.getChildren());
        }
        List<String> names = new ArrayList<>();
        for (Category c : choices) names.add(c.getName());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        // Location ids are read at tap time, not when the view is built, so a location changed in
        // between is the one searched.
        list.setOnItemClickListener((parent, v, position, id) -> EventBus.getDefault().post(new SrpLaunchEvent(
                new SearchParametersFactory.Builder().setCategoryId(choices.get(position).getId())
                        .setLocationIds(LocationManager.getInstance().getLocationIds()).build())));
        if (category != null) {
            loadPriceRangeAndBrands(view, category.getId());
        }
        return view;
    }

    /**
     * The price range of the category's ads where the user searches, and the most common values of the brand
     * attribute among them, from the server.
     */
    private void loadPriceRangeAndBrands(final View view, final String categoryId) {
        SearchParameters parameters = new SearchParametersFactory.Builder().setCategoryId(categoryId)
                .setLocationIds(LocationManager.getInstance().getLocationIds()).build();
        new ApiProxy().search2(parameters.getMapForRequest(LocationManager.getInstance()), 0, 100).enqueue(new ApiCallback<AdList>() {
            @Override
            protected void onSuccess(AdList result) {
                // The reply can arrive after the fragment has been removed; isAdded keeps it from
                // filling views that are no longer shown.
                if (isAdded() && result != null && result.getAdList() != null) {
                    showPriceRange((PriceRangeSelectionView) view.findViewById(R.id.landing_price_range), categoryId, result.getAdList());
                    showBrands((TopBrandsSelectionView) view.findViewById(R.id.landing_top_brands), categoryId, result.getAdList());
                }
            }
        });
    }

    private static void showPriceRange(PriceRangeSelectionView priceRange, String categoryId, List<Ad> ads) {
        // min starts at MAX_VALUE and max at -1, so the first parsed price replaces both. Floor
        // and ceil widen the range to whole numbers: prices 9.5 and 20.2 give 9 to 21.
        int min = Integer.MAX_VALUE;
        int max = -1;
        for (Ad ad : ads) {
            try {
                double price = Double.parseDouble(ad.getPriceValue());
                min = Math.min(min, (int) Math.floor(price));
                max = Math.max(max, (int) Math.ceil(price));
            } catch (NumberFormatException | NullPointerException e) {
                // an ad without a price has no place in the range
            }
        }
        // With no priced ad, max stays -1 and nothing is shown. A single price of 10.0 gives 10 to
        // 10 and is hidden too, but 10.5 gives 10 to 11 and is shown.
        if (max > min) {
            priceRange.setPriceRange(categoryId, min, min, max, max);
            priceRange.setVisibility(View.VISIBLE);
        }
    }

    private static void showBrands(TopBrandsSelectionView topBrands, String categoryId, List<Ad> ads) {
        // A null attribute from the config means no ad is counted, so the brands view stays unset.
        String attribute = AppConfig.getInstance().getTopBrandsAttribute();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Ad ad : ads) {
            if (attribute != null && ad.getAttributeDataList() != null) {
                for (AttributeData data : ad.getAttributeDataList()) {
                    if (attribute.equals(data.getName()) && data.getFirstAttributeValue() != null) {
                        // The first value of each matching attribute entry is counted. An ad with
                        // two entries of that name adds two.
                        counts.merge(data.getFirstAttributeValue(), 1, Integer::sum);
                    }
                }
            }
        }
        List<String> brands = new ArrayList<>(counts.keySet());
        // The sort is by count, highest first, and List.sort is stable, so ties keep the map's
        // first-seen order. Counts A=3, B=1, C=3 give A, C, B.
        brands.sort((a, b) -> counts.get(b) - counts.get(a));
        if (!brands.isEmpty()) {
            // At most five brands go on; fewer than five pass as they are.
            topBrands.setBrands(categoryId, attribute, brands.subList(0, Math.min(5, brands.size())));
            topBrands.setVisibility(View.VISIBLE);
        }
    }
}
