package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.QuickOfferPresenter;
import com.ebay.app.common.events.AskQuestionEvent;
import com.ebay.app.common.events.ContactClickEvent;
import com.ebay.app.common.events.ContactOptionsEvent;
import com.ebay.app.common.events.IllTakeItEvent;
import com.ebay.app.common.events.MakeOfferEvent;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsQuickOfferButtonBar extends AdDetailsBaseLayout implements QuickOfferPresenter.QuickOfferView {

    private QuickOfferPresenter presenter;
    /**
     * Kept for the color lookups in showAskQuestionButton.
     */
    private Context context;

    private View contactButtonContainer;
    private ContactButton chatButton;
    private ContactButton smsButton;
    private ContactButton phoneButton;

    private TextView illTakeItButton;
    private TextView askQuestionButton;
    private ViewGroup makeOfferContainer;
    private TextView currencySymbolView;

    /**
     * Last ad from AdLoadedEvent, reused by the ContactOptionsEvent handler; it is null until the
     * first AdLoadedEvent arrives.
     */
    private Ad currentAd;

    public AdDetailsQuickOfferButtonBar(Context context) {
        this(context, null);
    }

    public AdDetailsQuickOfferButtonBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsQuickOfferButtonBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Stored once here because getPresenter builds a new instance on each call.
        this.presenter = getPresenter();
        LayoutInflater.from(context).inflate(R.layout.ad_details_quick_offer_button_bar, this, true);

        currencySymbolView = findViewById(R.id.make_offer_currency_symbol);

        // The init helpers look up children, so they must run after the layout is inflated.
        initMakeOfferContainer();
        initAskQuestionButton();
        initIllTakeItButton();
        initContactButtons();

        setVisibility(GONE);
        setOrientation(LinearLayout.VERTICAL);
    }

    //region Constructor Helpers

    protected QuickOfferPresenter getPresenter() {
        // Returns a new presenter on every call; a subclass can override this to supply another
        // one.
        return new QuickOfferPresenter(this);
    }

    private void initContactButtons() {
        contactButtonContainer = findViewById(R.id.quick_offer_contact_button_container);

        chatButton = findViewById(R.id.quick_offer_chat_button);
        chatButton.setImageResource(R.drawable.ic_fab_chat_24dp);
        chatButton.setColor(ContextCompat.getColor(getContext(), R.color.accentPrimary));
        // All three contact buttons get the same accent color and centered content; only the icon
        // differs.
        chatButton.setGravity(Gravity.CENTER);

        smsButton = findViewById(R.id.quick_offer_sms_button);
        smsButton.setImageResource(R.drawable.ic_fab_sms_30dp);
        smsButton.setColor(ContextCompat.getColor(getContext(), R.color.accentPrimary));
        smsButton.setGravity(Gravity.CENTER);

        phoneButton = findViewById(R.id.quick_offer_phone_button);
        phoneButton.setImageResource(R.drawable.ic_fab_phone_24dp);
        phoneButton.setColor(ContextCompat.getColor(getContext(), R.color.accentPrimary));
        phoneButton.setGravity(Gravity.CENTER);
    }

    private void initIllTakeItButton() {
        illTakeItButton = findViewById(R.id.illTakeItButton);
        // Hidden at first; only setIllTakeItVisible(true) shows it and attaches its listener.
        illTakeItButton.setVisibility(View.GONE);
    }

    private void initAskQuestionButton() {
        askQuestionButton = findViewById(R.id.askQuestionButton);
        // Unlike the other actions, this listener is set once and never removed, and visibility
        // alone controls the button.
        askQuestionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new AskQuestionEvent());
            }
        });
    }

    private void initMakeOfferContainer() {
        makeOfferContainer = findViewById(R.id.make_offer_container);
        Button makeOfferButton = findViewById(R.id.make_offer_button);

        // This allows the parent view to handle clicks
        makeOfferContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With the button neither clickable nor focusable, taps fall through to the container,
        // whose listener is set in setMakeOfferVisible.
        makeOfferButton.setClickable(false);
        makeOfferButton.setFocusable(false);
    }

    //endregion

    //region Overriden and Event Handlers

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        EventBus eventBus = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(AdLoadedEvent evt) {
        currentAd = evt.getAd();
        // isOwnAd is inherited from AdDetailsBaseLayout and passed along so the presenter can tell
        // the viewer's own ads apart.
        presenter.updateQuickOffer(currentAd, isOwnAd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactOptionsEvent evt) {
        // This calls getPresenter, so each ContactOptionsEvent is handled by a newly built
        // QuickOfferPresenter rather than the one stored in the presenter field.
        getPresenter().handleContactOptions(currentAd, isOwnAd, evt.getOptions());
    }

    //endregion

    //region Setters

    @Override
    public void setContactButtonsVisible(boolean visible) {
        contactButtonContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChatButtonEnabled(boolean chatButtonEnabled) {
        chatButton.setVisibility(chatButtonEnabled ? VISIBLE : GONE);
        if (chatButtonEnabled) {
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.CHAT));
                }
            });
        } else {
            // Clearing the listener keeps a hidden button from posting events.
            chatButton.setOnClickListener(null);
        }
    }

    @Override
    public void setSmsButtonEnabled(boolean smsButtonEnabled) {
        smsButton.setVisibility(smsButtonEnabled ? VISIBLE : GONE);
        if (smsButtonEnabled) {
            smsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.SMS));
                }
            });
        } else {
            smsButton.setOnClickListener(null);
        }
    }

    @Override
    public void setPhoneButtonEnabled(boolean phoneButtonEnabled) {
        phoneButton.setVisibility(phoneButtonEnabled ? VISIBLE : GONE);
        if (phoneButtonEnabled) {
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the phone event carries the tapped button view along with the contact
                    // method.
                    EventBus.getDefault().post(new ContactClickEvent(Ad.ContactMethod.PHONE, phoneButton));
                }
            });
        } else {
            phoneButton.setOnClickListener(null);
        }
    }

    @Override
    public void setIllTakeItVisible(boolean illTakeItVisible) {
        illTakeItButton.setVisibility(illTakeItVisible ? VISIBLE : GONE);
        if (illTakeItVisible) {
            illTakeItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new IllTakeItEvent());
                }
            });
        } else {
            illTakeItButton.setOnClickListener(null);
        }
    }

    @Override
    public void setMakeOfferVisible(boolean makeOfferVisible) {
        makeOfferContainer.setVisibility(makeOfferVisible ? VISIBLE : GONE);
        if (makeOfferVisible) {
            makeOfferContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MakeOfferEvent());
                }
            });
        } else {
            makeOfferContainer.setOnClickListener(null);
        }
    }

    @Override
    public void showAskQuestionButton() {
        if (askQuestionButton != null) {
            setIllTakeItVisible(false);
            setMakeOfferVisible(false);
            applyAskQuestionMargin();
            askQuestionButton.setVisibility(VISIBLE);
            Drawable background = askQuestionButton.getBackground();
            // SRC_ATOP paints the accent color over the background's opaque pixels, keeping its
            // shape but recoloring it.
            background.setColorFilter(ContextCompat.getColor(context, R.color.accentPrimary), PorterDuff.Mode.SRC_ATOP);
            askQuestionButton.setTextColor(ContextCompat.getColor(context, R.color.textPrimaryDarkBackground));
        }
    }

    @Override
    public void hideAskQuestionButton() {
        if (askQuestionButton != null) {
            askQuestionButton.setVisibility(GONE);
        }
    }

    @Override
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbolView.setText(currencySymbol);
    }

    //endregion

    //region View Helpers

    private void applyAskQuestionMargin() {
        if (askQuestionButton != null) {
            // The cast requires the button's parent in the inflated layout to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) askQuestionButton.getLayoutParams();
            // Converts 8 sp to pixels; with a scaled density of 2.0 this gives 16 px, and the cast
            // truncates any fraction. Only the right margin changes.
            int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8.0F, getResources().getDisplayMetrics());
            params.setMargins(params.leftMargin, params.topMargin, marginRight, params.bottomMargin);
            askQuestionButton.setLayoutParams(params);
        }
    }

    //endregion
}
