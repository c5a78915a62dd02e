/*
 * A horizontally scrolling row of brand buttons, serving as the view of a TopBrandsPresenter.
 * setBrands passes the category, the search parameter name and the brand names to the presenter,
 * which works the row through the clearBrands and addBrandButton callbacks. Each button carries
 * its TopBrand as a tag. A click reads that tag back and tells the presenter, and a search request
 * from the presenter posts an SrpLaunchEvent.
 */
package com.ebay.app.search.browse.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.listings.browse.events.SrpLaunchEvent;
import com.ebay.app.listings.browse.models.TopBrand;
import com.ebay.app.listings.browse.presenters.TopBrandsPresenter;
import com.ebay.app.search.models.SearchParameters;
import com.ebay.elnelix.ca.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TopBrandsSelectionView extends HorizontalScrollView implements TopBrandsPresenter.TopBrandsView, View.OnClickListener {

    LinearLayout buttonContainer;

    private TopBrandsPresenter presenter;

    private String categoryId;
    private String searchParameterName;

    public TopBrandsSelectionView(Context context) {
        super(context);
        initViews(context);
    }

    public TopBrandsSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public TopBrandsSelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setBrands(String categoryId, String searchParameterName, List<String> brandNames) {
        this.searchParameterName = searchParameterName;
        presenter.setBrands(categoryId, searchParameterName, brandNames);
        this.categoryId = categoryId;
    }

    @Override
    public int getBrandViewCount() {
        // The count is that of buttons currently in the row, so it drops to zero after
        // clearBrands.
        return buttonContainer.getChildCount();
    }

    @Override
    public String getCategoryId() {
        return  categoryId;
    }

    @Override
    public String getSearchParameterName() {
        return searchParameterName;
    }

    @Override
    public void addBrandButton(TopBrand mBrand) {
        TextView textView = createBrandButton(mBrand);
        textView.setText(mBrand.getName());

        // Only buttons after the first get a left margin, so the row starts flush and later brands
        // are spaced apart. The cast holds because the button was inflated against
        // buttonContainer, a LinearLayout.
        if (buttonContainer.getChildCount() > 0) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.setMargins(getResources().getDimensionPixelSize(R.dimen.top_brand_button_margin), 0, 0, 0);
            textView.setLayoutParams(lp);
        }

        buttonContainer.addView(textView);
        // A global layout listener is attached to each button after it is added, and it is given
        // both this view and the button.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new BrandLayoutListener(this, textView));
    }

    @Override
    public void clearBrands() {
        buttonContainer.removeAllViews();
    }

     @Override
    public void onSearchRequested(SearchParameters searchParameters) {
        SrpLaunchEvent event = new SrpLaunchEvent(searchParameters);
        EventBus.getDefault().post(event);
    }

   @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // The tag is set in createBrandButton. A view without a tag yields null and the click is
        // ignored.
        TopBrand mBrand = (TopBrand) obj;
        if (mBrand != null){
            presenter.onBrandClicked(mBrand);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.top_brands_selection_view, this, true);

        // The row scrolls sideways without showing a scroll bar.
        setHorizontalScrollBarEnabled(false);

        buttonContainer = findViewById(R.id.button_container);

        presenter = new TopBrandsPresenter(this);
    }

    private TextView createBrandButton(TopBrand mBrand) {
        // The button is inflated against buttonContainer with attachToRoot set to false. It gets
        // the container's layout params but is not added yet; addBrandButton adds it after
        // adjusting the margin.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.top_brand_button, buttonContainer,
                false);
        button.setTag(mBrand);
        button.setOnClickListener(this);

        return button;
    }
}
