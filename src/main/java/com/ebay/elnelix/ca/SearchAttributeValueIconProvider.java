/*
 * Pairs eight car attribute value keys with drawables through the inherited put, all in a private
 * constructor. The single instance is created eagerly when the class loads and is reached only
 * through the package-private getElnelixCa.
 */
package com.ebay.elnelix.ca;

import com.ebay.app.common.utils.DefaultSearchAttributeValueIconProvider;

public class SearchAttributeValueIconProvider extends DefaultSearchAttributeValueIconProvider {

    private static SearchAttributeValueIconProvider instance = new SearchAttributeValueIconProvider();

    private SearchAttributeValueIconProvider() {
        put("coup", R.drawable.ic_car_coupe);
        put("sedan", R.drawable.ic_car_sedan);
        put("htchbck", R.drawable.ic_car_hatch);
        put("conv", R.drawable.ic_car_convertible);
        put("suvcrossover", R.drawable.ic_car_suv);
        put("pickuptruck", R.drawable.ic_car_ute);
        put("wagon", R.drawable.ic_car_wagon);
        put("vanminicomma", R.drawable.ic_car_van);
    }

    static SearchAttributeValueIconProvider getElnelixCa() {
        return instance;
    }
}
