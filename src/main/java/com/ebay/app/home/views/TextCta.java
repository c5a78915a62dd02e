package com.ebay.app.home.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.common.config.AppConfig3;

/**
 * This class represents a configurable Call to Action which contains a simple text to be presented
 * within a view.
 */
public class TextCta extends RelativeLayout {
    private TextView ctaText;

    public TextCta(Context context) {
        this(context, null);
    }

    public TextCta(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCta(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Get the app configuration instance
        AppConfig3 appConfig = AppConfig3.getInstance();
        // The config picks the post or browse layout. Either layout must contain a TextView with
        // id textCta, or the setText call below fails.
        final int layoutId = appConfig.showPostCta()
                ? R.layout.home_screen_post_cta : R.layout.home_screen_browse_cta;

        // Attaching to this view lets findViewById below find the inflated children.
        LayoutInflater.from(context).inflate(layoutId, this, true);

        // Set the text call to action provided by the app configuration
        ctaText = (TextView)findViewById(R.id.textCta);
        ctaText.setText(appConfig.getCtaText());

        // Set the text call to action onclick listener provided by the app configuration.
        setOnClickListener(appConfig.getCtaClickListener());
    }
}
