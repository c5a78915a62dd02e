/*
 * Displays a listing type as a read-only row. The name appears either at the left beside a price
 * or alone at the right, next to an optional discount block with its own label and price and a
 * list of long-description lines. The caller pushes each piece of text in through setters. The
 * listing type itself is only stored, then read back when setDescriptionItems builds one item view
 * per long-description string through the supplied factory.
 */
package com.ebay.app.featurePurchase.views.listingTypes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebay.app.featurePurchase.models.PurchasableListingType;
import com.ebay.elnelix.ca.R;

public class PurchasableListingTypeNonInteractiveView extends FrameLayout {
    private View featureInfoContainer;
    private LinearLayout longDescriptionContainer;
    private TextView nameText;
    private TextView priceText;
    private TextView discountPercentageText;
    private TextView discountPriceText;
    private View discountContainer;
    private TextView nameRightText;

    /**
     * Must be set before setDescriptionItems, which does nothing while this is null.
     */
    private PurchasableListingType listingType;

    public PurchasableListingTypeNonInteractiveView(Context context) {
        this(context, null);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchasableListingTypeNonInteractiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.promote_listing_type_non_interactive_item_view, this, true);

        featureInfoContainer = view.findViewById(R.id.feature_info_container);

        // The name and price views are looked up inside the info container; the long-description
        // list and the discount block are searched from the inflated root.
        nameText = featureInfoContainer.findViewById(R.id.feature_name);
        nameRightText = featureInfoContainer.findViewById(R.id.feature_name_right);
        priceText = featureInfoContainer.findViewById(R.id.feature_price);
        longDescriptionContainer = view.findViewById(R.id.listing_type_long_description);

        discountContainer = view.findViewById(R.id.feature_info_discount);
        discountPercentageText = discountContainer.findViewById(R.id.discount_percentage);
        discountPriceText = discountContainer.findViewById(R.id.discount_price);
    }

    /**
     * Discount text set through setDiscountTitle and setDiscountValue is kept while hidden, so
     * this method and hideDiscount only toggle visibility.
     */
    public void showDiscount() {
        discountContainer.setVisibility(VISIBLE);
    }

    public void hideDiscount() {
        discountContainer.setVisibility(GONE);
    }

    public PurchasableListingType getListingType() {
        return listingType;
    }

    public void setDescriptionItems(LongDescriptionItemFactory factory) {
        if (listingType != null) {

            // Clearing first stops repeated calls from stacking duplicate lines; an empty
            // description list leaves the container empty.
            longDescriptionContainer.removeAllViews();

            for (String description : listingType.getLongDescriptionList()) {
                PurchasableListingTypeLongDescriptionItemView view = factory.createItemView();
                view.setDescription(description);

                longDescriptionContainer.addView(view);
            }
        }
    }

    public void setDiscountTitle(String title) {
        discountPercentageText.setText(title);
    }

    public void setDiscountValue(String value) {
        discountPriceText.setText(value);
    }

    public void setListingType(PurchasableListingType listingType) {
        this.listingType = listingType;
    }

    public void setListingTypeLabelColor(int color) {
        nameText.setTextColor(color);
        nameRightText.setTextColor(color);
    }

    /**
     * Both name views get the same text, and setListingTypeLabelColor gives them the same color,
     * so showRightNameOnly can switch between them with no further setup.
     */
    public void setName(String name) {
        nameText.setText(name);
        nameRightText.setText(name);
    }

    public void setPrice(String price) {
        priceText.setText(price);
    }

    /**
     * true hides the left name and the price and shows only the right-hand name; false restores
     * the name-with-price layout. The discount block is untouched in both cases.
     */
    public void showRightNameOnly(boolean show) {
        if (show) {
            nameText.setVisibility(GONE);
            priceText.setVisibility(GONE);
            nameRightText.setVisibility(VISIBLE);
        } else {
            nameText.setVisibility(VISIBLE);
            priceText.setVisibility(VISIBLE);
            nameRightText.setVisibility(GONE);
        }
    }
}
