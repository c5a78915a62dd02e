/*
 * Contact bar for a single ad with chat, email, SMS, phone and buy buttons; each setter shows or
 * hides one button and attaches or clears its click listener at the same time. The constructor
 * inflates and styles the buttons and hides the bar. While the window is visible, the bar is
 * registered on the default EventBus. A sticky AdLoadedEvent stores the ad and binds it, with the
 * inherited flag, through the presenter, and a ContactInfoEvent rebinds that ad with contact info.
 * The flag survives recreation through SavedState.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ebay.app.trackers.AdActionTracker;
import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.ContactButtonBarPresenter;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.ContactButton;
import com.ebay.app.events.events.ContactInfoEvent;
import com.ebay.app.tracking.CasBuyClickTracker;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdDetailsContactButtonBar extends ContactButtonBarBase {
    /**
     * Set from the app config before the constructor body runs; the buy button reports clicks
     * through it.
     */
    protected AdActionTracker tracker = AppConfig.getInstance().getAdActionTracker();

    /**
     * Null until the first AdLoadedEvent arrives; read by the buy listener and by the
     * ContactInfoEvent handler.
     */
    private Ad ad;
    private ContactButtonBarPresenter presenter;
    private ContactButton chatButton;
    private ContactButton emailButton;
    ContactButton smsButton;
    ContactButton phoneButton;
    private ContactButton buyButton;

    public AdDetailsContactButtonBar(Context context) {
        this(context, null);
    }

    public AdDetailsContactButtonBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All five buttons get the accent colour; the four contact buttons get icons and the buy
     * button gets a text label. The presenter comes from getPresenter so that a subclass can
     * supply its own.
     */
    public AdDetailsContactButtonBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ad_details_contact_button_bar, this, true);
        presenter = getPresenter();
        chatButton = findViewById(R.id.ad_details_bottom_button_chat);
        chatButton.setImageResource(R.drawable.ic_fab_chat_24dp);
        chatButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        chatButton.setGravity(17);
        emailButton = findViewById(R.id.ad_details_bottom_button_email);
        emailButton.setImageResource(R.drawable.ic_fab_email_24dp);
        emailButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        emailButton.setGravity(17);
        smsButton = findViewById(R.id.ad_details_bottom_button_sms);
        smsButton.setImageResource(R.drawable.ic_fab_sms_30dp);
        smsButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        smsButton.setGravity(17);
        phoneButton = findViewById(R.id.ad_details_bottom_button_phone);
        phoneButton.setImageResource(R.drawable.ic_fab_phone_24dp);
        phoneButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        phoneButton.setGravity(17);
        buyButton = findViewById(R.id.ad_details_bottom_button_buy);
        buyButton.setText(R.string.cas_buy_button_text);
        buyButton.setColor(ContextCompat.getColor(context, R.color.accentPrimary));
        buyButton.setGravity(17);
        setOrientation(LinearLayout.VERTICAL);
        setVisibility(View.GONE);
    }

    /**
     * Hiding a button also drops its listener, and each show creates a new listener bound to this
     * bar. The other contact setters follow the same pattern.
     */
    public void setChatVisible(boolean visible) {
        chatButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        chatButton.setOnClickListener(visible ? new ChatClickListener(this) : null);
    }

    public void setEmailVisible(boolean visible) {
        emailButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        emailButton.setOnClickListener(visible ? new EmailClickListener(this) : null);
    }

    public void setPhoneVisible(boolean visible) {
        phoneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        phoneButton.setOnClickListener(visible ? new PhoneClickListener(this) : null);
    }

    public void setSmsVisible(boolean visible) {
        smsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        smsButton.setOnClickListener(visible ? new SmsClickListener(this) : null);
    }

    /**
     * The colour is set to white on every call, shown or hidden, which replaces the constructor's
     * accent colour. The listener reads the ad field at click time and reports every buy click to
     * the tracker; for CAS ads it also reports to CasBuyClickTracker.
     */
    public void setBuyVisible(boolean visible) {
        buyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        buyButton.setColor(ContextCompat.getColor(getContext(), R.color.white));
        buyButton.setOnClickListener(visible ? v -> {
            tracker.trackBuyClick(ad);
            if (ad.isCASAd()) {
                new CasBuyClickTracker().track(ad);
            }
        } : null);
    }

    /**
     * Creates the presenter on the first call and caches it, so later calls return the same
     * instance.
     */
    protected ContactButtonBarPresenter getPresenter() {
        if (presenter == null) {
            presenter = new ContactButtonBarPresenter(this);
        }
        return presenter;
    }

    /**
     * Sticky, so an ad loaded before this view registered is delivered as soon as it registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        ad = event.getAd();
        presenter.bindAd(ad, flag);
    }

    /**
     * Rebinds the ad stored by the last AdLoadedEvent, this time with the event's contact info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ContactInfoEvent event) {
        getPresenter().bindAd(ad, flag, event.getContactInfo());
    }

    /**
     * Registered only while the window is visible; the isRegistered check stops a repeated VISIBLE
     * call from registering twice, which EventBus rejects.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus e = EventBus.getDefault();
        if (visibility == View.VISIBLE) {
            if (!e.isRegistered(this)) {
                e.register(this);
            }
        } else {
            e.unregister(this);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        SavedState savedState = new SavedState(parcelable);
        savedState.setFlag(flag);
        return savedState;
    }

    /**
     * State that is not a SavedState goes straight to the parent. Otherwise the parent gets its
     * wrapped state back and the flag is restored.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        flag = savedState.getFlag();
    }

    /**
     * Carries the flag next to the parent view's state, written as a string. True and false
     * round-trip, while a null flag is written as the text null and reads back as false.
     */
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                @Override
                public SavedState createFromParcel(Parcel in) {
                    return new SavedState(in);
                }

                @Override
                public SavedState[] newArray(int size) {
                    return new SavedState[size];
                }
            };

        private Boolean flag;

        SavedState(Parcelable superState) {super(superState);}

        /**
         * Reads in the same order writeToParcel writes: parent state first, then the flag.
         */
        SavedState(Parcel source) {
            super(source);
            flag = Boolean.valueOf(source.readString());
        }

        void setFlag(Boolean flag) {this.flag = flag;}

        Boolean getFlag() {return flag;}

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(String.valueOf(flag));
        }
    }
}
