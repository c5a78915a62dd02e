/*
 * Profile header view that shows a user's name, ad count, member-since date, verification, last
 * activity, response time and payment link, or a sign-in prompt when signed out. The constructor
 * inflates the layout and binds the child views. A UserProfileAdPresenter then fills the header
 * through the public setters and the hide/show methods. The presenter listens only while the view
 * is attached to a window. The view registers itself with EventBus only while its window is
 * visible, and from it receives the remove-photo dialog result and sticky scroll offsets that fade
 * and shrink the header as the list scrolls.
 */
package com.ebay.app.userAccount.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.activities.ActivityNavigator;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.events.DialogButtonEvent;
import com.ebay.app.common.events.ScrollOffsetEvent;
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.utils.BezierInterpolator;
import com.ebay.app.common.utils.ContextUtils;
import com.ebay.app.common.views.RoundedImageView;
import com.ebay.app.userAccount.edit.activities.EditUserProfileActivity;
import com.ebay.app.userAccount.edit.events.ProfilePhotoRemovedEvent;
import com.ebay.app.userAccount.views.presenters.UserProfileAdPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class AdListUserProfile extends BaseProfileView {

    private RoundedImageView profileImage;
    private TextView userNameText;
    private TextView adCountText;
    private TextView memberSinceText;
    private TextView lastActivityText;
    private TextView responseTimeText;
    private TextView verificationText;
    private TextView signInSuggestion;
    private TextView signInButton;

    private ImageView editProfileButton;
    private ImageView p2pPaymentLogo;
    private ImageView p2pPaymentLinkStatus;

    private LinearLayout signInContainer;
    private LinearLayout firstRowContainer;
    private LinearLayout secondRowContainer;

    private View p2pPaymentContainer;
    private FrameLayout verificationContainer;

    private View verticalDivider;

    /**
     * Kept for string lookups and for resolving the hosting activity; set only outside edit mode,
     * so it stays null in layout previews.
     */
    private Context context;

    /**
     * Curves that map scroll progress to alpha and scale. alphaInterpolator is shared by several
     * views, each given its own offset so the rows fade at staggered points.
     */
    private BezierInterpolator alphaInterpolator = new BezierInterpolator(0f, 0.2f, 1f, 0f);
    private BezierInterpolator avatarAlphaInterpolator = new BezierInterpolator(0.6f, 1f, 1f, 0f);
    private BezierInterpolator avatarScaleInterpolator = new BezierInterpolator(0.3f, 1f, 1f, 0f);

    public AdListUserProfile(Context context) {
        this(context, null);
    }

    public AdListUserProfile(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdListUserProfile(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_list_user_profile, this, true);
        // In a layout-editor preview only the layout is inflated, and every view field stays null.
        if (!isInEditMode()) {
            this.context = context;

            firstRowContainer = findViewById(R.id.first_row_container);

            profileImage = findViewById(R.id.profileImageView);
            loadDefaultImage(profileImage, R.drawable.ic_avatar_large);

            userNameText = findViewById(R.id.user_profile_name);
            adCountText = findViewById(R.id.user_ad_count);
            verificationContainer = findViewById(R.id.verification_container);
            secondRowContainer = findViewById(R.id.second_row_container);
            verticalDivider = findViewById(R.id.vertical_divider);

            memberSinceText = findViewById(R.id.user_profile_member_since);
            verificationText = findViewById(R.id.verification);
            lastActivityText = findViewById(R.id.user_profile_last_activity);
            responseTimeText = findViewById(R.id.user_response_time);

            editProfileButton = findViewById(R.id.edit_profile_button);

            p2pPaymentLogo = findViewById(R.id.p2p_payment_logo);
            p2pPaymentLinkStatus = findViewById(R.id.p2p_payment_linked_status);
            p2pPaymentContainer = findViewById(R.id.p2p_payment_container);

            signInContainer = findViewById(R.id.userSignInContainer);
            signInSuggestion = findViewById(R.id.signInSuggestion);
            signInButton = findViewById(R.id.signInButton);

            signInButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves the hosting activity from the stored context; when it is not an
                    // ActivityNavigator the lookup gives null and the tap does nothing.
                    ActivityNavigator navigator = ContextUtils.getBaseActivity(AdListUserProfile.this.context);
                    if (navigator != null) {
                        navigator.gotoLoginActivity(null, null);
                    }
                }
            });
        }
    }

    @Override
    protected void createPresenter() {
        // Other methods cast presenter to UserProfileAdPresenter, so they rely on this hook having
        // created that type.
        this.presenter = new UserProfileAdPresenter(this);
    }

    public void setAd(Ad ad) {
        presenter.setAd(ad);
    }

    /** Shows this user's profile (a poster's, where it is not the signed-in user). */
    public void setUserId(String userId) {
        ((UserProfileAdPresenter) presenter).setUserId(userId);
    }


    /**
     * Both this method and setEditClickListeners replace the avatar's click listener, so whichever
     * is called last decides what tapping the photo does.
     */
    public void setPhotoClickListener() {
        profileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showRemovePhotoDialog();
            }
        });
    }

    /**
     * The edit button, the whole first row and the avatar all lead to the same edit screen.
     */
    public void setEditClickListeners() {
        editProfileButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditProfile();
            }
        });

        firstRowContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditProfile();
            }
        });

        profileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditProfile();
            }
        });
    }

    private void trackProfileEditBegin() {
        new AnalyticsTracker().setScreenName("MyAdsMain").sendEvent("ProfileEditBegin");
    }

    /**
     * The answer does not come back through a callback: it arrives as a DialogButtonEvent on
     * EventBus, matched by the "REMOVE_USER_PHOTO" tag in onDialogButtonClicked. With no
     * FragmentActivity behind the context, no dialog is shown.
     */
    private void showRemovePhotoDialog() {
        FragmentActivity activity = ContextUtils.getFragmentActivity(context);

        if (activity != null) {
            ConfirmationDialog dialog = new ConfirmationDialog.Builder("REMOVE_USER_PHOTO")
                    .setPositiveButton(context.getString(R.string.OK))
                    .setNegativeButton(context.getString(R.string.Cancel))
                    .setCancelable(true)
                    .setMessage(context.getString(R.string.user_profile_photo_remove_confirmation))
                    .build();
            dialog.show(ContextUtils.getActivityName(context), activity.getSupportFragmentManager());
        }
    }

    private void openEditProfile() {
        // The analytics event is sent before the edit screen is launched, so it is recorded even
        // if the launch fails.
        trackProfileEditBegin();

        Intent intent = new Intent(getContext(), EditUserProfileActivity.class);
        getContext().startActivity(intent);
    }

    public void refresh() {
        ((UserProfileAdPresenter)presenter).reload();
    }

    @Override
    protected void onAttachedToWindow() {
        // The presenter's listening follows attach and detach. This view's own EventBus
        // registration follows window visibility instead, in onWindowVisibilityChanged.
        super.onAttachedToWindow();
        ((UserProfileAdPresenter) presenter).setListening(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        ((UserProfileAdPresenter) presenter).setListening(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // The check stops a second registration, which EventBus rejects with an exception,
            // when visibility returns to VISIBLE more than once.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    private void trackProfilePhotoDelete() {
        new AnalyticsTracker().setScreenName("EditProfile").sendEvent("ProfilePhotoDelete");
    }

    /**
     * Delivered on the main thread because the handler changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogButtonClicked(DialogButtonEvent event) {
        // Only the positive button of the remove-photo dialog counts. The presenter is told there
        // is no photo, the default avatar is shown, other screens are told through
        // ProfilePhotoRemovedEvent, and the avatar's click listener is cleared so the dialog
        // cannot be reopened for a photo that is already gone.
        if(event.getDialogTag().equals("REMOVE_USER_PHOTO") && event.getWhichButton() == DialogInterface.BUTTON_POSITIVE) {
            ((UserProfileAdPresenter)presenter).setHasUserPhoto(false);
            showDefaultImage(profileImage);
            EventBus.getDefault().post(new ProfilePhotoRemovedEvent());
            trackProfilePhotoDelete();
            profileImage.setOnClickListener(null);
        }
    }

    // Fades and scales the header elements according to the scroll progress.
    @Subscribe(sticky = true)
    public void onEvent(ScrollOffsetEvent event) {
        // Because the subscription is sticky, the last offset is delivered again as soon as the
        // view registers, so the header matches the current scroll. A zero range is skipped, which
        // avoids dividing by zero. A zero offset is also ignored unless the window has focus.
        if (event.scrollRange > 0 && (event.scrollOffset != 0 || hasWindowFocus())) {
            // Progress is the distance scrolled as a fraction of the range: an offset of -150 over
            // a range of 300 gives 0.5, whatever the scroll direction.
            float progress = Math.abs((float) event.scrollOffset) / event.scrollRange;

            lastActivityText.setAlpha(alphaInterpolator.withOffset(0.2f).getInterpolation(progress));
            responseTimeText.setAlpha(alphaInterpolator.withOffset(0.2f).getInterpolation(progress));
            signInButton.setAlpha(alphaInterpolator.withOffset(0.2f).getInterpolation(progress));
            // Offsets depend on whether the last-activity row is shown, so the staggered fade
            // shifts when that row is missing.
            secondRowContainer.setAlpha(alphaInterpolator.withOffset(lastActivityText.isShown() ? 0.3f : 0.2f).getInterpolation(progress));
            p2pPaymentContainer.setAlpha(alphaInterpolator.withOffset(lastActivityText.isShown() ? 0.3f : 0.2f).getInterpolation(progress));
            signInSuggestion.setAlpha(alphaInterpolator.withOffset(0.3f).getInterpolation(progress));
            firstRowContainer.setAlpha(alphaInterpolator.withOffset(lastActivityText.isShown() ? 0.4f : 0.3f).getInterpolation(progress));

            profileImage.setAlpha(avatarAlphaInterpolator.getInterpolation(progress));

            // The same factor on both axes keeps the avatar round as it shrinks.
            float scale = avatarScaleInterpolator.getInterpolation(progress);
            profileImage.setScaleX(scale);
            profileImage.setScaleY(scale);
        }
    }

    public void showSignedOutState() {
        firstRowContainer.setVisibility(GONE);
        secondRowContainer.setVisibility(GONE);
        lastActivityText.setVisibility(GONE);
        responseTimeText.setVisibility(GONE);
        signInContainer.setVisibility(VISIBLE);
        // The sign-in prompt is formatted with the app's name.
        signInSuggestion.setText(context.getString(R.string.SignInToGetTheMost, context.getString(R.string.app_name)));
    }

    public void showSignedInState() {
        firstRowContainer.setVisibility(VISIBLE);
        secondRowContainer.setVisibility(VISIBLE);
        lastActivityText.setVisibility(VISIBLE);
        responseTimeText.setVisibility(VISIBLE);
        signInContainer.setVisibility(GONE);
    }

    @Override
    public ImageView getProfileImageView() {
        return profileImage;
    }

    public void hideAdCount() {
        adCountText.setVisibility(GONE);
    }

    public void hideMemberSince() {
        memberSinceText.setVisibility(GONE);
    }

    public void hideVerification() {
        verificationContainer.setVisibility(GONE);
    }

    public void hideLastActivity(){
        lastActivityText.setVisibility(GONE);
    }

    public void hideResponseTime() {
        responseTimeText.setVisibility(GONE);
    }

    public void setVerticalDividerVisible(boolean visible) {
        verticalDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSecondRowVisible(boolean visible) {
        secondRowContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditProfileButtonVisible(boolean visible) {
        editProfileButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void resetProfileImage() {
        loadDefaultImage(profileImage, R.drawable.ic_avatar_large);
    }

    public void setUserName(String userName) {
        userNameText.setText(userName);
        userNameText.setVisibility(VISIBLE);
    }

    public void setAdCount(Integer adCount) {
        // The display text comes from the inherited formatAdCount.
        String adCountStr = formatAdCount(adCount);

        adCountText.setText(adCountStr);

        adCountText.setVisibility(VISIBLE);
    }

    public void setMemberSince(String memberSince) {
        memberSinceText.setText(memberSince);
        memberSinceText.setVisibility(VISIBLE);
    }

    public void setVerificationText(String verificationTextStr) {
        verificationText.setText(verificationTextStr);
        verificationText.setVisibility(VISIBLE);
        verificationContainer.setVisibility(VISIBLE);
    }

    public void showPaypalVerified() {
        // The icon is placed at the start of the verification text; its resource id comes from the
        // base class.
        verificationText.setCompoundDrawablesWithIntrinsicBounds(getPaypalDrawableResId(),0,0,0);
    }

    public void showEmailVerified() {
        verificationText.setCompoundDrawablesWithIntrinsicBounds(getEmailVerifiedDrawableResId(), 0, 0, 0);
    }

    public void setLastActivity(Long registrationDate) {
        // The formatted text comes from the inherited formatLastActivity.
        lastActivityText.setText(formatLastActivity(registrationDate));
        lastActivityText.setVisibility(VISIBLE);
    }

    public void setResponseTime(String responseTime) {
        responseTimeText.setText(responseTime);
        responseTimeText.setVisibility(VISIBLE);
    }

    public void setP2pPaymentLogo(int drawableResId) {
        p2pPaymentLogo.setImageResource(drawableResId);
    }

    public void setP2pPaymentLinkStatusIcon(Drawable drawable) {
        p2pPaymentLinkStatus.setImageDrawable(drawable);
    }

    public void setP2pPaymentLinkStatusClickListener(OnClickListener listener) {
        p2pPaymentLinkStatus.setOnClickListener(listener);
    }

    public void setP2pPaymentVisible(boolean visible) {
        p2pPaymentContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setUserNameVisible(boolean visible) {
        userNameText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFirstRowVisible(boolean visible) {
        firstRowContainer.setVisibility(visible ? VISIBLE : GONE);
        // The member-since text is regular weight while the first row is visible and bold while it
        // is hidden. The font is loaded from assets through Calligraphy's TypefaceUtils on each
        // call.
        String fontPath = visible ? "fonts/Lato-Regular.ttf" : "fonts/Lato-Bold.ttf";
        memberSinceText.setTypeface(TypefaceUtils.load(getResources().getAssets(), fontPath));
    }
}
