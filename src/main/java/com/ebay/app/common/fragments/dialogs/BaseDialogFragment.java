package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog that outlives configuration changes: it names its listeners by class, and finds them
 * again in the hosting activity or among its fragments when a button is pressed.
 */
public class BaseDialogFragment extends DialogFragment {
    protected static final String ARG_TAG = "dialogTag";
    protected static final String ARG_EXTRAS = "dialogExtras";

    public interface DialogClickListener extends DialogListeners.DialogClickListener {
    }

    /** The screen a dialog's button reports to, by the dialog's name. */
    public interface OnClickListener {
        void onClick(String dialogName, int which, Bundle callbackObject);
    }

    public void show(FragmentActivity activity, FragmentManager fragmentManager) {
        show(activity, fragmentManager, getDialogTag());
    }

    public void show(FragmentActivity activity, FragmentManager fragmentManager, String tag) {
        if (activity != null && !activity.isFinishing() && !fragmentManager.isStateSaved()) {
            show(fragmentManager, tag);
        }
    }

    /** Shows the dialog under its tag for the named screen (its buttons are posted as DialogButtonEvent). */
    public void show(String activityName, FragmentManager fragmentManager) {
        if (!fragmentManager.isStateSaved()) {
            show(fragmentManager, getDialogTag());
        }
    }

    public String getDialogTag() {
        return getArguments() != null ? getArguments().getString(ARG_TAG) : null;
    }

    protected Bundle getDialogExtras() {
        Bundle extras = getArguments() != null ? getArguments().getBundle(ARG_EXTRAS) : null;
        return extras != null ? extras : new Bundle();
    }

    /** The activity, or one of its fragments, of the given class; null if none is shown. */
    @SuppressWarnings("unchecked")
    protected <T> T findListener(Class<?> listenerClass, Class<T> type) {
        if (listenerClass == null || getActivity() == null) {
            return null;
        }
        if (listenerClass.isInstance(getActivity()) && type.isInstance(getActivity())) {
            return (T) getActivity();
        }
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (listenerClass.isInstance(fragment) && type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The same, for a listener class given by its name. */
    protected <T> T findListener(String listenerClassName, Class<T> type) {
        try {
            return listenerClassName == null ? null : findListener(Class.forName(listenerClassName), type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
