package com.ebay.app.common.widgets;

/** A view that shows it is busy (a progress indicator in place of its content). */
public interface ProgressView {
    void showProgress();

    void hideProgress();
}
