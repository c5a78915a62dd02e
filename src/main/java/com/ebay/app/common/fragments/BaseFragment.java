package com.ebay.app.common.fragments;

import androidx.fragment.app.Fragment;

/** The app's fragment base. */
public class BaseFragment extends Fragment {
    /** Runs the work on the main thread while the fragment has its screen. */
    protected void runOnUiThread(Runnable work) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(work);
        }
    }
}
