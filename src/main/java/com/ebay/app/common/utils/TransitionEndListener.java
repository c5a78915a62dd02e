package com.ebay.app.common.utils;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

/** Hears only the end of a layout transition. */
public interface TransitionEndListener extends LayoutTransition.TransitionListener {
    @Override
    default void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
    }
}
