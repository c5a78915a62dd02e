/*
 * Seller profile panel on the ad details screen, showing photo, name, ad count, member-since date,
 * verification, response time and a PayPal logo. Unlike the sibling views, it registers its
 * UserProfilePresenter, not itself, on the default EventBus while the window is visible. That
 * presenter is built in createPresenter with this view and drives the show, hide and set methods
 * here. Tapping the profile records an analytics event and opens the poster's other ads for the
 * presenter's current ad. Outside alpha changes are ignored while the view is not visible or a
 * fade-in is running, so fadeIn alone controls alpha during its animation.
 */
package com.ebay.app.common.adDetails.views;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.views.presenters.UserProfilePresenter;
import com.ebay.app.common.analytics.AdAnalyticsHelper;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.views.RoundedImageView;
import com.ebay.app.search.activities.PostersAdListActivity;
import com.ebay.app.userAccount.views.BaseProfileView;

import org.greenrobot.eventbus.EventBus;

public class AdDetailsUserProfile extends BaseProfileView {

    private final RoundedImageView profileImageView;
    private final TextView nameView;
    private final TextView adCountView;
    private final TextView memberSinceView;
    private final TextView verificationView;
    private final LinearLayout responseTimeLayout;
    private final TextView responseTimeText;
    private final View responseTimeDivider;
    /**
     * True from the start of a fade-in until its animation ends; setAlpha and fadeIn both check
     * it.
     */
    private boolean fadingIn;
    private final ImageView paypalLogo;

    public AdDetailsUserProfile(Context context) {
        this(context, null);
    }

    public AdDetailsUserProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsUserProfile(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.ad_details_user_profile, this, true);

        View profileContainer = findViewById(R.id.profile_container);
        profileContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Ad ad = presenter.getAd();
                // The presenter's ad is null until one has been received, and a tap then does
                // nothing.
                if (ad != null) {
                    AnalyticsTracker tracker = new AnalyticsTracker().withAd(ad).withParams(AdAnalyticsHelper.getAdParams(ad));
                    tracker.trackEvent("RelatedAdSearch");
                    Intent intent = PostersAdListActivity.intentForAd(ad);
                    getContext().startActivity(intent);
                }
            }
        });
        profileImageView = findViewById(R.id.profileImageView);
        nameView = findViewById(R.id.user_profile_name);
        adCountView = findViewById(R.id.user_ad_count);
        memberSinceView = findViewById(R.id.user_profile_member_since);
        verificationView = findViewById(R.id.verification);
        responseTimeLayout = findViewById(R.id.user_response_time_layout);
        responseTimeText = findViewById(R.id.user_response_time_text);
        responseTimeDivider = findViewById(R.id.responseTimeDivider);
        paypalLogo = findViewById(R.id.paypal_linked_logo);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The presenter hears the ad's details while the window shows.
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus throws when the same subscriber registers twice, hence the check before
            // register.
            if (!eventBus.isRegistered(presenter)) {
                eventBus.register(presenter);
            }
        } else {
            eventBus.unregister(presenter);
        }
    }

    @Override
    protected void createPresenter() {
        // Fills the presenter field inherited from BaseProfileView, the object registered on the
        // bus above.
        presenter = new UserProfilePresenter(this);
    }

    public void loadProfileImage() {
        loadImage(profileImageView, R.drawable.ic_avatar_36dp);
    }

    public void hideAdCount() {
        adCountView.setVisibility(GONE);
    }

    public void hideMemberSince() {
        memberSinceView.setVisibility(GONE);
    }

    public void hideVerification() {
        verificationView.setVisibility(GONE);
    }

    public void setProfileName(String name) {
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);
    }

    public void setAdCount(Integer numAds) {
        // formatAdCount comes from BaseProfileView and turns the count into display text.
        String adCount = formatAdCount(numAds);
        adCountView.setText(adCount);
        adCountView.setVisibility(VISIBLE);
    }

    public void setMemberSince(String since) {
        memberSinceView.setText(since);
        memberSinceView.setVisibility(VISIBLE);
    }

    public void setVerificationText(String text) {
        verificationView.setText(text);
        verificationView.setVisibility(VISIBLE);
    }

    public void showPaypalVerified() {
        // Puts the icon on the left and clears the other three sides. showPaypalVerified and
        // showEmailVerified therefore replace each other's icon rather than stacking.
        verificationView.setCompoundDrawablesWithIntrinsicBounds(getPaypalDrawableResId(), 0, 0, 0);
    }

    public void showEmailVerified() {
        verificationView.setCompoundDrawablesWithIntrinsicBounds(getEmailVerifiedDrawableResId(), 0, 0, 0);
    }

    public void showResponseTime(String text) {
        responseTimeText.setText(text);
        responseTimeLayout.setVisibility(VISIBLE);
        // The divider is shown and hidden together with the response time row.
        responseTimeDivider.setVisibility(View.VISIBLE);
    }

    public void hideResponseTime() {
        responseTimeLayout.setVisibility(GONE);
        responseTimeDivider.setVisibility(View.GONE);
    }

    @Override
    public ImageView getProfileImageView() {
        return profileImageView;
    }

    // If we're fading in, we don't want to set the alpha
    @Override
    public void setAlpha(float coverage) {
        // Alpha set from outside is dropped while the view is not VISIBLE or a fade-in is running.
        if (getVisibility() == VISIBLE && !fadingIn) {
            setSuperAlpha(coverage);
        }
    }

    public void fadeIn() {
        setVisibility(VISIBLE);

        // The guard keeps repeated calls from starting overlapping animators, though each call
        // still makes the view visible.
        if (!fadingIn) {
            fadingIn = true;
            // Animates from the current alpha to fully opaque after a 500 ms delay; starting at
            // 0.3, for example, it rises to 1.0.
            ValueAnimator va = ValueAnimator.ofFloat(getAlpha(), 1f);
            va.setStartDelay(500);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Goes through setSuperAlpha because the overridden setAlpha would reject
                    // values while fadingIn is true.
                    setSuperAlpha((float) animation.getAnimatedValue());
                }
            });

            va.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // ValueAnimator also calls onAnimationEnd after a cancel, so fadingIn is
                    // cleared either way.
                    fadingIn = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            va.start();
        }
    }

    private void setSuperAlpha(float coverage) {
        // Reaches View.setAlpha directly, skipping the checks in the override above.
        super.setAlpha(coverage);
    }

    public void showPaypalLogo() {
        paypalLogo.setVisibility(VISIBLE);
    }

    public void hidePaypalLogo() {
        paypalLogo.setVisibility(GONE);
    }
}
