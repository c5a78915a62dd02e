/*
 * Builds an alert dialog from its arguments, with an optional layout of its own and up to two
 * buttons. The host is whichever fragment in the same fragment manager, or the activity,
 * implements the needed interface. The host receives the inflated layout before the layout is set
 * on the dialog. Both buttons share one click handler, and the host tells them apart by the which
 * value.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A dialog with a title, a layout of its own and up to two buttons. The fragment that shows it
 * (or its activity) hears, by the dialog's tag, the layout made (Listener.onDialogViewCreated) and
 * the button pressed (DialogListeners.DialogClickListener).
 */
public class GenericDialog extends BaseDialogFragment {

    public interface Listener {
        void onDialogViewCreated(String tag, View view);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String tag) {
            args.putString(ARG_TAG, tag);
        }

        public Builder setTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder setPositiveButton(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setNegativeButton(String text) {
            args.putString("negative", text);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            args.putBoolean("cancelable", cancelable);
            return this;
        }

        public Builder setLayout(int layoutRes) {
            args.putInt("layout", layoutRes);
            return this;
        }

        public GenericDialog build() {
            GenericDialog dialog = new GenericDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // getBoolean returns false when the key is missing, so the dialog cannot be cancelled
        // unless the builder calls setCancelable(true).
        setCancelable(args.getBoolean("cancelable"));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(args.getString("title"));
        if (args.containsKey("layout")) {
            // The layout is inflated without a parent and then handed to the AlertDialog.
            View view = getLayoutInflater().inflate(args.getInt("layout"), null);
            // The host receives the view each time the dialog is made, including after recreation,
            // so it can fill in or wire up the fields before they are shown.
            Listener listener = findHost(Listener.class);
            if (listener != null) {
                listener.onDialogViewCreated(getDialogTag(), view);
            }
            builder.setView(view);
        }
        // One handler serves both buttons. The host distinguishes them by which, for example
        // DialogInterface.BUTTON_POSITIVE.
        DialogInterface.OnClickListener click = (d, which) -> {
            DialogListeners.DialogClickListener listener = findHost(DialogListeners.DialogClickListener.class);
            if (listener != null) {
                listener.onClick(getDialogTag(), which, getDialogExtras());
            }
        };
        if (args.containsKey("positive")) builder.setPositiveButton(args.getString("positive"), click);
        if (args.containsKey("negative")) builder.setNegativeButton(args.getString("negative"), click);
        return builder.create();
    }

    /** A fragment beside this dialog, or the activity, that hears it. */
    private <T> T findHost(Class<T> type) {
        // Fragments are checked first, in the manager's list order, and the first match wins. The
        // activity is checked last.
        for (Fragment fragment : getParentFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }
}
