/*
 * Shows two funding rows, PayPal and alternate, inside one clickable card, and lets a
 * FundingOptionPresenter fill and toggle them through the view contract. The constructor inflates
 * the layout and looks up each row's label, value, amount and change-hint TextViews under that
 * row's container, since both rows use the same ids. While the window is visible the view is
 * registered with the default EventBus. A sticky FundingSourceEvent is passed to the presenter on
 * the main thread, after which a RefreshFundingEvent is posted. postChangeFundingEvent is the
 * presenter's way to broadcast a ChangeFundingEvent.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.p2pPayments.views.presenters.FundingOptionPresenter;
import com.ebay.app.p2p.events.ChangeFundingEvent;
import com.ebay.app.p2p.events.FundingSourceEvent;
import com.ebay.app.p2p.events.RefreshFundingEvent;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View class For paypal payment funding option
 */
public class P2pPayPalFundingOptionView extends FrameLayout implements FundingOptionViewContract {
    /**
     * Row containers; child views are found inside these rather than on the whole view, because
     * each row repeats the same child ids.
     */
    private ViewGroup paypalHoldingView;
    private ViewGroup alternateFundingView;
    private TextView disableCard;
    private TextView enableCard;
    private TextView paypalAmount;
    private TextView hideChangeHint;
    private TextView alternateLabel;
    private TextView alternateValue;
    private TextView alternateAmount;
    private TextView alternateChangeHint;
    private View card;

    FundingOptionPresenter presenter;

    public P2pPayPalFundingOptionView(Context context) {
        this(context, null);
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalFundingOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is inflated and the presenter is never created, so every
        // field stays null there.
        if (this.isInEditMode()) {
            return;
        }

        // Attaching to this view makes the layout's children our own, so the findViewById calls
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_funding_source,this,true);
        paypalHoldingView = findViewById(R.id.paypalHoldingView);
        alternateFundingView = findViewById(R.id.alternateFundingView);
        // Despite its name, this holds the PayPal row's label TextView, which
        // setPaypalLabelToSendingFrom rewrites.
        disableCard = paypalHoldingView.findViewById(R.id.fundingOptionLabel);

        // Holds the PayPal row's value text; enableCard and disableCard are plain TextViews, not
        // the card.
        enableCard = paypalHoldingView.findViewById(R.id.fundingOptionValue);
        paypalAmount = paypalHoldingView.findViewById(R.id.fundingOptionAmount);
        hideChangeHint = paypalHoldingView.findViewById(R.id.changeHint);

        // Scoped to the alternate container; a lookup on the whole view would return only one of
        // the two views sharing this id.
        alternateLabel = alternateFundingView.findViewById(R.id.fundingOptionLabel);
        alternateValue = alternateFundingView.findViewById(R.id.fundingOptionValue);
        alternateAmount = alternateFundingView.findViewById(R.id.fundingOptionAmount);
        alternateChangeHint = alternateFundingView.findViewById(R.id.changeHint);

        card = findViewById(R.id.card);
        card.setOnClickListener(new CardClickListener(this));

        // Created after every view field is set, so any contract call the presenter makes lands on
        // assigned views.
        presenter = new FundingOptionPresenter(this);
    }

    @Override
    public void setPaypalFundingOptionValue(String value) {
        // Giving the row a value also makes it visible, so a row appears as soon as it has
        // something to show.
        paypalHoldingView.setVisibility(VISIBLE);
        enableCard.setText(value);
    }

    @Override
    public void setPaypalFundingOptionAmount(String amount) {
        paypalAmount.setText(amount);
    }

    @Override
    public void setAlternateFundingOptionValue(String value) {
        alternateFundingView.setVisibility(VISIBLE);
        alternateValue.setText(value);
    }

    @Override
    public void setAlternateFundingOptionAmount(String amount) {
        alternateAmount.setText(amount);
    }

    @Override
    public void showAllFundingOptions() {
        paypalHoldingView.setVisibility(VISIBLE);
        alternateFundingView.setVisibility(VISIBLE);
        // The centre divider is shown only here, with both rows; hiding either row also hides it.
        findViewById(R.id.centerKeyLine).setVisibility(VISIBLE);
    }

    @Override
    public void hidePaypalFundingOption() {
        paypalHoldingView.setVisibility(GONE);
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void hideAlternateFundingOption() {
        alternateFundingView.setVisibility(GONE);
        findViewById(R.id.centerKeyLine).setVisibility(GONE);
    }

    @Override
    public void postChangeFundingEvent() {
        EventBus.getDefault().post(new ChangeFundingEvent());
    }

    @Override
    public void setAlternateChangeHintText() {
        alternateChangeHint.setText(R.string.Change);
    }

    @Override
    public void setPaypalLabelToSendingFrom() {
        disableCard.setText(R.string.sending_from);
    }

    @Override
    public void hidePaypalChangeHint() {
        hideChangeHint.setVisibility(GONE);
    }

    @Override
    public void enableCardClick() {
        // Enabled and clickable are changed together so the card both looks and acts active.
        card.setEnabled(true);
        card.setClickable(true);
    }

    @Override
    public void disableCardClick() {
        card.setEnabled(false);
        card.setClickable(false);
    }

    @Override
    public void setAlternateLabelToSendingFrom() {
        alternateLabel.setText(R.string.sending_from);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // EventBus refuses a second registration, so the check avoids it when visibility
            // reports VISIBLE again; registering also delivers the latest sticky
            // FundingSourceEvent at once.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            // Both INVISIBLE and GONE stop event delivery while the window is not shown.
            eventBus.unregister(this);
        }
    }
    /**
     * Passes a received {@link FundingSourceEvent} to the presenter and then posts a {@link RefreshFundingEvent}.
     * @param event {@link FundingSourceEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FundingSourceEvent event) {
        // The refresh is posted only after the presenter has applied the selection, so listeners
        // to RefreshFundingEvent see the updated rows.
        if (event==null) return;
        presenter.onFundingSourceSelected(event);
        EventBus.getDefault().post(new RefreshFundingEvent());
    }
}
