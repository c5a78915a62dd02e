package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategorySuggestionsEvent;
import com.ebay.app.postAd.repositories.CategorySuggestionRepository;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.views.PostAdDescriptionView;
import com.ebay.app.postAd.views.PostAdImageScroller;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The post form: the ad's pictures, its sections, and the bottom bar that posts it (or, editing,
 * saves it). A required field left empty shows its error and nothing is sent.
 */
public class PostAdDetailsFragment extends PostAdStepFragment {
    private EditText mTitle;
    private PostAdDescriptionView mDescription;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResId() {
        return R.layout.post_ad_details_fragment;
    }

    private PostAdBaseActivity host() {
        return (PostAdBaseActivity) requireActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((PostAdImageScroller) view.findViewById(R.id.post_ad_image_scroller)).postAdHost = host();
        mTitle = view.findViewById(R.id.post_ad_title);
        mDescription = view.findViewById(R.id.post_ad_description_view);
        Ad ad = host().getPostingAd();
        mTitle.setText(ad.getTitle());
        mTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                readFields();
                suggestCategories();
            }
        });

        PostAdBottomButtonBar bar = view.findViewById(R.id.post_ad_bottom_bar);
        bar.showPostButtonOnly();
        bar.setPostAdButtonClickListener(v -> {
            bar.disableButtons();
            post();
        });
        bar.show();
    }

    /** Keeps what the fields hold in the ad. */
    private void readFields() {
        Ad ad = host().getPostingAd();
        ad.setTitle(mTitle.getText().toString().trim());
        host().storePostingAd();
    }

    /** A new ad without a category gets the server's categories for its title (shown by the category view). */
    private void suggestCategories() {
        Ad ad = host().getPostingAd();
        String title = ad.getTitle();
        if (host().isEditing() || !TextUtils.isEmpty(ad.getCategoryId()) || title == null
                || title.length() <= PostAdConfig.Companion.getInstance().getMinTitleLengthForSuggestions()) {
            return;
        }
        mDisposables.add(CategorySuggestionRepository.getInstance().getCategorySuggestions(title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(suggestions -> EventBus.getDefault().post(new CategorySuggestionsEvent(suggestions)), error -> { }));
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    private void post() {
        readFields();
        boolean titleValid = !TextUtils.isEmpty(host().getPostingAd().getTitle());
        if (!titleValid) {
            mTitle.setError(getString(R.string.post_ad_title_required));
        }
        mDescription.highlightErrors();
        if (!titleValid || !mDescription.isValid()) {
            return;
        }
        host().submitAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        readFields();
    }
}
