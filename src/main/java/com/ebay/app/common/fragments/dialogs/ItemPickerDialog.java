/*
 * A dialog for moving around a tree of items that a subclass supplies by id. Each view of an item
 * lists its children, with an up row first when the item has a parent. mShownIds keeps the ids of
 * those rows in the same order, so a tapped position maps back to an id. A tap either moves up or
 * down the tree or selects the item. Selecting an item calls onCategorySelected and closes the
 * dialog. An optional suggestions list is shown only after the subclass sets its adapter.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.R;
import com.ebay.app.common.models.HierarchicalItem;
import com.ebay.app.common.models.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an item of a tree (e.g. a category): lists the children of the item shown, goes down into
 * an item that has children and up again, and selects an item; above the tree, a list of
 * suggestions where the subclass has any.
 */
public abstract class ItemPickerDialog<T extends HierarchicalItem<T>> extends BaseDialogFragment implements AdapterView.OnItemClickListener {
    protected View rootView;
    protected ListView extraListView;
    protected String initialSelection;
    private ListView mItemList;
    /**
     * mShownId is the item whose children are listed.
     */
    private String mShownId;
    /**
     * This list runs parallel to the list's rows and is rebuilt by showItem.
     */
    private final List<String> mShownIds = new ArrayList<>();

    protected abstract boolean allowsMultipleSelection();

    protected abstract T getCategory(String id);

    protected abstract List<T> getChildCategories(String id);

    public abstract List<Suggestion> getSelectedSuggestions();

    protected abstract String getParentId(String id);

    public abstract String getSearchTitle();

    protected abstract boolean hasChildCategories(String id);

    protected abstract boolean isSelectable(String id);

    protected abstract void onCategorySelected(String id);

    protected abstract void onSelectionReset();

    protected abstract String getItemDetail(String id);

    protected abstract int getAllItemsLabel();

    protected abstract int getSuggestionsLabel();

    protected abstract int getTitle();

    protected abstract boolean isSearchable();

    /** The tree is shown from this item; with mustBeLeaf only items without children are picked. */
    public void setUp(T item, boolean mustBeLeaf, String headerTitle) {
        // Existing arguments are reused, so anything already in them is kept.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString("itemId", item != null ? item.getId() : null);
        args.putBoolean("mustBeLeaf", mustBeLeaf);
        args.putString("headerTitle", headerTitle);
        setArguments(args);
    }

    /**
     * The activity must be a FragmentActivity, or this cast throws.
     */
    public void show(Activity activity, FragmentManager fragmentManager, String tag) {
        super.show((FragmentActivity) activity, fragmentManager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_picker_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.picker_title)).setText(getTitle());
        ((TextView) rootView.findViewById(R.id.suggestions_label)).setText(getSuggestionsLabel());
        ((TextView) rootView.findViewById(R.id.all_items_label)).setText(getAllItemsLabel());
        rootView.findViewById(R.id.click_out_category).setOnClickListener(v -> dismiss());
        extraListView = rootView.findViewById(R.id.extra_list);
        extraListView.setOnItemClickListener(this);
        mItemList = rootView.findViewById(R.id.item_list);
        mItemList.setOnItemClickListener(this);
        // Suggestions stay hidden until the subclass calls setSuggestionsAdapter.
        hideSuggestions();
        // setUp must have run before the view is made, since the starting item id is read from the
        // arguments it writes.
        showItem(getArguments().getString("itemId"));
        return rootView;
    }

    /** Lists the item's children, after a way up when it has a parent. */
    private void showItem(String id) {
        mShownId = id;
        // For example, if item B has parent A and children C and D, the rows are the up row, C and
        // D, and mShownIds becomes [A, C, D].
        mShownIds.clear();
        List<String> names = new ArrayList<>();
        if (getParentId(id) != null) {
            mShownIds.add(getParentId(id));
            // The up row's text is built from the shown item's own name.
            names.add(getString(R.string.picker_up, getCategory(id).getName()));
        }
        for (T child : getChildCategories(id)) {
            mShownIds.add(child.getId());
            names.add(child.getName());
        }
        mItemList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    public String getShownItemId() {
        return mShownId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the suggestions list do nothing here.
        if (parent.getId() == R.id.item_list) {
            String itemId = mShownIds.get(position);
            // Row 0 is the up row only when the shown item has a parent. Otherwise, row 0 is the
            // first child.
            boolean up = position == 0 && getParentId(mShownId) != null;
            // Going up, or down into an item with children when only leaves may be picked, only
            // moves the view.
            if (up || (hasChildCategories(itemId) && getArguments().getBoolean("mustBeLeaf"))) {
                showItem(itemId);
            } else {
                // From this point, the item is either a leaf or leaves are not required.
                selectItem(itemId);
            }
        }
    }

    /** Picks the item where it can be picked, else shows its children. */
    protected void selectItem(String id) {
        // Picking requires isSelectable, and under mustBeLeaf the item must also have no children.
        // Without mustBeLeaf, a selectable item with children is picked directly.
        if (isSelectable(id) && !(getArguments().getBoolean("mustBeLeaf") && hasChildCategories(id))) {
            onCategorySelected(id);
            dismiss();
        } else {
            // An item that cannot be picked resets the selection and shows its children, which may
            // leave only the up row.
            onSelectionReset();
            showItem(id);
        }
    }

    protected void setSuggestionsAdapter(ListAdapter adapter) {
        extraListView.setAdapter(adapter);
        extraListView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.suggestions_label).setVisibility(View.VISIBLE);
    }

    protected void hideSuggestions() {
        extraListView.setVisibility(View.GONE);
        rootView.findViewById(R.id.suggestions_label).setVisibility(View.GONE);
        // Hiding the suggestions also hides the progress indicator.
        hideProgress();
    }

    protected void showProgress() {
        rootView.findViewById(R.id.picker_progress).setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        rootView.findViewById(R.id.picker_progress).setVisibility(View.GONE);
    }
}
