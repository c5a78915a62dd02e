/*
 * A vehicle report view that supplies VehicleReportPresenterImpl as its presenter.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ebay.app.common.adDetails.views.presenters.VehicleReportPresenter;
import com.ebay.app.common.adDetails.views.presenters.VehicleReportPresenterImpl;

public class AdDetailsVehicleReportElnelixCA extends VehicleReportView {

    public AdDetailsVehicleReportElnelixCA(Context context) {
        super(context);
    }

    public AdDetailsVehicleReportElnelixCA(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdDetailsVehicleReportElnelixCA(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public VehicleReportPresenter getPresenter() {
        // Created on the first call and reused afterwards, so every caller gets the same presenter
        // bound to this view.
        if (presenter == null) {
            presenter = new VehicleReportPresenterImpl(this);
        }
        return presenter;
    }
}
