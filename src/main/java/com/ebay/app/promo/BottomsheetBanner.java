/*
 * Builds a bottom-sheet dialog fragment that shows a title and a message. newInstance packs both
 * strings into the fragment's arguments, and onCreateView reads them back into the two text views
 * of the inflated layout.
 */
package com.ebay.app.promo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** A promotion's banner, sliding up from the bottom. */
public class BottomsheetBanner extends BottomSheetDialogFragment {
    public static BottomsheetBanner newInstance(String title, String message) {
        BottomsheetBanner banner = new BottomsheetBanner();
        // The keys "title" and "message" must match the ones onCreateView reads. The values are
        // kept as arguments rather than fields because the system restores arguments when it
        // re-creates the fragment.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        banner.setArguments(args);
        return banner;
    }

    /** The banner as the dialog to show. */
    public BottomsheetBanner createDialog() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws if the banner was not built through newInstance.
        View view = inflater.inflate(R.layout.bottomsheet_banner, container, false);
        ((TextView) view.findViewById(R.id.banner_title)).setText(requireArguments().getString("title"));
        ((TextView) view.findViewById(R.id.banner_message)).setText(requireArguments().getString("message"));
        return view;
    }
}
