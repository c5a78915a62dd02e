/*
 * Shows a small tag made of a text and an image. It is inflated hidden and becomes visible only
 * through setPartnerTag, which also applies a fixed text colour and grey rounded background.
 * setStyle then recolours the text and replaces that background with a plain colour.
 */
package com.ebay.app.common.views.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.ebay.elnelix.ca.R;

/**
 * A view that is a small rectangle with text and an optional image within it.
 */
public class AdPartnerView extends LinearLayout {

    TextView partnerText;
    ImageView partnerImage;

    public AdPartnerView(Context context) {
        this(context, null);
    }

    public AdPartnerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPartnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.ad_details_partner_tag, this, true);
        partnerImage = (ImageView)findViewById(R.id.partner_image);
        partnerText = (TextView)findViewById(R.id.partner_text);

        // The tag starts GONE, so nothing appears until setPartnerTag supplies text.
        setVisibility(GONE);
    }

    /**
     * Overwrites any earlier setStyle colours and hides the image, so call setStyle after this if
     * custom colours are wanted.
     */
    public void setPartnerTag(@StringRes int partnerTag){
        partnerText.setText(partnerTag);
        partnerText.setTextColor(ContextCompat.getColor(getContext(), R.color.textPrimaryDarkBackground));
        partnerImage.setVisibility(GONE);
        setBackgroundResource(R.drawable.rounded_rectangle_grey);
        setVisibility(VISIBLE);
    }

    /** The tag's text colour and background colour (colour resources). */
    public void setStyle(@ColorRes int textColor, @ColorRes int backgroundColor) {
        // Does not touch visibility, so styling a tag that was never set leaves it hidden.
        partnerText.setTextColor(ContextCompat.getColor(getContext(), textColor));
        setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColor));
    }
}
