/*
 * Runs the post form: fills the title from the posting ad, asks for category suggestions, loads
 * the category's post metadata and submits the ad. While started it is registered on EventBus;
 * each start shows the category-dependent spokes for the host's metadata and fetches metadata if
 * the ad's category differs from it, as CategoryChangedEvent also does. Arriving metadata trims
 * the ad's attributes to the category's, stores the ad and reveals the spokes through events to
 * the section views. Post, from the form or the preview, goes through checked() before
 * AdPublishEvent and submitAd; leaving the title field or pausing writes the title back to the ad.
 */
package com.ebay.app.postAd.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.models.AttributeData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.activities.PreviewAdDetailsActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.events.CategorySuggestionsEvent;
import com.ebay.app.postAd.events.PostAdCategoryIdSelected;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent;
import com.ebay.app.postAd.repositories.CategorySuggestionRepository;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.views.PostAdDescriptionView;
import com.ebay.app.postAd.views.PostAdCategoryView;
import com.ebay.app.postAd.views.PostAdImageScroller;
import com.ebay.app.postAd.views.PostAdVinView;
import com.ebay.app.postAd.views.PostAdCarProofView;
import com.ebay.app.postAd.events.AdDraftEvent;
import com.ebay.app.postAd.events.AdPublishEvent;
import com.ebay.app.postAd.views.SpokeLabelView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The post form: the ad's pictures, its category (with a car's VIN and vehicle report), title and description, the
 * sections that open steps of their own (details, price, location and contact, additional options,
 * listing tags), and the bottom
 * bar that posts it (or, editing, saves it). A required field left empty, or a section left invalid,
 * shows its error and nothing is sent.
 */
public class PostAdDetailsFragment extends PostAdStepFragment {
    /**
     * Request code that picks out the preview's result in onActivityResult.
     */
    private static final int REQUEST_PREVIEW = 31;
    private EditText mTitle;
    private PostAdDescriptionView mDescription;
    private PostAdCategoryView mCategory;
    /**
     * Order matters: 0 details, 1 price, 2 location and contact, 3 additional options; showSpokes
     * addresses them by index.
     */
    private SpokeLabelView[] mSpokes;
    private PostAdVinView mVin;
    private PostAdCarProofView mCarProof;
    /**
     * Holds the category suggestion request; cleared in onDestroyView so the subscription ends
     * with the view.
     */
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
        mCategory = view.findViewById(R.id.post_ad_category);
        mVin = view.findViewById(R.id.post_ad_vin);
        mCarProof = view.findViewById(R.id.post_ad_car_proof);
        mSpokes = new SpokeLabelView[]{view.findViewById(R.id.post_ad_details_spoke), view.findViewById(R.id.post_ad_price_spoke),
                view.findViewById(R.id.post_ad_location_contact_spoke), view.findViewById(R.id.post_ad_additional_options_spoke)};
        Ad ad = host().getPostingAd();
        mTitle.setText(ad.getTitle());
        // Leaving the title saves it to the ad first, so the suggestion request reads the title
        // just saved.
        mTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                readFields();
                suggestCategories();
            }
        });

        PostAdBottomButtonBar bar = view.findViewById(R.id.post_ad_bottom_bar);
        bar.showAllButtons();
        bar.setPostAdButtonClickListener(v -> {
            bar.disableButtons();
            post();
        });
        bar.setPreviewAdButtonClickListener(v -> {
            // The preview opens only when the form passes its checks; its result comes back to
            // onActivityResult under REQUEST_PREVIEW.
            if (checked()) {
                startActivityForResult(PreviewAdDetailsActivity.createIntent(host().getPostingAd().getId(), host().isEditing()), REQUEST_PREVIEW);
            }
        });
        bar.show();
    }

    /**
     * The sections that depend on the category (details, price, location and contact) show once its
     * metadata is at hand; the price and additional options then decide for themselves.
     */
    private void showSpokes(CategoryPostMetadata metadata) {
        // The VIN view is reset first, because the vehicle report is shown only when the VIN view
        // is visible after that reset.
        mVin.resetView();
        mCarProof.setCarProofViewVisible(mVin.getVisibility() == View.VISIBLE);
        // Details and location and contact follow whether metadata exists; with metadata, spokes 1
        // and 3 keep their current visibility here.
        mSpokes[0].setVisible(metadata != null);
        mSpokes[2].setVisible(metadata != null);
        if (metadata == null) {
            mSpokes[1].setVisible(false);
            mSpokes[3].setVisible(false);
        } else {
            // The category id goes out before the metadata, so listeners learn the category first.
            EventBus.getDefault().post(new PostAdCategoryIdSelected(metadata.getCategoryId()));
            EventBus.getDefault().post(new PostMetadataFetchSuccessEvent(metadata));
        }
    }

    /** Keeps what the fields hold in the ad. */
    private void readFields() {
        Ad ad = host().getPostingAd();
        // The title is trimmed, so a title of only spaces counts as empty in checked().
        ad.setTitle(mTitle.getText().toString().trim());
        host().storePostingAd();
    }

    /** A new ad without a category gets the server's categories for its title (shown by the category view). */
    private void suggestCategories() {
        Ad ad = host().getPostingAd();
        String title = ad.getTitle();
        // The title must be longer than, not equal to, the configured minimum; an edited ad or one
        // that has a category gets no request.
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
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Spokes are drawn from the metadata the host already holds, so returning to the form
        // shows them without waiting for the network.
        showSpokes(host().getMetadata());
        loadMetadata();
    }

    @Override
    public void onStop() {
        // Unregistered in onStop, matching the registration in onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onEvent(CategoryChangedEvent event) {
        loadMetadata();
    }

    /** The server's post metadata of the ad's category: what its sections ask for. */
    private void loadMetadata() {
        String categoryId = host().getPostingAd().getCategoryId();
        CategoryPostMetadata current = host().getMetadata();
        // Skips when the ad has no category or the host's metadata is already for this category,
        // so repeated starts do not fetch again.
        if (TextUtils.isEmpty(categoryId) || (current != null && categoryId.equals(current.getCategoryId()))) {
            return;
        }
        new CapiServiceProvider().getService().getCategoryMetaDataForPost(categoryId).enqueue(new Callback<RawMetaData>() {
            @Override
            public void onResponse(Call<RawMetaData> call, Response<RawMetaData> response) {
                // A response is used only while the view exists and the ad still has the requested
                // category; a reply for a category since replaced is dropped.
                if (response.body() != null && getView() != null && categoryId.equals(host().getPostingAd().getCategoryId())) {
                    RawMetaData raw = response.body();
                    onMetadata(new CategoryPostMetadata(categoryId, raw.priceTypes, raw.adTypes, new AttributeMapper().map(raw)));
                }
            }

            @Override
            public void onFailure(Call<RawMetaData> call, Throwable t) {
                // A failed fetch leaves the metadata as it was and shows the no-network message
                // while the view exists.
                if (getView() != null) {
                    host().showNoNetworkSnackBar();
                }
            }
        });
    }

    /** The ad keeps the attributes of its new category (marked required where it requires them). */
    private void onMetadata(CategoryPostMetadata metadata) {
        host().setMetadata(metadata);
        Ad ad = host().getPostingAd();
        List<AttributeData> kept = new ArrayList<>();
        // Only attributes the category lists are kept, in the metadata's order.
        for (AttributeData wanted : metadata.getAttributes()) {
            AttributeData has = null;
            for (AttributeData attribute : ad.getAttributeDataList() != null ? ad.getAttributeDataList() : new ArrayList<AttributeData>()) {
                // The whole list is scanned, so among attributes with the same name the last one
                // wins; a null list counts as empty.
                has = wanted.getName().equals(attribute.getName()) ? attribute : has;
            }
            // Example: metadata lists make (required) and colour (optional); an ad holding only
            // colour ends with a new, empty make and its own colour, each marked with the
            // metadata's required flag.
            if (has == null && wanted.isRequiredToPost()) {
                has = new AttributeData();
                has.setName(wanted.getName());
                has.setType(wanted.getType());
                has.setDisplayString(wanted.getDisplayString());
                has.setOptionsList(wanted.getOptionsList());
            }
            if (has != null) {
                has.setRequiredToPost(wanted.isRequiredToPost());
                kept.add(has);
            }
        }
        // The ad's attributes that the category does not list are dropped here.
        ad.setAttributeDataList(kept);
        host().storePostingAd();
        // After storing, the spokes are shown and PostAdRefreshEvent tells the form's views to
        // redraw from the trimmed ad.
        showSpokes(metadata);
        EventBus.getDefault().post(new PostAdRefreshEvent());
    }

    @Override
    public void onDestroyView() {
        mDisposables.clear();
        super.onDestroyView();
    }

    /** The preview's Post posts the ad as the form's Post does. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK from the preview posts; a cancel returns to the form unchanged.
        if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_OK) {
            post();
        }
    }

    private void post() {
        if (!checked()) {
            return;
        }
        // AdPublishEvent goes out only after the checks pass, and before submitAd.
        EventBus.getDefault().post(new AdPublishEvent());
        host().submitAd();
    }

    /** The form's checks: a field they refuse shows its error. */
    private boolean checked() {
        readFields();
        // Fields are read first, so the check uses the title as typed.
        boolean titleValid = !TextUtils.isEmpty(host().getPostingAd().getTitle());
        if (!titleValid) {
            mTitle.setError(getString(R.string.post_ad_title_required));
        }
        // Highlighting runs before the combined check, so each section marks its errors even when
        // an earlier one already failed.
        mDescription.highlightErrors();
        mCategory.highlightErrors();
        boolean valid = titleValid && mDescription.isValid() && mCategory.isValid() && mVin.isValid() && mCarProof.isValid();
        for (SpokeLabelView spoke : mSpokes) {
            // Hidden spokes are neither highlighted nor counted.
            if (spoke.getVisibility() == View.VISIBLE) {
                spoke.highlightErrors();
                valid &= spoke.isValid();
            }
        }
        // Without the host's metadata the form does not pass, even when every field is valid.
        return valid && host().getMetadata() != null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause saves the title to the ad and posts AdDraftEvent.
        readFields();
        EventBus.getDefault().post(new AdDraftEvent());
    }
}
