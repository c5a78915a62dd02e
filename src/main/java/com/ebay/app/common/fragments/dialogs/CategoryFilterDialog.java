/*
 * A single-choice category picker built on ItemPickerDialog that reads the category tree from
 * CategoryRepository. Beside the tree it can show suggested categories for a title, fetched from
 * CategorySuggestionRepository off the main thread, de-duplicated, capped by PostAdConfig and
 * reported to analytics. Picking a suggestion or a tree item posts a CategorySelectedEvent on
 * EventBus, flagging whether a suggestion was chosen. The title and suggestions survive recreation
 * through saved state. The fetch is cancelled in onPause and retried in onResume, unless
 * suggestions are already held, in which case they are shown again without a fetch.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategorySelectedEvent;
import com.ebay.app.postAd.repositories.CategorySuggestionRepository;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class CategoryFilterDialog extends ItemPickerDialog<Category> {
    /**
     * Recreated whenever suggestions are shown; item clicks on the extra list assume it already
     * exists.
     */
    private CategoryFilterDialog.ExtraAdapter adapter;
    /**
     * Holds the suggestion fetch so onPause can cancel it.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Null means no suggestions have been loaded yet; an empty list means loading found none.
     */
    private List<Suggestion> suggestions;
    private String title;

    private void applySuggestions(CategorySuggestionList suggestionList) {
        // An empty result is still stored, so later resumes take the cached path instead of
        // fetching again.
        if(suggestionList.getSuggestions().size() == 0) {
            this.suggestions = suggestionList.getSuggestions();
            this.showNoSuggestions();
        } else {
            // drop duplicates and keep at most the configured number of suggestions
            LinkedHashSet<Suggestion> uniqueSuggestions = new LinkedHashSet<>(suggestionList.getSuggestions());
            int limit = PostAdConfig.Companion.getInstance().getMaxCategorySuggestions();
            if(uniqueSuggestions.size() < limit) {
                limit = uniqueSuggestions.size();
            }

            LinkedHashSet<Suggestion> limitedSuggestions = new LinkedHashSet<>(new ArrayList<>(uniqueSuggestions).subList(0, limit));
            this.suggestions = new ArrayList<>(limitedSuggestions);
            this.showSuggestions(this.suggestions);
            // Analytics fire only for a non-empty, already trimmed list.
            this.trackSuggestionsLoaded(this.suggestions);
        }

    }

    private void loadSuggestions(String query, List<Suggestion> cachedSuggestions) {
        if(cachedSuggestions != null) {
            // A cached list, even an empty one, is shown without another request; showSuggestions
            // hides the area when it is empty.
            this.showSuggestions(cachedSuggestions);
        } else {
            // Skips the request when suggestions are turned off or the title is too short.
            // Example: with a minimum of 3, "car" (length 3) hides suggestions, while "bike"
            // (length 4) fetches them.
            if(PostAdConfig.Companion.getInstance().getMaxCategorySuggestions() <= 0 || query.length() <= PostAdConfig.Companion.getInstance().getMinTitleLengthForSuggestions()) {
                this.hideSuggestions();
                return;
            }

            // Fetches on the io scheduler and delivers on the main thread; the progress indicator
            // appears as soon as the subscription starts.
            this.disposables.add(CategorySuggestionRepository.getInstance().getCategorySuggestions(query)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> this.showProgress())
                    .subscribe(suggestionList -> this.onSuggestionsLoaded(suggestionList), error -> this.onSuggestionsError(error)));
        }
    }

    public static CategoryFilterDialog.Builder newBuilder() {
        return new CategoryFilterDialog.Builder();
    }

    private void onSuggestionsError(Throwable error) {
        // Results are dropped if the fragment is no longer added to an activity, since the view
        // they would update may be gone.
        if(this.isAdded()) {
            this.hideProgress();
            this.showNoSuggestions();
        }

    }

    private void onSuggestionsLoaded(CategorySuggestionList suggestionList) {
        if(this.isAdded()) {
            this.hideProgress();
            this.applySuggestions(suggestionList);
        }

    }

    private List<Category> removeExcludedCategories(List<Category> categories) {
        // Modifies the given list in place. Each hidden id is looked up in the repository, and the
        // matching category is removed using Category.equals.
        for(String categoryId : PostAdConfig.Companion.getInstance().getHiddenCategoryIds()) {
            categories.remove(CategoryRepository.getInstance().getCategory(categoryId));
        }

        return categories;
    }

    private void showNoSuggestions() {
        this.hideSuggestions();
    }

    private void showSuggestions(List<Suggestion> suggestionList) {
        // An empty list hides the suggestion area instead of showing an empty adapter.
        if(suggestionList.size() == 0) {
            this.showNoSuggestions();
        } else {
            this.adapter = new CategoryFilterDialog.ExtraAdapter(this.getActivity(), suggestionList);
            this.setSuggestionsAdapter(this.adapter);
            this.hideProgress();
        }
    }

    private void trackSuggestionsLoaded(List<Suggestion> suggestionList) {
        // Builds one label for all suggestions, numbered from 1. Example: ids 10 and 20 give
        // "categoryId1=10;categoryId2=20;".
        StringBuilder label = new StringBuilder();
        int position = 1;

        for(Suggestion suggestion : suggestionList) {
            label.append("categoryId");
            label.append(position);
            label.append("=");
            label.append(suggestion.getCategoryId());
            label.append(";");
            ++position;
        }

        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setLabel(label.toString());
        tracker.sendEvent("CategorySuggestionLoaded");
    }

    @Override
    protected boolean allowsMultipleSelection() {
        return false;
    }

    @Override
    protected Category getCategory(String categoryId) {
        return CategoryRepository.getInstance().getCategory(categoryId);
    }

    @Override
    protected List<Category> getChildCategories(String categoryId) {
        List<Category> children;
        // With the "mustBeLeaf" argument set, the freebie child is filtered out before the
        // configured hidden ids are removed.
        if(this.getArguments().getBoolean("mustBeLeaf")) {
            children = CategoryRepository.getInstance().getCategory(categoryId).getChildCategoriesWithoutFreebie();
        } else {
            children = CategoryRepository.getInstance().getCategory(categoryId).getChildren();
        }

        this.removeExcludedCategories(children);
        return children;
    }

    @Override
    public List<Suggestion> getSelectedSuggestions() {
        return this.suggestions;
    }

    @Override
    protected String getParentId(String categoryId) {
        Category category = CategoryRepository.getInstance().getCategory(categoryId);
        // A root category has no parent, so null is returned.
        if(category.getParent() != null) {
            return category.getParent().getId();
        }
        return null;
    }

    @Override
    public String getSearchTitle() {
        return this.title;
    }

    @Override
    protected boolean hasChildCategories(String categoryId) {
        // Counts every child, including ones getChildCategories would filter out.
        return CategoryRepository.getInstance().getCategory(categoryId).getChildren().size() > 0;
    }

    @Override
    protected boolean isSelectable(String categoryId) {
        return true;
    }

    @Override
    protected void onCategorySelected(String categoryId) {
        boolean suggestionSelected = false;
        if(this.extraListView != null) {
            // Stops at the first selected suggestion, so the event reports whether the chosen
            // category came from the suggestion list.
            for(int i = 0; i < this.extraListView.getCount(); ++i) {
                suggestionSelected = ((Suggestion)this.extraListView.getItemAtPosition(i)).isSelected();
                if(suggestionSelected) {
                    break;
                }
            }
        }

        EventBus.getDefault().post(new CategorySelectedEvent(categoryId, suggestionSelected));
    }

    @Override
    protected void onSelectionReset() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            this.suggestions = savedInstanceState.getParcelableArrayList("SUGGESTIONS");
            this.title = savedInstanceState.getString("TITLE");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // 0 is View.VISIBLE, which shows the click_out_category view supplied by the base layout.
        this.rootView.findViewById(R.id.click_out_category).setVisibility(0);
        return this.rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if(parent.getId() == R.id.extra_list) {
            Suggestion clicked = (Suggestion)this.extraListView.getItemAtPosition(position);
            // Clicking the selected suggestion again clears it and selects id "0" in the picker.
            if(clicked.isSelected()) {
                clicked.setSelected(false);
                this.adapter.notifyDataSetChanged();
                this.selectItem("0");
            } else {
                // Every suggestion is cleared before the clicked one is marked, so at most one
                // radio button is checked.
                for(int i = 0; i < this.extraListView.getCount(); ++i) {
                    ((Suggestion)this.extraListView.getItemAtPosition(i)).setSelected(false);
                }

                clicked.setSelected(true);
                this.adapter.notifyDataSetChanged();
                this.selectItem(clicked.getCategoryId());
            }

        } else if(this.extraListView != null) {
            // A click in the main list clears any suggestion selection; the adapter is refreshed
            // only if a suggestion was actually selected.
            boolean anySelected = false;
            for(int i = 0; i < this.extraListView.getCount(); ++i) {
                Suggestion suggestion = (Suggestion)this.extraListView.getItemAtPosition(i);
                anySelected |= suggestion.isSelected();
                suggestion.setSelected(false);
            }

            if(anySelected) {
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPause() {
        // Cancels an in-flight fetch. If nothing was loaded yet, suggestions stays null, so
        // onResume starts the fetch again.
        this.disposables.clear();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Suggestions are only loaded when a title was given through the Builder or restored
        // state.
        if(this.title != null) {
            this.loadSuggestions(this.title, this.suggestions);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(this.suggestions != null) {
            // Copied into an ArrayList because putParcelableArrayList needs one; this relies on
            // Suggestion being Parcelable.
            outState.putParcelableArrayList("SUGGESTIONS", new ArrayList<>(this.suggestions));
        }

        if(this.title != null) {
            outState.putString("TITLE", this.title);
        }

    }

    public void showDialog(Activity activity, FragmentManager fragmentManager, String tag) {
        if(fragmentManager != null) {
            // Any CategoryFilterDialog already shown under the same tag is dismissed first, so two
            // do not stack; with a null FragmentManager nothing is shown.
            Fragment existing = fragmentManager.findFragmentByTag(tag);
            if(existing != null && existing instanceof CategoryFilterDialog) {
                ((CategoryFilterDialog)existing).dismiss();
            }
            this.show(activity, fragmentManager, tag);
        }
    }

    @Override
    protected String getItemDetail(String categoryId) {
        return "";
    }

    @Override
    protected int getAllItemsLabel() {
        return R.string.AllCategories;
    }

    @Override
    protected int getSuggestionsLabel() {
        return R.string.SuggestedCategories;
    }

    @Override
    protected int getTitle() {
        return R.string.SelectYourCategory;
    }

    @Override
    protected boolean isSearchable() {
        return false;
    }

    /**
     * Collects options and applies them in build; every setter returns the builder for chaining,
     * and setSuggestions is package-private.
     */
    public static class Builder {
        private String categoryId;
        private String headerTitle;
        private String initialSelection;
        private boolean mustBeLeaf;
        private List<Suggestion> suggestions;
        private String title;

        public CategoryFilterDialog build() {
            CategoryFilterDialog dialog = new CategoryFilterDialog();
            // The tree root comes from getCategoryOrDefault for the given id, together with the
            // leaf rule and header title.
            dialog.setUp(CategoryRepository.getInstance().getCategoryOrDefault(this.categoryId), this.mustBeLeaf, this.headerTitle);
            dialog.initialSelection = this.initialSelection;
            // Pre-set suggestions act as the cache in loadSuggestions, so no fetch is made for
            // them.
            dialog.suggestions = this.suggestions;
            dialog.title = this.title;
            return dialog;
        }

        public CategoryFilterDialog.Builder setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public CategoryFilterDialog.Builder setHeaderTitle(String headerTitle) {
            this.headerTitle = headerTitle;
            return this;
        }

        public CategoryFilterDialog.Builder setInitialSelection(String initialSelection) {
            this.initialSelection = initialSelection;
            return this;
        }

        public CategoryFilterDialog.Builder setMustBeLeaf(boolean mustBeLeaf) {
            this.mustBeLeaf = mustBeLeaf;
            return this;
        }

        CategoryFilterDialog.Builder setSuggestions(List<Suggestion> suggestions) {
            this.suggestions = suggestions;
            return this;
        }

        public CategoryFilterDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Shows suggestions as rows with a radio button and hides the child-count view.
     */
    private static class ExtraAdapter extends BaseAdapter implements Serializable {
        private Context context;
        private List<Suggestion> arrayList;

        ExtraAdapter(Context context, List<Suggestion> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return this.arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return this.arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryFilterDialog.ExtraAdapter.ViewHolder holder;
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
                convertView = inflater.inflate(R.layout.filter_list_item, parent, false);
                holder = new CategoryFilterDialog.ExtraAdapter.ViewHolder();
                holder.radioButton = (RadioButton)convertView.findViewById(R.id.radioButton);
                holder.titleView = (TextView)convertView.findViewById(R.id.title);
                holder.childCountView = (TextView)convertView.findViewById(R.id.child_count);
                // 8 is View.GONE; suggestions have no child count to show.
                holder.childCountView.setVisibility(8);
                convertView.setTag(holder);
            } else {
                holder = (CategoryFilterDialog.ExtraAdapter.ViewHolder)convertView.getTag();
            }

            holder.titleView.setText(this.arrayList.get(position).getName());
            // The row's name comes from the adapter's own list, but its checked state is read from
            // the parent ListView at the same position.
            Suggestion suggestion = (Suggestion)((ListView)parent).getItemAtPosition(position);
            holder.radioButton.setChecked(suggestion != null && suggestion.isSelected());
            return convertView;
        }

        static class ViewHolder {
            RadioButton radioButton;
            TextView titleView;
            TextView childCountView;
        }
    }
}
