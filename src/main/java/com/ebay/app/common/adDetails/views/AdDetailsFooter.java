/*
 * Vertical footer for an ad detail page that inflates a fixed layout, starts hidden, and exposes
 * small setters that fill in or hide the posted time, ad ID and its separator, visit count,
 * disclaimer, report button and VAT label. It does not choose what to show on its own. While its
 * window is visible it subscribes to the default EventBus and hands the sticky AdLoadedEvent's ad
 * to a lazily created FooterPresenter, which is built with this view. Each setter null-checks its
 * child view, so a layout without a given id simply skips that piece.
 */
package com.ebay.app.common.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.common.adDetails.events.AdLoadedEvent;
import com.ebay.app.common.adDetails.views.presenters.FooterPresenter;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reusable view to display information about the ad itself.
 */
public class AdDetailsFooter extends LinearLayout {
    private TextView timeStampView;
    private TextView adIdView;
    private TextView adIdSeparatorView;
    private TextView disclaimerView;
    private TextView visitCounterView;
    private FrameLayout vatLayout;
    Button reportAdButton;

    protected FooterPresenter presenter;

    public AdDetailsFooter(Context context) {
        this(context, null);
    }

    public AdDetailsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDetailsFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_footer, this, true);

        timeStampView = findViewById(R.id.datePostedValue);
        adIdView = findViewById(R.id.adIdValue);
        adIdSeparatorView = findViewById(R.id.adIdSeparatorLabel);
        visitCounterView = findViewById(R.id.adVisitCounterValue);
        disclaimerView = findViewById(R.id.disclaimer_text);
        // Any of these lookups can yield null when the inflated layout lacks the id, which is why
        // every setter below guards its view.
        reportAdButton = findViewById(R.id.report_ad);

        // hidden initially
        setVisibility(GONE);

    }

    /**
     * Hide the report ad button
     */
    public void hideReportAdButton() {
        if (reportAdButton != null) {
            // Clearing the listener also releases the ReportAdClickListener and the ad it was
            // given in showReportAdButton.
            reportAdButton.setOnClickListener(null);
            reportAdButton.setVisibility(GONE);
        }
    }

    public void setAdId(Ad ad) {
        if (adIdView != null) {
            // The ad must be non-null. The label string is joined directly to the id with no added
            // space, so a label ending in ": " and id 1234 give "label: 1234".
            adIdView.setText(String.format("%s%s", getResources().getString(R.string.AdID), ad.getId()));
            adIdView.setVisibility(VISIBLE);
        }
    }

    public void hideAdIdSeparator() {
        if (adIdSeparatorView != null) {
            adIdSeparatorView.setVisibility(GONE);
        }
    }

    public void setTimeStamp(String text) {
        if (timeStampView != null) {
            timeStampView.setText(text);
        }
    }

    public void setTimeStamp(int stringId) {
        if (timeStampView != null) {
            timeStampView.setText(stringId);
        }
    }

    public void setTimeStampFromArray(int arrayResId, int position) {
        if (timeStampView != null) {
            String[] values = getResources().getStringArray(arrayResId);
            // No bounds check is made, so position must lie within the string array or an
            // ArrayIndexOutOfBoundsException is thrown.
            timeStampView.setText(values[position]);
        }
    }

    public void setVisitCountText(int pluralResId, int quantity, Object... formatArgs) {
        if (visitCounterView != null) {
            // quantity selects the plural form and formatArgs fill its placeholders, so quantities
            // 1 and 5 can pick different strings with the same args.
            String countText = getResources().getQuantityString(pluralResId, quantity, formatArgs);
            visitCounterView.setText(countText);
            visitCounterView.setVisibility(VISIBLE);
        }
    }

    public void hideVisitCounter() {
        if (visitCounterView != null) {
            visitCounterView.setVisibility(GONE);
        }
    }

    public void hideTimeStamp() {
        if (timeStampView != null) {
            timeStampView.setVisibility(GONE);
        }
    }

    public void showReportAdButton(Ad ad) {
        if (reportAdButton != null) {
            // A fresh listener is bound on every call, carrying this footer and the given ad.
            reportAdButton.setOnClickListener(new ReportAdClickListener(this, ad));
            reportAdButton.setVisibility(VISIBLE);
        }
    }

    public void showAdIdSeparator() {
        if (adIdSeparatorView != null) {
            adIdSeparatorView.setText(R.string.AdIDSeparator);
            adIdSeparatorView.setVisibility(VISIBLE);
        }
    }

    public void setDisclaimerText(String s) {
        if (disclaimerView != null) {
            disclaimerView.setText(s);
            disclaimerView.setVisibility(VISIBLE);
        }
    }

    public void setVATLabel(String text) {
        // vatLayout doubles as a once-only flag: the first call inflates and appends the VAT
        // layout as the last child, and later calls, even with different text, leave that first
        // label unchanged.
        if (vatLayout == null) {
            vatLayout = (FrameLayout) inflate(getContext(), R.layout.ad_details_vat, null);
            addView(vatLayout);
            final TextView vatLabel = vatLayout.findViewById(R.id.adDetailsVAT);
            vatLabel.setText(text);
        }
    }

    public FooterPresenter getPresenter() {
        if (presenter == null) {
            // Created on first use and reused after, so every caller shares one presenter.
            presenter = new FooterPresenter(this);
        }
        return presenter;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdLoadedEvent event) {
        // Because the subscription is sticky, the most recent AdLoadedEvent is also delivered on
        // registration, so an ad loaded before the footer became visible is still presented.
        getPresenter().presentAd(event.getAd());
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        // Registration follows window visibility. The isRegistered check is needed because
        // EventBus throws when the same subscriber registers twice, and unregistering when hidden
        // stops a hidden footer from receiving events.
        if (visibility == VISIBLE) {
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }
}
