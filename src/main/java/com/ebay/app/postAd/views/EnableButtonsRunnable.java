package com.ebay.app.postAd.views;

/** Gives the bottom bar's buttons back after their short lock. */
class EnableButtonsRunnable implements Runnable {
    private final PostAdBottomButtonBar mBar;

    EnableButtonsRunnable(PostAdBottomButtonBar bar) {
        mBar = bar;
    }

    @Override
    public void run() {
        mBar.postButton.setEnabled(true);
        mBar.previewButton.setEnabled(true);
    }
}
