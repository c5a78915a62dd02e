/*
 * The category spoke of the ad-posting screen. It shows suggested categories as pill buttons and
 * opens a picker that accepts only leaf categories. It handles each CategorySelectedEvent by
 * storing the category, tracking picks made from suggestions and asking the server whether the
 * user may post there. Selections arrive through the event bus, so the picker, the suggestion
 * buttons and other code all meet in onEvent. In edit mode the row cannot be tapped, and after the
 * first accepted selection the top-level category is locked. The limit answer either queues a
 * sticky message or clears the category and opens the limit screen.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.categories.models.CategorySuggestionList;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog;
import com.ebay.app.common.models.Suggestion;
import com.ebay.app.common.utils.StateUtils;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.events.categories.CategoryRepository;
import com.ebay.app.shared.network.ClassifiedsApi;
import com.ebay.app.shared.network.PostingLimitService;
import com.ebay.app.shared.ui.MarginUtils;
import com.ebay.app.postAd.activities.PostAdmarktLimitActivity;
import com.ebay.app.postAd.events.BlockingMessageEvent;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.events.CategoryPickerEvent;
import com.ebay.app.postAd.events.CategorySelectedEvent;
import com.ebay.app.postAd.events.CategorySuggestionsEvent;
import com.ebay.app.postAd.events.OpenCategoryDialogEvent;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.models.raw.PostLimitCheckResponse;
import com.ebay.app.postAd.transmission.PostAdTransmitter;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostAdCategoryView extends SpokeLabelView {
    /**
     * Held so that another tap does not open a second picker while one is added; it is cleared
     * when the window is hidden.
     */
    private CategoryFilterDialog filterDialog;

    /**
     * Top-level category ID locked in edit mode. Null means no lock yet, so any selection passes
     * the check in onEvent.
     */
    private String parentCategoryId = null;

    private PostingLimitService postingLimitService;

    private UserAccountManager userAccount;

    public PostAdCategoryView(Context context) {
        this(context, null);
    }
    public PostAdCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostAdCategoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postingLimitService = ClassifiedsApi.getPostingLimitService();
        userAccount = UserAccountManager.getInstance();
        setupView();
    }

    @Override
    public int getFirstInvalidViewPosition() {
        return 0;
    }

    @Override
    protected int getHint() {
        return R.string.SelectYourCategory;
    }

    private boolean isCategoryChangeAllowed() {
        return !isEditMode();
    }

    private void bindSuggestions(CategorySuggestionList suggestions) {
        // Null or empty input hides the container. Otherwise each suggestion gets a button,
        // followed by one trailing button built from null that opens the full picker. Example: 3
        // suggestions add 4 buttons. Nothing is cleared here, so the caller removes the old
        // buttons first.
        if (suggestions == null || suggestions.size() <= 0) {
            hideSuggestions();
        }
        else {
            for (Suggestion suggestion : suggestions.getSuggestions()) {
                contentContainer.addView(createSuggestionButton(suggestion));
            }
            contentContainer.addView(createSuggestionButton(null));
            showSuggestions();
        }
    }

    private Button createSuggestionButton(final Suggestion suggestion) {
        Button button = new Button(getContext());
        button.setAllCaps(false);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryLightBackground));

        final int BUTTON_MARGIN = 16;
        final int BUTTON_HEIGHT = 40;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(BUTTON_HEIGHT, getResources()));
        MarginUtils.setMarginsDp(layoutParams, 0, 0, BUTTON_MARGIN, BUTTON_MARGIN, getResources());
        button.setLayoutParams(layoutParams);

        // A null suggestion stands for the trailing button, which opens the picker at the ad's
        // current category.
        if (suggestion != null) {
            button.setText(suggestion.getName());
            // Flagged as coming from a suggestion, so onEvent can track it as a suggested pick.
            button.setOnClickListener((View v) -> EventBus.getDefault().post(new CategorySelectedEvent(suggestion.getCategoryId(), true)));
            button.setBackgroundResource(R.drawable.pill_gray_outline);
        }
        else {
            button.setText(getResources().getString(R.string.PostMoreCategories));
            button.setOnClickListener((View v) -> openCategoryDialog(getPostingAd().getCategoryId()));
            button.setBackgroundResource(R.drawable.pill_light_gray);
        }

        return button;
    }

    private void hideSuggestions() {
        contentContainer.setVisibility(GONE);
    }

    private void showSuggestions() {
        contentContainer.setVisibility(VISIBLE);
    }

    private void postCategoryChangedEvent() {
        EventBus.getDefault().post(new CategoryChangedEvent());
    }

    private void updateParentCategoryId() {
        // Outside edit mode the lock stays null, so new ads can switch top-level categories
        // freely.
        if (isEditMode()) {
            String currentCategoryId = getPostingAd().getCategoryId();
            parentCategoryId = CategoryRepository.getInstance().getCategory(currentCategoryId).getL1().getId();
        }
    }

    private void showNoCategoryChangeDialog() {
        String title = getResources().getString(R.string.NoCategoryChangeTitle);
        String message = getResources().getString(R.string.NoCategoryChangeMessage);

        ConfirmationDialog.Builder builder = new ConfirmationDialog.Builder("noCategoryChange");
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(getResources().getString(R.string.OK));

        builder.build().show(getActivity(), getActivity().getSupportFragmentManager());
    }


    /**
     * Empty input and the literal text null both give false; any other ID is valid unless it is
     * the root. Example: the root ID gives false, and a leaf ID gives true.
     */
    private boolean hasCategoryChanged() {
        String categoryId = getPostingAd()
                .getCategoryId();

        if (isEmptyCategory(categoryId)) {
            return false;
        }

        return !categoryId.equals(CategoryRepository.getRootCategoryId());
    }

    private boolean isEmptyCategory(String categoryId) {
        return StringUtils.isEmpty(categoryId) || "null".equals(categoryId);
    }

    private void openCategoryDialog(String categoryId) {
        // A new picker is built only if none is held or the held one is no longer added, so
        // pickers do not stack.
        if (filterDialog == null || !filterDialog.isAdded()) {
            if (isEditMode()) {
                new PostAdTransmitter().trackEvent(getPostingAd(), "EditAdCategory");
            } else {
                new PostAdTransmitter().trackEvent(getPostingAd(), "PostAdCategory");
            }

            CategoryFilterDialog.Builder builder = CategoryFilterDialog.newBuilder();
            builder.setCategoryId(categoryId);
            builder.setHeaderTitle(PostAdCategoryView.class.getName());
            builder.setMustBeLeaf(true);
            builder.setInitialSelection(null);

            String adTitle = getPostingAd().getTitle();
            int maxTitleLength = PostAdConfig.Companion.getInstance().getMinTitleLength();

            // The ad's title goes to the picker only when it is longer than the configured minimum
            // title length. Example: with a minimum of 5, Road bike (9 characters) is passed and
            // Bike (4) is not.
            if (adTitle.length() > maxTitleLength) {
                builder.setTitle(adTitle);
            }

            filterDialog = builder.build();
            filterDialog.showDialog(getActivity(), getActivity().getSupportFragmentManager(), CategoryFilterDialog.class.getName());
        }
    }

    @Override
    public void resetSpoke() {
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        // A null listener in edit mode makes the row untappable. The picker can still open from
        // the trailing suggestion button or from an OpenCategoryDialogEvent.
        return !isCategoryChangeAllowed() ? null : (view) -> {
            String categoryId = getPostingAd().getCategoryId();
            openCategoryDialog(categoryId);
        };
    }

    @Override
    protected String getSpokeSummaryText() {
        String categoryId = getPostingAd().getCategoryId();
        // Shows the full hierarchy path of the chosen category, or null when no category is set.
        if (!StringUtils.isEmpty(categoryId)) {
            return CategoryRepository.getInstance().getCategory(categoryId).getHierarchyString();
        }
        return null;
    }

    @Override
    @Subscribe(priority = 1)
    public void onEvent(CategorySelectedEvent event) {
        String categoryId = event.getCategoryId();
        boolean fromSuggestion = event.isFromSuggestion();
        final String currentParentCategory = CategoryRepository.getInstance().getCategory(categoryId).getL1().getId();

        boolean categoryChanged = false;
        // categoryChanged stays false for a null ID or when the ad's current category is chosen
        // again.
        if (categoryId != null) {
            categoryChanged = !categoryId.equals(getPostingAd().getCategoryId());
        }

        // Rejects a switch of top-level category while locked. A dialog explains the refusal,
        // later subscribers never see the event, and the ad's category stays as it was.
        if (parentCategoryId != null && !parentCategoryId.equals(currentParentCategory)) {
            showNoCategoryChangeDialog();
            EventBus.getDefault().cancelEventDelivery(event);
        } else if (categoryId != null) {
            hideSuggestions();
            getPostingAd().setCategoryId(categoryId);

            // In edit mode, remember the top-level category so it cannot be switched to another one
            updateParentCategoryId();
            setHintText(R.string.Category);

            if (categoryChanged && fromSuggestion) {
                // Example: new 12, old 7 and location 3 give
                // newCatId=[12];oldCatId=[7];locID=[3];.
                String additionalParams =
                        "newCatId=[" + categoryId + "];" +
                        "oldCatId=[" + getPostFlowCategoryId() + "];" +
                        "locID=[" + getPostFlowLocationId() + "];";

                new PostAdTransmitter().trackEventWithParams(getPostingAd(), "CategorySuggestedSelected", additionalParams);
            }

            onSpokeValueChanged();

            // Only new ads store the choice in StateUtils; edits leave it untouched.
            if (!isEditMode()) {
                // Remember the selected category ID in state utils.
                StateUtils util = new StateUtils();
                util.setPostAdCategoryId(categoryId);
            }
        }

        // The limit check and the change event depend only on categoryChanged, not on which branch
        // above ran. The answer arrives later through PostingLimitCallback, which is built with
        // this view and the ID.
        if (categoryId != null && categoryChanged) {
            postingLimitService.checkPostingLimitForCategory(userAccount.getUserId(), categoryId)
                    .enqueue(new PostingLimitCallback(this, categoryId));
        }

        if (categoryChanged) {
            postCategoryChangedEvent();
        }

        // Runs on every selection, including rejected ones and ones that change nothing.
        setEdited(true);
        refreshView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenCategoryDialogEvent event) {
        String categoryId = getPostingAd().getCategoryId();
        openCategoryDialog(categoryId);
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Dropping the reference when the window is hidden means the next open builds a fresh
        // picker instead of relying on an old one.
        if (visibility != VISIBLE) {
            filterDialog = null;
        }
    }

    @Override
    public boolean isSpokeValid() {
        return hasCategoryChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CategorySuggestionsEvent event) {
        CategorySuggestionList suggestions = event.getSuggestions();
        // Update the hint when we have suggestions again
        setHintText(R.string.SelectYourCategory);
        contentContainer.removeAllViews();
        bindSuggestions(suggestions);
    }

    /**
     * When posting is allowed, a non-empty confirmation message is posted as a sticky
     * BlockingMessageEvent, which EventBus keeps for subscribers that register later. Otherwise
     * the picker event is posted, the category is cleared, and the limit screen opens with the
     * limit and the blocking text as extras.
     */
    void handlePostingLimitResponse(String categoryId, PostLimitCheckResponse response) {
        if (response.getCanPost()) {
            String confirmationMessage = response.getConfirmationScreenLimitMessage();
            if (!TextUtils.isEmpty(confirmationMessage)) {
                postBlockingMessageEvent(categoryId, confirmationMessage);
            }
        } else { // Posting is blocked: clear the category and show the reason
            String blockingMessage = response.getBlockingScreenMessage();
            int postingLimit = response.getPostingLimit();

            postCategoryPickerEvent();
            clearCategory();
            startMarktLimitActivity(blockingMessage, postingLimit);
        }
    }

    private void postCategoryPickerEvent() {
        EventBus.getDefault().post(new CategoryPickerEvent());
    }

    private void clearCategory() {
        // A null category makes hasCategoryChanged return false, so the spoke reads as invalid
        // until a new choice is made.
        getPostingAd().setCategoryId(null);
        refreshView();
    }

    private void startMarktLimitActivity(String blockingMessage, int postingLimit) {
        Intent intent = new Intent(getContext(), PostAdmarktLimitActivity.class);

        intent.putExtra("postingLimit", postingLimit);
        intent.putExtra("blockingScreenMessage", blockingMessage);

        getActivity().startActivity(intent);
    }

    private void postBlockingMessageEvent(String categoryId, String message) {
        BlockingMessageEvent event = new BlockingMessageEvent(categoryId, message);
        EventBus.getDefault().postSticky(event);
    }

}
