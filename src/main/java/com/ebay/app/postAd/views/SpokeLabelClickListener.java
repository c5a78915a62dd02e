package com.ebay.app.postAd.views;

import android.view.View;

import com.ebay.app.postAd.fragments.NextStepFragment;

/** A tap on a section opens the step where it is filled in. */
public class SpokeLabelClickListener implements View.OnClickListener {
    private final SpokeLabelView mSpoke;

    public SpokeLabelClickListener(SpokeLabelView spoke) {
        mSpoke = spoke;
    }

    @Override
    public void onClick(View view) {
        mSpoke.getActivity().pushToStack(NextStepFragment.Companion.newInstance(mSpoke.getSpokeArguments()));
    }
}
