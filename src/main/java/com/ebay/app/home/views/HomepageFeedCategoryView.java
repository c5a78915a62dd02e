package com.ebay.app.home.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.search.browse.activities.CategoryLandingScreenActivity;

/** The home screen's row of top-level categories; a tap opens the category's landing screen. */
public class HomepageFeedCategoryView extends LinearLayout {
    public HomepageFeedCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        bind();
    }

    /** Fades the categories out as the search bar comes over them while the feed scrolls. */
    public void setSearchBarBounds(android.graphics.Rect searchBar) {
        android.graphics.Rect mine = new android.graphics.Rect();
        getGlobalVisibleRect(mine);
        setAlpha(searchBar.bottom > mine.top && mine.height() > 0
                ? Math.max(0f, 1f - (searchBar.bottom - mine.top) / (float) mine.height()) : 1f);
    }

    /** Shows the categories of the loaded tree. */
    public void bind() {
        removeAllViews();
        Category root = CategoryRepository.getInstance().getRootCategory();
        if (root == null || root.getChildren() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final Category category : root.getChildren()) {
            TextView item = (TextView) inflater.inflate(R.layout.homepage_feed_category_item, this, false);
            item.setText(category.getName());
            item.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), CategoryLandingScreenActivity.class)
                    .putExtra("categoryId", category.getId())));
            addView(item);
        }
    }
}
