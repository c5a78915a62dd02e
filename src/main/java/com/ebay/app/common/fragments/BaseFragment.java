package com.ebay.app.common.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ebay.app.common.activities.BaseActivity;

/** The app's fragment base: keeps the context it is attached to. */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** Runs the work on the main thread while the fragment has its screen. */
    protected void runOnUiThread(Runnable work) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(work);
        }
    }

    /** The activity's progress, its screen taking no input meanwhile. */
    public void showBlockingProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showBlockingProgressBar();
        }
    }

    public void hideBlockingProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideBlockingProgressBar();
        }
    }
}
