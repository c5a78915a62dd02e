/*
 * Inflates the tutorial layout into itself and shows one page at a time from TutorialSettings. The
 * current page index is its only changing state: the next button moves it forward, handleBack
 * moves it back, and the action button posts it on the default EventBus.
 */
package com.ebay.app.ui.tutorial;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.ui.tutorial.events.TutorialScreenEvent;

import org.greenrobot.eventbus.EventBus;

/** The PayPal tutorial: its pages one after the other, each with the call to action. */
public class PayPalTutorialView extends FrameLayout {
    private final TutorialSettings mSettings;
    private int mPage;
    private final TextView mTitle;
    private final TextView mText;

    public PayPalTutorialView(Activity activity, TutorialSettings settings) {
        super(activity);
        mSettings = settings;
        LayoutInflater.from(activity).inflate(R.layout.paypal_tutorial_view, this, true);
        mTitle = findViewById(R.id.tutorial_title);
        mText = findViewById(R.id.tutorial_text);
        Button action = findViewById(R.id.tutorial_action);
        action.setText(settings.getActionLabel());
        // mPage is read when the button is tapped, so the event carries the page on screen at that
        // moment.
        action.setOnClickListener(v -> EventBus.getDefault().post(new TutorialScreenEvent(mPage)));
        // Next stops at the last page. Example: with three pages, page 2 stays at min(3, 2) = 2.
        findViewById(R.id.tutorial_next).setOnClickListener(v -> showPage(Math.min(mPage + 1, mSettings.getPageCount() - 1)));
        showPage(0);
    }

    private void showPage(int page) {
        mPage = page;
        mTitle.setText(mSettings.getTitle(page));
        mText.setText(mSettings.getText(page));
    }

    /** Back steps through the pages before it leaves the screen. */
    public void handleBack() {
        // On the first page this does nothing.
        if (mPage > 0) {
            showPage(mPage - 1);
        }
    }
}
