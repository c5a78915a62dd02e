package com.ebay.app.common.adDetails.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.ExtendedInfoCallback;
import com.ebay.app.common.models.ad.extendedInfo.ExtendedInfo;

import java.util.List;

/** A row for each of an ad's extended info links in a layout; a tap on one goes to the callback. */
public class ExtendedInfoAdapter {
    private final Context mContext;

    public ExtendedInfoAdapter(Context context) {
        mContext = context;
    }

    public void bind(ViewGroup parent, List<ExtendedInfo> extendedInfos, final ExtendedInfoCallback callback) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final ExtendedInfo extendedInfo : extendedInfos) {
            TextView row = (TextView) inflater.inflate(R.layout.ad_details_extended_info_row, parent, false);
            row.setText(getLabel(extendedInfo));
            row.setOnClickListener(v -> callback.onExtendedInfoSelected(extendedInfo));
            parent.addView(row);
        }
    }

    /** The link's relation as words ("vehicle-details": "Vehicle details"). */
    public static String getLabel(ExtendedInfo extendedInfo) {
        String words = String.valueOf(extendedInfo.getRel()).replace('-', ' ').replace('_', ' ');
        return words.isEmpty() ? words : Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }
}
