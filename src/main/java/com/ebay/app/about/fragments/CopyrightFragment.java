package com.ebay.app.about.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;

/** The app's copyright and the licences of the libraries it uses. */
public class CopyrightFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setId(R.id.copyright_text);
        // 16dp converted to pixels: at density 2.0 this is 32, and the cast drops any fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(getString(R.string.copyright_text, getString(R.string.brand_name)));
        return text;
    }
}
