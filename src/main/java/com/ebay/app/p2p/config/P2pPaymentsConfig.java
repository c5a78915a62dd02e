package com.ebay.app.p2p.config;

import com.ebay.app.R;
import com.ebay.app.ui.tutorial.TutorialSettings;

/** The site's PayPal payments settings: the tutorial shown before linking, PayPal's page. */
public class P2pPaymentsConfig {
    public TutorialSettings getTutorialSettings() {
        return new TutorialSettings(new int[]{R.string.paypal_tutorial_title_1, R.string.paypal_tutorial_title_2},
                new int[]{R.string.paypal_tutorial_text_1, R.string.paypal_tutorial_text_2}, R.string.paypal_tutorial_action);
    }

    public String getPaymentsUrl() {
        return "https://www.paypal.com/myaccount/";
    }
}
