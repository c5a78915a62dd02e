/*
 * Reads the extended info and the ad from the arguments, shows the info's label and the ad's
 * title, then asks the server for the info at the info's path. A successful answer fills the rows
 * container with one inflated row per property across all groups. A failed answer sets the
 * not-available text instead. Both callbacks check isAdded first, because the answer can arrive
 * after the fragment has left its activity.
 */
package com.ebay.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.adapters.ExtendedInfoAdapter;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdProperty;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawAdPropertyGroup;
import com.ebay.app.common.models.ad.extendedInfo.raw.RawCapiExtendedInfo;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;

/**
 * One extended info of an ad ("extended_info", of the ad "ad"): loaded from the path its link
 * gives, each property a row of its label and values.
 */
public class ExtendedInfoFragment extends BaseFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.extended_info_fragment, container, false);
        // requireArguments throws when no arguments were set. extended_info must be present
        // because its path is used below, while a missing ad only leaves the ad title empty.
        ExtendedInfo extendedInfo = requireArguments().getParcelable("extended_info");
        Ad ad = requireArguments().getParcelable("ad");
        ((TextView) view.findViewById(R.id.extended_info_title)).setText(ExtendedInfoAdapter.getLabel(extendedInfo));
        ((TextView) view.findViewById(R.id.extended_info_ad_title)).setText(ad != null ? ad.getTitle() : null);
        final LinearLayout rows = view.findViewById(R.id.extended_info_rows);
        final TextView empty = view.findViewById(R.id.extended_info_empty);
        // The call is asynchronous, so the view is returned at once and the rows are filled later
        // on the callback.
        new CapiServiceProvider().getService().getExtendedInfo(extendedInfo.getPath()).enqueue(new ApiCallback<RawCapiExtendedInfo>() {
            @Override
            protected void onSuccess(RawCapiExtendedInfo result) {
                // A result without property groups adds no rows and leaves the empty text as the
                // layout has it.
                if (isAdded() && result.getPropertyGroups() != null) {
                    showProperties(rows, result);
                }
            }

            @Override
            protected void onFail(ApiError error) {
                if (isAdded()) {
                    empty.setText(R.string.extended_info_not_available);
                }
            }
        });
        return view;
    }

    private void showProperties(LinearLayout rows, RawCapiExtendedInfo info) {
        LayoutInflater inflater = LayoutInflater.from(rows.getContext());
        // Groups without properties are skipped, and rows follow the server's order of groups and
        // properties.
        for (RawAdPropertyGroup group : info.getPropertyGroups()) {
            if (group.getProperties() == null) {
                continue;
            }
            for (RawAdProperty property : group.getProperties()) {
                StringBuilder values = new StringBuilder();
                if (property.getValues() != null) {
                    for (RawAdProperty.Value value : property.getValues()) {
                        // Values are joined with commas, each one its localized label or else its
                        // raw value; a value labelled "Red" and an unlabelled value "blue" give
                        // "Red, blue".
                        values.append(values.length() > 0 ? ", " : "")
                                .append(value.getLocalizedLabel() != null ? value.getLocalizedLabel() : value.getValue());
                    }
                }
                // The row is inflated against rows for its layout params but not attached, and
                // addView attaches it below; its label is the property's localized label, or else
                // its name.
                View row = inflater.inflate(R.layout.ad_details_attribute_row, rows, false);
                ((TextView) row.findViewById(R.id.label)).setText(property.getLocalizedLabel() != null ? property.getLocalizedLabel() : property.getName());
                ((TextView) row.findViewById(R.id.value)).setText(values);
                rows.addView(row);
            }
        }
    }
}
