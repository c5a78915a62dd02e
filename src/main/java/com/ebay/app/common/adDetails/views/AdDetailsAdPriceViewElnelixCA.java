/*
 * Price view variant that supplies an AdDetailsAdPriceViewPresenter, and makes the inherited
 * priceView visible when it is asked to show the price.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.common.adDetails.views.presenters.AdDetailsAdPriceViewPresenter;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.views.ad.AdPriceViewPresenter;

public class AdDetailsAdPriceViewElnelixCA extends AdPriceView {

	public AdDetailsAdPriceViewElnelixCA(Context context) {
		this(context, null);
	}

	public AdDetailsAdPriceViewElnelixCA(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdDetailsAdPriceViewElnelixCA(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public AdPriceViewPresenter getPresenter() {
		// Creates a new presenter on every call instead of caching one.
		return new AdDetailsAdPriceViewPresenter(this);
	}

	@Override
	public void showPriceView() {
	    priceView.setVisibility(View.VISIBLE);
	}

}
