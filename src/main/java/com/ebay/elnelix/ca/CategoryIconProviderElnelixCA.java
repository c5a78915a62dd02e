/*
 * Single shared table that maps category id strings to icon drawables. All entries are added once,
 * when the class loads, and the table is handed out through the package-private getElnelixCA.
 */
package com.ebay.elnelix.ca;

import com.ebay.app.common.config.CategoryIconProvider;

public class CategoryIconProviderElnelixCA extends CategoryIconProvider
{
    private static CategoryIconProviderElnelixCA instance = new CategoryIconProviderElnelixCA();

    private CategoryIconProviderElnelixCA() {
        put("0", R.drawable.cat0);
        put("1", R.drawable.cat1);
        put("10", R.drawable.cat10);
        put("112", R.drawable.cat112);
        put("218", R.drawable.cat218);
        put("27", R.drawable.cat27);
        put("34", R.drawable.cat34);
        put("45", R.drawable.cat45);
        put("17220001", R.drawable.cat17220001);
        put("72", R.drawable.cat72);
        put("800", R.drawable.cat800);
    }

    static CategoryIconProvider getElnelixCA(){
        return instance;
    }
}
