/*
 * Builds a vertical panel from an inflated layout that holds an amount label, a close icon and two
 * buttons: one reposts with the bump-up and one reposts without it. The caller supplies the text
 * and click listeners through setters, which pass them straight to those child views. The bump-up
 * feature itself goes to a presenter created with this view.
 */
package com.ebay.app.featurePurchase.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableFeature;
import com.ebay.app.featurePurchase.views.presenters.BumpUpPresenter;
import com.ebay.elnelix.ca.R;

public class RepostWithBumpUpView extends LinearLayout {

    /**
     * Created in initViews with this view before any setter can run; setBumpUp only forwards to
     * it.
     */
    private BumpUpPresenter bumpUpPresenter;

    private ImageView closeButton;
    private TextView amountText;
    private View withBumpUpButton;
    private View withoutBumpUpButton;

    public RepostWithBumpUpView(Context context) {
        this(context, null);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RepostWithBumpUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors chain into this one, so every construction path inflates the
        // children before a setter can reach them.
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        bumpUpPresenter = new BumpUpPresenter(this);
        // With attachToRoot true, inflate returns this view, so the lookups below search the newly
        // attached children.
        View children = LayoutInflater.from(getContext()).inflate(R.layout.repost_with_bump_up, this, true);
        amountText = children.findViewById(R.id.repost_amount);
        withBumpUpButton = children.findViewById(R.id.repost_with_bump_up_button);
        withoutBumpUpButton = children.findViewById(R.id.repost_without_bump_up_button);
        closeButton = children.findViewById(R.id.close);
    }

    /**
     * GONE rather than INVISIBLE, so the close icon also gives up its space in the layout.
     */
    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    public void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
    }

    public void setAmountString(String amountString) {
        amountText.setText(amountString);
    }

    public void setBumpUp(PurchasableFeature bumpUp) {
        bumpUpPresenter.setBumpUp(bumpUp);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public void setWithBumpUpListener(View.OnClickListener listener) {
        withBumpUpButton.setOnClickListener(listener);
    }

    public void setWithoutBumpUpListener(View.OnClickListener listener) {
        withoutBumpUpButton.setOnClickListener(listener);
    }
}
