/*
 * Shows a single long-description entry. The constructor chain inflates a one-text layout into
 * this row, and setDescription stores the string in a public field and also puts it on that text
 * view.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.elnelix.ca.R;

public class PurchasableListingTypeLongDescriptionItemView extends LinearLayout {
    public TextView descriptionText;

    public String description;

    public PurchasableListingTypeLongDescriptionItemView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeLongDescriptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Attaches the inflated layout to this view and finds descriptionText during construction,
        // so setDescription always has a target.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.promote_listing_type_review_long_description, this, true);

        descriptionText = view.findViewById(R.id.long_description_entry);
    }

    public void setDescription(String description) {
        this.description = description;
        descriptionText.setText(description);
    }
}
