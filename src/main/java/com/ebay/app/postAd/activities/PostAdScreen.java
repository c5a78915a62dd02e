package com.ebay.app.postAd.activities;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;

/**
 * Base of the post-ad screen: its steps (fragments on a stack), how the post was started, and the
 * submit.
 */
public abstract class PostAdScreen extends PostAdBaseActivity {
    protected boolean launchedFromDraftNotification;
    protected boolean failedPostRestored;
    protected boolean isSubmitting;
    protected final PostAdFlow postAdFlow = new PostAdFlow();
    private boolean mLoadElnelixVillage;
    private boolean mElnelixVillageWantedAd;
    private boolean mProfessionalSellerFromElnelixVillage;

    /** Which steps of the flow were passed. */
    public static class PostAdFlow {
        private int mStep;

        public void next() {
            mStep++;
        }

        public int getStep() {
            return mStep;
        }

        public void reset() {
            mStep = 0;
        }
    }

    protected abstract boolean isPostFlowFeatureEnabled();

    protected abstract void submitPost();

    /** The post flow's Post button; a post on its way is not sent twice. */
    @Override
    public void submitAd() {
        if (!isSubmitting) {
            submitPost();
        }
    }

    protected boolean leftDrawerIsOpen() {
        return false;
    }

    protected void closeLeftDrawer() {
    }

    /** Opened from the navigation with nothing behind it. */
    protected boolean isLaunchedFromDrawerWithEmptyStack() {
        return getIntent().getBooleanExtra("com.ebay.app.common.EXTRA_LAUNCHED_FROM_NAV_ACTION", false) && isTaskRoot();
    }

    protected void setLoadElnelixVillage(boolean load) {
        mLoadElnelixVillage = load;
    }

    protected void setElnelixVillageWantedAd(boolean wanted) {
        mElnelixVillageWantedAd = wanted;
    }

    protected void setProfessionalSellerFromElnelixVillage(boolean professional) {
        mProfessionalSellerFromElnelixVillage = professional;
    }

    protected Ad getTrackingAd() {
        return getPostingAd();
    }

    protected boolean isPostStartedFromAlternateSource() {
        return launchedFromDraftNotification || failedPostRestored;
    }

    protected String getPostStartSource() {
        return launchedFromDraftNotification ? "DraftNotification" : failedPostRestored ? "FailedPost" : "Post";
    }
}
