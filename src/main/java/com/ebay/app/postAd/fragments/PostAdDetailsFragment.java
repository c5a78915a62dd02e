package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ebay.app.R;
import com.ebay.app.common.categories.models.CategoryPostMetadata;
import com.ebay.app.common.categories.models.RawMetaData;
import com.ebay.app.common.models.AttributeMapper;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.postAd.activities.PostAdBaseActivity;
import com.ebay.app.postAd.config.PostAdConfig;
import com.ebay.app.postAd.events.CategoryChangedEvent;
import com.ebay.app.postAd.events.CategorySuggestionsEvent;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.app.postAd.events.PostMetadataFetchSuccessEvent;
import com.ebay.app.postAd.repositories.CategorySuggestionRepository;
import com.ebay.app.postAd.utils.LocationViewState;
import com.ebay.app.postAd.views.PostAdBottomButtonBar;
import com.ebay.app.postAd.views.PostAdDescriptionView;
import com.ebay.app.postAd.views.ContactView;
import com.ebay.app.postAd.views.PostAdCategoryView;
import com.ebay.app.postAd.views.PostAdImageScroller;
import com.ebay.app.postAd.views.PostAdRequiredDetailsView;
import com.ebay.app.postAd.views.PricePropertyView;
import com.ebay.app.postAd.views.universalLocation.UniversalLocationAddressEditText;
import com.ebay.app.userAccount.UserAccountManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The post form: the ad's pictures, its sections, and the bottom bar that posts it (or, editing,
 * saves it). A required field left empty shows its error and nothing is sent.
 */
public class PostAdDetailsFragment extends PostAdStepFragment {
    private EditText mTitle;
    private PostAdDescriptionView mDescription;
    private UniversalLocationAddressEditText mLocation;
    private PricePropertyView mPrice;
    private PostAdCategoryView mCategory;
    private PostAdRequiredDetailsView mRequiredDetails;
    private ContactView mContact;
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
        mLocation = view.findViewById(R.id.post_ad_location);
        mPrice = view.findViewById(R.id.post_ad_price);
        mCategory = view.findViewById(R.id.post_ad_category);
        mRequiredDetails = view.findViewById(R.id.post_ad_required_details);
        mContact = view.findViewById(R.id.post_ad_contact);
        mPrice.setPriceViewVisibility(false);
        Ad ad = host().getPostingAd();
        mTitle.setText(ad.getTitle());
        Location place = LocationManager.getInstance().getLocationById(ad.getLocationId());
        if (place != null) {
            String address = TextUtils.isEmpty(ad.getAddressString()) ? place.getName() : ad.getAddressString();
            mLocation.setLocationViewState(new LocationViewState(address, place.getHierarchyString(), null));
        }
        showContact(ad);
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

    /** The ad's contact; a new ad's email is the user's where they signed in with it. */
    private void showContact(Ad ad) {
        String email = ad.getUserEmail();
        String userId = UserAccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(email) && userId != null && userId.contains("@")) {
            email = userId;
        }
        String name = ad.getPosterContactName();
        String phone = ad.getPhoneNumber();
        mContact.setEmailText(email == null ? "" : email);
        mContact.setNameText(name == null ? "" : name);
        mContact.setPhoneText(phone == null ? "" : phone);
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
    public void onStart() {
        super.onStart();
        mLocation.onStart();
        EventBus.getDefault().register(this);
        loadMetadata();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        mLocation.onStop();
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
        if (TextUtils.isEmpty(categoryId) || (current != null && categoryId.equals(current.getCategoryId()))) {
            return;
        }
        new CapiServiceProvider().getService().getCategoryMetaDataForPost(categoryId).enqueue(new Callback<RawMetaData>() {
            @Override
            public void onResponse(Call<RawMetaData> call, Response<RawMetaData> response) {
                if (response.body() != null && getView() != null && categoryId.equals(host().getPostingAd().getCategoryId())) {
                    RawMetaData raw = response.body();
                    onMetadata(new CategoryPostMetadata(categoryId, raw.priceTypes, raw.adTypes, new AttributeMapper().map(raw)));
                }
            }

            @Override
            public void onFailure(Call<RawMetaData> call, Throwable t) {
            }
        });
    }

    private void onMetadata(CategoryPostMetadata metadata) {
        host().setMetadata(metadata);
        mPrice.applyMetadata();
        if (metadata.getPriceTypes() != null && !metadata.getPriceTypes().isEmpty()) {
            mPrice.refreshPriceSection();
        }
        EventBus.getDefault().post(new PostMetadataFetchSuccessEvent(metadata));
        EventBus.getDefault().post(new PostAdRefreshEvent());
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
        mCategory.highlightErrors();
        boolean categoryValid = mCategory.isValid();
        boolean detailsValid = host().getMetadata() == null || mRequiredDetails.isValid();
        if (!detailsValid) {
            mRequiredDetails.highlightErrors();
        }
        mPrice.commitPriceValue();
        boolean priceValid = mPrice.isValid();
        if (!priceValid) {
            mPrice.setErrorText(getString(R.string.post_ad_price_invalid));
        }
        if (mLocation.addressStringHasChanged()) {
            mLocation.triggerSearch();
        }
        boolean locationValid = !TextUtils.isEmpty(host().getPostingAd().getLocationId());
        if (!locationValid && mLocation.getAddressString().trim().isEmpty()) {
            mLocation.setError(getString(R.string.post_ad_location_required));
        }
        boolean contactValid = mContact.isValid();
        if (!contactValid || !categoryValid || !detailsValid || !titleValid || !mDescription.isValid() || !locationValid || !priceValid) {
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
