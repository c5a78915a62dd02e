package com.ebay.app.postAd.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ebay.app.common.fragments.BaseFragment;

/** A step of the post-ad flow, shown with its own layout. */
public abstract class PostAdStepFragment extends BaseFragment {
    protected abstract int getLayoutResId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public boolean isFirstStepOfPost() {
        return getArguments() != null && getArguments().getBoolean("isFirstStepOfPost", false);
    }

    /** Goes on to the flow's next step; back returns here. */
    protected void showStep(PostAdStepFragment step) {
        getParentFragmentManager().beginTransaction()
                .replace(com.ebay.app.R.id.content, step, step.getClass().getName())
                .addToBackStack(null)
                .commit();
    }
}
