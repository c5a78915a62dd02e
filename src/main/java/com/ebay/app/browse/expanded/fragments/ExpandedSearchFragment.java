/*
 * Lists the user's recent search keywords, read as one comma-separated string from saved state,
 * and on a tap asks the hosting activity to run a search built from that keyword alone. The host
 * is reached only if it implements ExpandedSearchListener; otherwise taps do nothing. The
 * recent-searches flag is read only in onCreateView, so it must be set before the view is created.
 */
package com.ebay.app.browse.expanded.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.Utils;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.ArrayList;
import java.util.List;

/** The search box's expanded panel: the user's recent searches, a tap runs one again. */
public class ExpandedSearchFragment extends BaseFragment {
    public interface ExpandedSearchListener {
        /**
         * Empty default, so a host that does not size the panel only has to handle the click.
         */
        default void updateExpandedMaxHeight() {
        }

        void onRecentSearchClicked(com.ebay.app.search.models.SearchParameters params);
    }

    private boolean mSuggestionsEnabled = true;
    private boolean mRecentSearchesEnabled = true;

    public void setSuggestionsEnabled(boolean enabled) {
        mSuggestionsEnabled = enabled;
    }

    public void setRecentSearchesEnabled(boolean enabled) {
        mRecentSearchesEnabled = enabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.expanded_search_fragment, container, false);
        ListView list = view.findViewById(R.id.recent_search_list);
        // With recent searches turned off the list still gets an adapter, just an empty one.
        final List<String> keywords = mRecentSearchesEnabled ? Utils.convertCsvToList(new StateUtils().getRecentSearchKeywords()) : new ArrayList<>();
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, keywords));
        // The position indexes the same keywords list the adapter shows, so the tapped row's text
        // becomes the new search's keyword.
        list.setOnItemClickListener((parent, v, position, id) -> {
            if (getActivity() instanceof ExpandedSearchListener) {
                ((ExpandedSearchListener) getActivity()).onRecentSearchClicked(
                        new SearchParametersFactory.Builder().setKeyword(keywords.get(position)).build());
            }
        });
        // Asked on each view creation, after the list already has its adapter.
        if (getActivity() instanceof ExpandedSearchListener) {
            ((ExpandedSearchListener) getActivity()).updateExpandedMaxHeight();
        }
        return view;
    }
}
