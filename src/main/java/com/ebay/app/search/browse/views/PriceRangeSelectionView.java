/*
 * A vertical view with a range seek bar, a range label and a show-results button, serving as the
 * passive view of a PriceRangePresenter. setPriceRange stores the category and price bounds, then
 * hands all four values to the presenter. The presenter drives the seek bar and label through the
 * setter callbacks, and each thumb move is forwarded to it through onRangeChanged. When the
 * presenter asks for a search, the view posts an SrpLaunchEvent, which the category landing screen
 * handles by opening the browse list.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.widgets.RangeSeekBar;
import com.ebay.app.listings.browse.events.SrpLaunchEvent;
import com.ebay.app.listings.browse.presenters.PriceRangePresenter;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

public class PriceRangeSelectionView extends LinearLayout implements PriceRangePresenter.PriceRangeView, RangeSeekBar.RangeChangedListener {
    /**
     * These are the bounds passed to setPriceRange. They are kept apart from the seek bar's own
     * minimum and maximum, which setValueRange sets.
     */
    private int maxPrice;
    private int minPrice;

    TextView rangeText;
    RangeSeekBar priceRangeSeekBar;
    Button showResultsButton;

    PriceRangePresenter presenter;
    private String categoryId;

    public PriceRangeSelectionView(Context context) {
        super(context);
        initViews(context);
    }

    public PriceRangeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PriceRangeSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Valid only after construction, since initViews creates the presenter. The fields are set
     * before initialize, so any getter the presenter calls during initialize already returns the
     * new category and bounds.
     */
    public void setPriceRange(String categoryId, int priceMin, int priceSelectedMin, int priceMax, int priceSelectedMax) {
        this.categoryId = categoryId;
        minPrice = priceMin;
        maxPrice = priceMax;
        presenter.initialize(priceMin, priceSelectedMin, priceMax, priceSelectedMax);
    }


    @Override
    public void setValueRange(int minimum, int maximum) {
        priceRangeSeekBar.setMinValue(minimum);
        priceRangeSeekBar.setMaxValue(maximum);
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public int getMaxPrice() {
        return maxPrice;
    }

    @Override
    public int getMaxSelectedValue() {
        // The selected values are read live from the seek bar rather than stored, so they always
        // reflect the current thumb positions.
        return priceRangeSeekBar.getMaxSelectedValue();
    }

    @Override
    public int getMaxValue() {
        return priceRangeSeekBar.getMaxValue();
    }

    @Override
    public int getMinPrice() {
        return minPrice;
    }

    @Override
    public int getMinSelectedValue() {
        return priceRangeSeekBar.getMinSelectedValue();
    }

    @Override
    public int getMinValue() {
        return priceRangeSeekBar.getMinValue();
    }

    @Override
    public void setMaxSelected(int maxPrice) {
        priceRangeSeekBar.setMaxSelectedValue(maxPrice);
    }

    @Override
    public void setMinSelected(int minPrice) {
        priceRangeSeekBar.setMinSelectedValue(minPrice);
    }

    @Override
    public void setRangeText(String rangeString) {
        rangeText.setText(rangeString);
    }

    @Override
    public void onRangeChanged(int minRange, int maxRange) {
        // The seek bar reports thumb moves to this listener, and they reach the presenter
        // unchanged.
        presenter.onRangeChanged(minRange, maxRange);
    }

    @Override
    public void onSearchRequested(SearchParameters searchParameters) {
        SrpLaunchEvent event = new SrpLaunchEvent(searchParameters);
        EventBus.getDefault().post(event);
    }

    /**
     * Every constructor ends here. The layout is inflated with attachToRoot set to true, so its
     * children are added to this LinearLayout. The seek bar listener, presenter and button click
     * listener are wired only after the child views are found.
     */
    private void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.price_range_selection_view, this, true);

        rangeText = findViewById(R.id.price_range);
        showResultsButton = findViewById(R.id.show_results);
        priceRangeSeekBar = (RangeSeekBar)findViewById(R.id.price_range_seekbar);
        priceRangeSeekBar.setRangeChangedListener(this);
        presenter = new PriceRangePresenter(this);
        showResultsButton.setOnClickListener(new ShowResultsClickListener(this));
    }
}
