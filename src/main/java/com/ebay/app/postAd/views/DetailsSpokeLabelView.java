/*
 * The details spoke of the ad-posting screen, built on SpokeLabelView. Its summary comes from
 * SpokeSummaryFormatter, a tap opens NextStepFragment with the spoke arguments, and the view
 * redraws on each PostAdRefreshEvent.
 */
package com.ebay.app.postAd.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ebay.app.postAd.AdTypeValidator;
import com.ebay.app.postAd.events.PostAdRefreshEvent;
import com.ebay.app.postAd.fragments.NextStepFragment;
import com.ebay.app.postAd.utils.DetailsValidator;
import com.ebay.app.postAd.utils.SpokeSummaryFormatter;
import com.ebay.elnelix.ca.R;

import org.greenrobot.eventbus.Subscribe;

public class DetailsSpokeLabelView extends SpokeLabelView {
    public DetailsSpokeLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getSpokeSummaryText() {
        return new SpokeSummaryFormatter().formatDetails(getPostingAd(), getMetadata());
    }

    @Override
    protected View.OnClickListener getOnClickListener() {
        return (view) -> {
            getActivity().pushToStack(NextStepFragment.Companion.newInstance(getSpokeArguments()));
        };
    }

    @Subscribe
    public void onEvent(PostAdRefreshEvent event) {
        refreshView();
    }

    @Override
    public boolean isSpokeValid() {
        DetailsValidator detailsValidator = new DetailsValidator();
        AdTypeValidator adTypeValidator = new AdTypeValidator(getPostingAd().getAdType(),
                getMetadata());
        // Valid only when both the details check and the ad-type check pass. Because &&
        // short-circuits, AdTypeValidator.isValid is skipped once the details check fails,
        // although the validator is still built.
        return detailsValidator.isValid(getPostingAd()) && adTypeValidator.isValid();
    }

    @Override
    protected int getHint() {
        return R.string.PostDetails;
    }
}
