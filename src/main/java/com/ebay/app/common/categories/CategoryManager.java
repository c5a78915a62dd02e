/*
 * Fetches the category tree through ApiProxy and, on success, stores its root in
 * CategoryRepository before telling the caller. On failure, the API error is wrapped in an
 * ApiException and passed to the callback's error path. One shared instance serves the app.
 */
package com.ebay.app.common.categories;

import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.events.categories.CategoryRepository;

/** Loads the site's category tree from the API into the CategoryRepository. */
public class CategoryManager {
    private static final CategoryManager sInstance = new CategoryManager();

    public static CategoryManager getInstance() {
        return sInstance;
    }

    public void load(final SimpleCallback<Void> callback) {
        new ApiProxy().getCategoryTree(null).enqueue(new ApiCallback<Category>() {
            @Override
            protected void onSuccess(Category root) {
                // The repository is updated before the callback fires, so a caller that reacts to
                // success already sees the new tree.
                CategoryRepository.getInstance().setRootCategory(root);
                // The result is Void: success reports only that the repository now holds the tree.
                callback.onSuccess(null);
            }

            @Override
            protected void onFail(ApiError error) {
                callback.onError(new ApiException(error));
            }
        });
    }
}
