/*
 * Holds the home screen's category widgets in one shared priority queue whose head is the widget
 * with the most ads. reset releases the current widgets and reloads them from the home config in
 * AppConfig. Counts come from the search histogram, using the default category and the current
 * location ids, and are treated as zero while the histogram is not loaded.
 */
package com.ebay.app.home.config;

import android.content.Context;

import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.exceptions.SearchHistogramNotLoadedException;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.home.models.CategoryWidget;
import com.ebay.app.search.histogram.SearchHistogramManager;
import com.ebay.app.search.models.SearchParameters;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Singleton that provides categoryWidget objects
 */
public class CategoryWidgetProvider extends PriorityBlockingQueue<CategoryWidget> {

    private static CategoryWidgetProvider instance;
    private static final Object lock = new Object();

    private AppConfig mAppConfig;

    private CategoryWidgetProvider() {
        this(AppConfig.getInstance());
    }

    private CategoryWidgetProvider(AppConfig appConfig) {
        // The initial capacity of 16 grows as more widgets are added.
        super(16, new WidgetComparator());
        this.mAppConfig = appConfig;
    }

    public static CategoryWidgetProvider getInstance() {
        // Creation is synchronized, so concurrent first calls share one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new CategoryWidgetProvider();
            }
        }
        return instance;
    }

    public List<CategoryWidget> getAllCategoryWidgets() {
        // The snapshot follows the queue's array order, which is not guaranteed to be sorted by
        // count.
        return Arrays.asList(this.toArray(new CategoryWidget[0]));
    }

    public void reset(Context context) {
        // Each widget is released with the context before the queue is cleared.
        for (CategoryWidget widget : this) {
            widget.release(context);
        }
        this.clear();
        // Positions are fixed as widgets are inserted, and later histogram changes do not reorder
        // them until the next reset.
        this.addAll(mAppConfig.getHomeConfig().getCategoryWidgets());
    }

    /**
     * Class that implements the sorting criteria for categories.
     */
    private static class WidgetComparator implements Comparator {
        private SearchParameters searchParameters;

        @Override
        public int compare(Object o, Object o1) {
            return compareWidgets((CategoryWidget) o, (CategoryWidget) o1);
        }

        public int compareWidgets(CategoryWidget categoryWidget1, CategoryWidget categoryWidget2) {
            int count1 = 0, count2 = 0;
            // If the first lookup throws, both counts stay 0. If only the second throws, count1
            // keeps its value and widget 1 sorts first.
            try {
                count1 = SearchHistogramManager.getInstance().getAdCount(getSearchParameters(), categoryWidget1.getCategoryId());
                count2 = SearchHistogramManager.getInstance().getAdCount(getSearchParameters(), categoryWidget2.getCategoryId());
            } catch (SearchHistogramNotLoadedException e) {
                // not loaded yet.
            }
            // The reversed subtraction gives descending order: counts 5 and 12 return 7, which
            // places widget 2 ahead.
            return count2 - count1;
        }

        public SearchParameters getSearchParameters() {
            // The parameters object is created once and reused, and only its location ids are
            // refreshed on each call.
            if (searchParameters == null) {
                searchParameters = new SearchParameters();
                searchParameters.setCategoryId(CategoryManager.getDefaultCategoryId());
            }
            searchParameters.setLocationIds(LocationManager.getInstance().getLocationIds());
            return searchParameters;
        }


    }
}
