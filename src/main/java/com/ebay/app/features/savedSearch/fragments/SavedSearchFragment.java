/*
 * Lists the saved searches that SavedSearchManager returns, loading them again on every resume and
 * after every delete attempt. The list field is the adapter's backing store, so show() replaces
 * its contents in place and notifies the adapter instead of building a new one. A row tap puts the
 * search parameters and id into an args bundle and starts SavedSearchAdListActivity. A row's
 * delete button calls the manager and reloads whether the delete succeeded or failed.
 */
package com.ebay.app.features.savedSearch.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.savedsearches.data.manager.SavedSearchManager;
import com.ebay.app.search.savedSearch.activities.SavedSearchAdListActivity;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

/** The user's saved searches from the server: a tap opens one's results, its delete button removes it. */
public class SavedSearchFragment extends BaseFragment {
    /**
     * The ArrayAdapter wraps this same instance, so it must be changed in place with clear and
     * addAll and never reassigned.
     */
    private final List<SavedSearch> savedSearches = new ArrayList<>();
    private ArrayAdapter<SavedSearch> adapter;
    private TextView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_search_fragment, container, false);
        ListView list = view.findViewById(R.id.saved_search_list);
        emptyView = view.findViewById(R.id.saved_search_empty);
        // ArrayAdapter would fill the name TextView from toString(); getView overwrites that with
        // getDisplayName and wires each row's delete button.
        adapter = new ArrayAdapter<SavedSearch>(requireContext(), R.layout.saved_search_row, R.id.saved_search_name, savedSearches) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                final SavedSearch savedSearch = getItem(position);
                ((TextView) row.findViewById(R.id.saved_search_name)).setText(savedSearch.getDisplayName());
                // The listener is set again on every getView because rows are recycled; the
                // captured savedSearch keeps delete pointed at the item now shown in the row.
                row.findViewById(R.id.saved_search_delete).setOnClickListener(v -> delete(savedSearch));
                return row;
            }
        };
        list.setAdapter(adapter);
        // The position indexes savedSearches directly, which matches the adapter because both use
        // the same list.
        list.setOnItemClickListener((parent, v, position, id) -> open(savedSearches.get(position)));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up searches added or removed while the fragment was away.
        load();
    }

    private void load() {
        SavedSearchManager.getInstance().loadSavedSearches(new SimpleCallback<SavedSearchList>() {
            @Override
            public void onSuccess(SavedSearchList list) {
                show(list.alerts);
            }

            @Override
            public void onError(ApiException e) {
                showError(e);
            }
        });
    }

    private void showError(ApiException e) {
        // The callback can arrive after the fragment has detached, when requireContext would
        // throw, so the answer is dropped.
        if (!isAdded()) {
            return;
        }
        // On failure the empty view is hidden, so the toast is the only feedback and an empty list
        // is not shown as if there were no searches.
        emptyView.setVisibility(View.GONE);
        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private void show(List<SavedSearch> alerts) {
        if (!isAdded()) {
            return;
        }
        savedSearches.clear();
        savedSearches.addAll(alerts);
        adapter.notifyDataSetChanged();
        // The empty view shows only when the server returned an empty list of alerts.
        emptyView.setVisibility(savedSearches.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void open(SavedSearch savedSearch) {
        Bundle args = new Bundle();
        args.putParcelable("search-parameters", savedSearch.getSearchParameters());
        args.putString("SavedSearchId", savedSearch.getId());
        startActivity(new Intent(getContext(), SavedSearchAdListActivity.class).putExtra("args", args));
    }

    private void delete(SavedSearch savedSearch) {
        SavedSearchManager.getInstance().deleteSavedSearch(savedSearch, new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void object) {
                // Both outcomes reload, so the list shows the server's state whether or not the
                // delete went through.
                load();
            }

            @Override
            public void onError(ApiException e) {
                load();
            }
        });
    }
}
