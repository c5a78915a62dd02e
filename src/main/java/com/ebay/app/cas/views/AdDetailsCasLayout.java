/*
 * Shows contact and service buttons for a CAS ad on the ad details page, along with a merchant
 * logo. The ad arrives through a sticky AdLoadedEvent on the main thread; the EventBus
 * subscription and the profile listener are registered while the window is visible and released
 * when it is not. refreshView rebuilds every child from scratch: it inflates the base layout,
 * loads the logo, adds a button for each service that has data, then inserts dividers. The logo,
 * website and other-ads checks read the cached user profile, so their result depends on what
 * ProfileRepository holds at refresh time.
 */
package com.ebay.app.cas.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.glide.GlideHelper;
import com.ebay.app.common.glide.GlideTargetFactory;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.common.widgets.UrlImageView;
import com.ebay.app.contactPoster.actions.ContactAction;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.trackers.AdActionTracker;
import com.ebay.app.userAccount.models.UserProfile;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsCasLayout extends LinearLayout
{
    private static final String TAG = Logger.tagFor(AdDetailsCasLayout.class);
    /**
     * Set by the AdLoadedEvent handler; read by refreshView and by AdClickListener at click time.
     */
    Ad ad;

    private AdActionTracker favoritesManager = AppConfig.getInstance().getAdActionTracker();
    /**
     * Stays null until refreshView inflates the layout; setCasMerchantLogoImage does nothing while
     * it is null.
     */
    private UrlImageView merchantLogo = null;

    /**
     * The same instance is added and removed, so removeProfileListener can find the one that was
     * added.
     */
    private ProfileObservable.ProfileCallback<UserProfile> profileListener = new ProfileUpdateListener(this);



    public AdDetailsCasLayout(Context context)
    {
        this(context, null);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AdDetailsCasLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);
        // Hidden until refreshView finds a CAS ad whose details are loaded.
        setVisibility(GONE);
    }


    /*************************************************
     Rendering
     *************************************************/

    /**
     * Re-Create the CAS layout view within this view based on the data in the ad.
     * A CAS button is only rendered for a service which has data.
     */
    final void refreshView()
    {
        // Any failed condition, including a null ad, hides the whole layout instead of showing a
        // partial one.
        if (ad != null && ad.isCASAd() && ad.getDetailsLoaded())
        {
            // refreshView can run once for each event, so existing children are cleared first;
            // without this, buttons and dividers would be added again on every refresh.
            removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.ad_details_cas_layout, this, true);

            // Looked up again on every refresh because the previous logo view was removed along
            // with the other children.
            merchantLogo = findViewById(R.id.cas_merchant_logo);

            setCasMerchantLogoImage(ad);

            // The cas buttons are added in this order: call, email, other ads, website, location
            if ((ad.acceptsPhoneCalls())) {
                ContactButton phoneButton = createContactButton();
                phoneButton.setImageResource(R.drawable.ic_fab_phone_24dp);
                phoneButton.setText(R.string.RespondCall);
                phoneButton.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                phoneButton.setOnClickListener(new PhoneClickListener(this));

                addView(phoneButton);
            }
            if (ad.isContactMethodEnabled(Ad.ContactMethod.EMAIL)) {
                ContactButton emailButton = createContactButton();
                emailButton.setImageResource(R.drawable.ic_fab_email_24dp);
                emailButton.setText(R.string.Email);
                emailButton.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                emailButton.setOnClickListener(new EmailClickListener(this));

                addView(emailButton);
            }
            
            // Needs a cached profile; without one this button is left out even when the merchant
            // has other ads.
            if (hasOtherAds(ad)) {
                ContactButton otherAdsButton = createContactButton();
                otherAdsButton.setImageResource(R.drawable.ic_person);
                otherAdsButton.setText(R.string.merchant_other_ads);
                otherAdsButton.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                otherAdsButton.setOnClickListener(new OtherAdsClickListener(this));

                addView(otherAdsButton);
            }

            if (hasWebsite(ad)) {
                ContactButton websiteButton = createContactButton();
                websiteButton.setImageResource(R.drawable.ic_click_out_24dp);
                websiteButton.setText(R.string.merchants_website);
                websiteButton.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                websiteButton.setOnClickListener(new WebsiteClickListener(this));

                addView(websiteButton);
            }

            if (hasLocation(ad)) {
                ContactButton locationButton = createContactButton();
                locationButton.setImageResource(R.drawable.ic_location_24dp);
                locationButton.setText(R.string.view_map);
                locationButton.setColor(ContextCompat.getColor(getContext(), R.color.primary));
                locationButton.setOnClickListener(new LocationClickListener(this));

                addView(locationButton);
            }

            // Must run after all buttons are added, because it places dividers by child position.
            addDividers();

            setVisibility(VISIBLE);
        }
        else
        {
            setVisibility(GONE);
        }

    }

    private boolean hasLocation(Ad ad) {
        return ad.hasPopulatedAddressElement();
    }

    private void setCasMerchantLogoImage(Ad ad)
    {
        // When a profile is cached, its logo URL is used even if it is empty, which hides the logo
        // rather than falling back to the ad's URL.
        UserProfile profile = ProfileRepository.getInstance().getCachedProfile(ad.getUserId());
        String url = profile != null? profile.getCasVipLogoURL() : ad.getCasMerchantLogoURL();
        if(merchantLogo != null)
        {
            if(StringUtils.isEmpty(url))
            {
                merchantLogo.setVisibility(GONE);
            }
            else if (!StringUtils.areEqual(url, merchantLogo.getUrl())) {
                merchantLogo.setUrl(url);
                GlideHelper.with(getContext())
                    .load(url)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC)
                    .listener(GlideTargetFactory.create(merchantLogo, null))
                    .placeholder(R.drawable.image_placeholder)
                    .into(merchantLogo);
            }
        }
    }

    /*************************************************
     Actions
     *************************************************/

    /**
     * When a user taps the CAS phone button this method starts a phone call contact
     * for the merchant's ad through ContactAction.
     */
    final void startPhoneContact(Ad ad) {
        // The callback receives this layout and the ad, so the dial step can run once
        // ContactAction has finished.
        ContactAction.getInstance().contact(ad, getContext(), ContactAction.ContactActionType.PHONE_CALL, new PhoneCallCallback(this, ad));
    }

    final void dialPhone(Uri phoneUri, Ad ad) {
        AnalyticsTracker tracker = new AnalyticsTracker();
        tracker.setAd(ad).applyAdDimensions();
        tracker.setPageType("VIP");
        // The analytics event is sent before the dialer starts, so it is recorded even when no
        // dialer is found.
        tracker.sendEvent("R2SPhoneBegin");
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(phoneUri);
        try {
            getContext().startActivity(callIntent);

        } catch (ActivityNotFoundException e) {
            // On devices that cannot handle the intent, the tap only writes a debug log.
            Logger.debug(TAG, "Attempt to dial on a device which does not support phone", e);
        }
    }

    /*************************************************
     Helpers
     *************************************************/


    /**
     * This method determines if a merchant has other active ads
     * @return true if the merchant has other active ads
     */
    private boolean hasOtherAds(Ad ad) {
        UserProfile profile = ProfileRepository.getInstance().getCachedProfile(ad.getUserId());
        // A null count, a missing profile or a count of 1 all give false; a count of 2 gives true.
        return (profile != null) && (profile.getActiveAdCount() != null) && (profile.getActiveAdCount() > 1);
    }

    /**
     * This method returns a new button for the CAS layout
     */
    private ContactButton createContactButton() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Not attached here, so the caller decides where the button goes and the button order in
        // refreshView is kept.
        ContactButton casButton = (ContactButton) inflater.inflate(R.layout.cas_button, this, false);
        casButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        return casButton;
    }


    /**
     * Once the CAS buttons are all rendered we add dividers between each of them
     * 1. just run through all the children
     * 2. If they are a ContactButton then add a corresponding divider
     */
    private void addDividers() {
        // getChildCount is re-read on every pass, so inserted dividers are counted. A divider
        // lands at i + 1 and is checked on the next pass, but it is not a ContactButton, so it
        // gets none; with buttons A, B, C this yields A, divider, B, divider, C, and no divider
        // after the last child.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ContactButton) {
                int newIndex = i+1;
                if (newIndex < getChildCount()) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View casDivider = inflater.inflate(R.layout.cas_button_divider, this, false);
                    addView(casDivider, newIndex);
                }
            }
        }
    }

    /*************************************************
     EventBus Subscribing
     *************************************************/

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event)
    {
        ad = event.getAd();
        refreshView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE)
        {
            // EventBus throws if the same subscriber registers twice; this check also keeps the
            // profile listener from being added twice.
            if (!eventBus.isRegistered(this))
            {
                eventBus.register(this);
                ProfileRepository.getInstance().addProfileListener(profileListener);
            }
        }
        else
        {
            // Any state other than VISIBLE releases the subscriptions and disposes the shared
            // ContactAction.
            ContactAction.getInstance().dispose();
            eventBus.unregister(this);
            ProfileRepository.getInstance().removeProfileListener(profileListener);
        }
    }

    /*************************************************
     Getters and Setters
     *************************************************/

    private boolean hasWebsite(Ad ad) {
        return !StringUtils.isEmpty(getMerchantWebsite(ad));
    }

    /**
     * Returns null when no profile is cached, which hasWebsite treats the same as an empty
     * website.
     */
    final String getMerchantWebsite(Ad ad) {
        UserProfile profile = ProfileRepository.getInstance().getCachedProfile(ad.getUserId());
        if(profile != null)
        {
            return profile.getUserWebsite();
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads the ad field when clicked, so it acts on the most recently loaded ad.
     */
    class AdClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            favoritesManager.handleAd(ad);
        }
    }
}
