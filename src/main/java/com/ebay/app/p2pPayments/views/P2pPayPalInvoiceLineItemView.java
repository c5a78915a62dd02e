/*
 * Shows the price, fee and total rows of a PayPal invoice as a vertical list. The layout is
 * inflated into this view, and an InvoiceLineItemPresenter, built with this view and
 * AppComponent.get(), sets the labels from string resource ids and the values as text. It can also
 * hide or show the whole view. While the window is visible the view is registered with the default
 * EventBus. Each sticky InvoiceEvent hands its invoice to the presenter on the main thread.
 */
package com.ebay.app.p2pPayments.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.p2pPayments.views.presenters.InvoiceLineItemPresenter;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.app.p2p.events.InvoiceEvent;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View to hold the multiple line items to the paypal payment card
 */

public class P2pPayPalInvoiceLineItemView extends LinearLayout implements InvoiceLineItemViewContract {
    private TextView priceLabel;
    /**
     * Despite its name, this holds the price value text set by setPriceValue, not a view to hide.
     */
    private TextView hideView;
    private TextView feeLabel;
    private TextView feeValue;
    private TextView totalLabel;
    private TextView totalValue;
    private InvoiceLineItemPresenter presenter;

    public P2pPayPalInvoiceLineItemView(Context context) {
        this(context,null);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public P2pPayPalInvoiceLineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (this.isInEditMode()) {
            return;
        }

        // Stacks the inflated price, fee and total rows top to bottom.
        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.p2p_paypal_invoice_line_item,this,true);
        priceLabel = (TextView)findViewById(R.id.priceLabel);
        hideView = (TextView)findViewById(R.id.priceValue);

        feeLabel = (TextView)findViewById(R.id.feeLabel);
        feeValue = (TextView)findViewById(R.id.feeValue);

        totalLabel = (TextView)findViewById(R.id.totalLabel);
        totalValue = (TextView)findViewById(R.id.totalValue);

        // Built last, once every TextView field is assigned.
        presenter = new InvoiceLineItemPresenter(this, AppComponent.get());
    }

    @Override
    public void setPriceLabel(int id) {
        // The int overload of setText treats id as a string resource id, not a number to display.
        priceLabel.setText(id);
    }

    @Override
    public void setPriceValue(String priceValue) {
        hideView.setText(priceValue);
    }

    @Override
    public void setFeeLabel(int id) {
        feeLabel.setText(id);
    }

    @Override
    public void setFeeValue(String feeString) {
        feeValue.setText(feeString);
    }

    @Override
    public void setTotalLabel(int id) {
        totalLabel.setText(id);
    }

    @Override
    public void setTotalValue(String totalString) {
        totalValue.setText(totalString);
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        EventBus eventBus = EventBus.getDefault();
        if (visibility == VISIBLE) {
            // Guard against double registration, which EventBus rejects; on registration the
            // newest sticky InvoiceEvent is delivered right away.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        } else {
            eventBus.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(InvoiceEvent event) {
        // The invoice goes to the presenter unchanged; the presenter decides what is set or
        // hidden.
        presenter.update(event.getInvoice());
    }



    @Override
    public void hideLineItems() {
        // Hides this entire view, every label and value included.
        setVisibility(GONE);
    }

    @Override
    public void showLineItems() {
        setVisibility(VISIBLE);
    }

    @Override
    public String getString(int resId) {
        // Lets the presenter resolve string resources without holding a Context.
        return getResources().getString(resId);
    }
}
