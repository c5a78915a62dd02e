package com.ebay.app.common.adDetails.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannedString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.Toast;

import com.ebay.app.R;
import com.ebay.app.adDetailsAttributes.models.CategoryAttributeGroup;
import com.ebay.app.adDetailsAttributes.views.AdDetailsAttributesSection;
import com.ebay.app.common.categories.models.Category;
import com.ebay.app.common.networking.PapiServiceProvider;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.events.categories.CategoryRepository;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.ebay.app.browse.repositories.SearchRepository;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adDetails.AdDetailsRequester;
import com.ebay.app.common.adDetails.PageType;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.adDetails.events.AdRefreshEvent;
import com.ebay.app.common.adDetails.events.ExternalWebsiteClickedEvent;
import com.ebay.app.common.adDetails.events.HeaderDataEvent;
import com.ebay.app.common.adDetails.views.AdDetailsScrollView;
import com.ebay.app.common.adDetails.views.AdDetailsSwipeNavViewPager;
import com.ebay.app.common.adDetails.views.ReadMoreTextView;
import com.ebay.app.common.events.AskQuestionEvent;
import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.events.MakeOfferEvent;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.views.ad.AdPriceView;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.events.events.StickyScrollEvent;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.contactPoster.actions.ContactClickHandler;
import com.ebay.app.events.repositories.AdRepository;
import com.ebay.app.messageBox.activities.QuickOfferActivity;
import com.ebay.app.userAccount.UserAccountManager;

import com.ebay.app.externalAds.events.DfpAdEvent;
import com.ebay.app.externalAds.events.SenseAdEvent;
import com.ebay.app.externalAds.events.StickyBannerEvent;
import com.ebay.app.externalAds.models.AdPlacement;
import com.ebay.app.externalAds.models.DfpAd;
import com.ebay.app.externalAds.models.SponsoredAd;
import com.ebay.app.sponsored.events.LoadNewVipPrecedingTextBottomAdEvent;
import com.ebay.app.sponsored.events.LoadNewVipTextBottomAdEvent;
import com.ebay.app.sponsoredAd.events.LoadNewVipDisplayBottomAdEvent;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the ad details screens: the ad (its "ad" argument, or the one at "position" of the
 * screen's repository), shown at once and again when its full details arrive (then the sections
 * of the page hear of it by the sticky AdLoadedEvent). A swipe goes to the ads around it in the
 * repository; on its last ad the repository's next page is loaded first.
 */
public abstract class AdDetailsBaseActivity extends BaseActivity implements DialogListeners.DialogClickListener {
    private static final String VIP_AD_UNIT = "/ca_app/vip";
    private static final String VIP_STICKY_AD_UNIT = "/ca_app/vip_sticky";
    protected Ad mAd;
    /** The description the description view was given. */
    private String mDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initAdFromArgumentsOrFinish();
        super.onCreate(savedInstanceState);
        if (mAd != null) {
            initSwipeNavigation();
            initStickyScroll();
            // the last ad shown stays sticky for the views that register later; a new screen drops it
            EventBus.getDefault().removeStickyEvent(AdLoadedEvent.class);
            EventBus.getDefault().removeStickyEvent(HeaderDataEvent.class);
            EventBus.getDefault().removeStickyEvent(StickyScrollEvent.class);
            refreshAd();
            loadAdDetails();
        }
    }

    /** Asks the server for the ad's details (again). */
    private void loadAdDetails() {
        requestAdDetails(mAd, new AdDetailsRequester.AdDetailsCallback() {
            @Override
            public void onAdDetailsLoaded(Ad ad) {
                if (ad != null && !isFinishing()) {
                    mAd = ad;
                    refreshAd();
                    EventBus.getDefault().postSticky(new AdLoadedEvent(ad, getPageType()));
                    showAttributeSections(ad);
                    postAdSlotEvents(ad);
                    new AnalyticsTracker().withAd(ad).withParams(AdAnalyticsHelper.getAdParams(ad)).sendPageView(getPageName());
                }
            }

            @Override
            public void onAdDetailsError(ApiError error) {
                if (isFinishing()) {
                    return;
                }
                if (error != null && error.getErrorCode() == ApiErrorCode.API_ERROR) {
                    showNotFoundErrorMessage();
                } else {
                    showNoNetworkSnackBar();
                }
            }
        });
    }

    /**
     * The ad's attribute sections (AdDetailsAttributesSection): a section each attribute group
     * (PAPI's category attribute grouping) of the ad's category or a parent of it.
     */
    private void showAttributeSections(Ad ad) {
        ViewGroup sections = findViewById(R.id.ad_details_attributes_sections);
        if (sections == null) {
            return;
        }
        new PapiServiceProvider().getService().getCategoryAttributeGrouping()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(grouping -> {
                    sections.removeAllViews();
                    Category category = CategoryRepository.getInstance().getCategory(ad.getCategoryId());
                    if (isDestroyed() || category == null || grouping.getGroups() == null) {
                        return;
                    }
                    for (CategoryAttributeGroup group : grouping.getGroups()) {
                        if (category.equalsOrHasParent(group.getCategoryId())) {
                            AdDetailsAttributesSection section = new AdDetailsAttributesSection(this);
                            sections.addView(section);
                            section.initSection(ad, group);
                        }
                    }
                }, error -> Logger.w(getClass().getSimpleName(), "No attribute groups: " + error));
    }

    /** The page's ad slots load their ads for the ad: the sponsored and DFP ones, and AdSense's for its title. */
    private void postAdSlotEvents(Ad ad) {
        EventBus bus = EventBus.getDefault();
        if (showDfpAds()) {
            bus.postSticky(new LoadNewVipDisplayBottomAdEvent(ad));
            bus.postSticky(new LoadNewVipTextBottomAdEvent(ad, 0));
            bus.postSticky(new LoadNewVipPrecedingTextBottomAdEvent(ad, 0));
            bus.postSticky(new DfpAdEvent(this, new DfpAd(this, new AdPlacement(SponsoredAd.PlacementType.VIP, VIP_AD_UNIT, null, AdSize.MEDIUM_RECTANGLE))));
            bus.post(new StickyBannerEvent(this, new DfpAd(this, new AdPlacement(SponsoredAd.PlacementType.VIP, VIP_STICKY_AD_UNIT, null, AdSize.BANNER))));
        }
        if (showAdSenseAds()) {
            bus.post(new SenseAdEvent(this, new DynamicHeightSearchAdRequest.Builder().setQuery(ad.getTitle()).build()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdRefreshEvent event) {
        if (mAd != null) {
            loadAdDetails();
        }
    }

    /** The page's scrolls tell its views (pictures, toolbar) how much of the pictures still shows. */
    private void initStickyScroll() {
        AdDetailsScrollView scrollView = findViewById(R.id.ad_details_scroll);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(mScrollListener);
            // the pictures fill the room the scroll view leaves above the page
            View pictures = findViewById(R.id.ad_details_image_pager);
            if (pictures != null) {
                pictures.getLayoutParams().height = scrollView.getPaddingTop();
            }
        }
    }

    private final AdDetailsScrollView.OnScrollChangeListener mScrollListener = new AdDetailsScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChanged2(AdDetailsScrollView scrollView, int x, int y, int oldx, int oldy) {
            EventBus.getDefault().postSticky(new StickyScrollEvent(y, Math.max(y, scrollView.getPaddingTop())));
        }
    };

    /** A contact button of the ad's bars. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactClickEvent event) {
        if (mAd != null) {
            new ContactClickHandler(this, mAd, event).handle();
        }
    }

    /** The quick offer bar's make-offer action: the offer screen for the ad (after a login for a signed-out user). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MakeOfferEvent event) {
        if (mAd == null) {
            return;
        }
        if (UserAccountManager.getInstance().isLoggedIn()) {
            startActivity(QuickOfferActivity.createIntent(this, mAd));
        } else {
            Bundle args = new Bundle();
            args.putParcelable("ad", mAd);
            gotoLoginActivity(QuickOfferActivity.class, getString(R.string.LoginNudgeText), 10, args);
        }
    }

    /** The quick offer bar's question: the chat with the poster, as the contact bar's chat button. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AskQuestionEvent event) {
        onEvent(new ContactClickEvent(Ad.ContactMethod.CHAT));
    }

    /** A link of the page to a site outside the app: the device's browser opens it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExternalWebsiteClickedEvent event) {
        startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(event.getUrl())));
    }

    /** Gives the swipe pager the repository's ads, once the repository holds those after this one. */
    private void initSwipeNavigation() {
        final AdDetailsSwipeNavViewPager pager = findViewById(R.id.ad_details_swipe_pager);
        final AdRepository repository = getRepository();
        if (pager == null) {
            return;
        }
        final int index = repository != null ? repository.getCachedAds().indexOf(repository.getAd(mAd.getId())) : -1;
        if (index < 0) {
            pager.init(this, 0, new com.ebay.app.core.ads.AdDetailsRepositoryImpl(mAd));
        } else if (index == repository.getCachedAds().size() - 1 && repository instanceof SearchRepository
                && ((SearchRepository) repository).hasMoreAds()) {
            repository.addAdUpdatedListener(new AdRepository.AdUpdatedListener.Adapter() {
                @Override
                public void onDeliverAdsList(List<Ad> ads, boolean fullSync) {
                    done();
                }

                @Override
                public void onError(ApiError error) {
                    done();
                }

                private void done() {
                    repository.removeAdUpdatedListener(this);
                    pager.init(AdDetailsBaseActivity.this, index, repository);
                    pager.invalidate();
                }
            });
            ((SearchRepository) repository).loadMore();
        } else {
            pager.init(this, index, repository);
        }
    }

    /** Opens the repository's ad at an index in place of this one (a swipe to it). */
    public void showAdAt(int index) {
        Bundle args = new Bundle(getArguments());
        args.remove("ad");
        args.putInt("position", index);
        Intent intent = new Intent(getIntent()).putExtra("args", args);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /** The server has no such ad: the screen says so and closes. */
    protected void showNotFoundErrorMessage() {
        Toast.makeText(this, R.string.SorryThisAdIsNotAvailable, Toast.LENGTH_LONG).show();
        finish();
    }

    /** A deep link that opened the screen has been handled. */
    protected void setDeeplinkReadyToBeProcessed() {
    }

    /** The page view of the ad is counted (once an ad); this site sends no page views. */
    protected void sendVipPageViewIfNew() {
    }

    protected void sendVipPageViewIfError() {
    }

    @Override
    protected int getActivityLayoutResId() {
        return R.layout.ad_details_activity;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // a contact that waited on the login goes on
        ContactAction.getInstance().resumePendingAction();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    protected PageType getPageType() {
        return PageType.VIP;
    }

    protected String getPageName() {
        return "VIP";
    }

    protected String getGaEventCategoryForZoomImage() {
        return "VIPGallery";
    }

    protected void initAdFromArgumentsOrFinish() {
        Bundle args = getArguments();
        mAd = args.getParcelable("ad");
        if (mAd == null && args.containsKey("position") && getRepository() != null) {
            int position = args.getInt("position");
            if (position >= 0 && position < getRepository().getAds().size()) {
                mAd = getRepository().getAds().get(position);
            }
        }
        if (mAd == null) {
            finish();
        }
    }

    protected void requestAdDetails(Ad ad, AdDetailsRequester.AdDetailsCallback callback) {
        new AdDetailsRequester().request(ad, callback);
    }

    public AdRepository getRepository() {
        return null;
    }

    protected boolean showDfpAds() {
        return true;
    }

    protected boolean showAdSenseAds() {
        return true;
    }

    public boolean showSimilarAds() {
        return true;
    }

    /** Shows the ad's title (in the page's header, which hears of the ad), price and description. */
    public void refreshAd() {
        if (mAd == null) {
            return;
        }
        TextView title = findViewById(R.id.ad_details_title);
        AdPriceView price = findViewById(R.id.ad_details_price);
        ReadMoreTextView description = findViewById(R.id.ad_details_description);
        if (title != null) title.setText(mAd.getTitle());
        if (title != null && findViewById(R.id.ad_details_header) != null) title.setVisibility(View.GONE);
        if (price != null) price.setAd(mAd);
        String text = mAd.getDescription() != null ? mAd.getDescription() : "";
        // once for each text: given again, the view would measure the lines it folded and hide "Read more"
        if (description != null && !text.equals(mDescription)) description.setText(new SpannedString(mDescription = text));
        EventBus.getDefault().postSticky(new HeaderDataEvent(mAd, getPageType()));
        invalidateOptionsMenu();
    }

    protected void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public void onClick(String tag, int which, Bundle dialogExtras) {
    }
}
