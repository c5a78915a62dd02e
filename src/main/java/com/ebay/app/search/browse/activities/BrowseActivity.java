/*
 * Lists the root category's children that are not hidden for search, by name, in a list view added
 * in code to the base layout's content container. Tapping a name starts BrowseAdListActivity with
 * a search of that category. The click handler uses the same categories list the names were read
 * from, so a tapped position indexes straight back to its Category.
 */
package com.ebay.app.search.browse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ebay.app.R;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.search.models.SearchParametersFactory;

import java.util.List;

/** Browse by category: the site's top categories; a tap opens the category's ads. */
public class BrowseActivity extends BaseActivity {
    @Override
    protected String getActivityTitle() {
        return getString(R.string.Browse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Category> categories = CategoryRepository.getInstance().getRootCategory().getChildCategoriesWithoutHiddenForSearch();
        ListView list = new ListView(this);
        // A list view keeps its scroll state across recreation only if it has an id.
        list.setId(R.id.category_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories.stream().map(Category::getName).toArray(String[]::new)));
        list.setOnItemClickListener((parent, view, position, id) -> browse(categories.get(position)));
        ((ViewGroup) findViewById(R.id.content)).addView(list);
    }

    private void browse(Category category) {
        Bundle args = new Bundle();
        // The parameters are nested under "search-parameters" in a bundle passed as "args". Every
        // other field keeps the builder's defaults: empty keyword, no locations, category set
        // here.
        args.putParcelable("search-parameters", new SearchParametersFactory.Builder().setCategoryId(category.getId()).build());
        startActivity(new Intent(this, BrowseAdListActivity.class).putExtra("args", args));
    }
}
