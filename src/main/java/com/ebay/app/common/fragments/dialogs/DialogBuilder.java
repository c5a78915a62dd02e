/*
 * Shows a message with a single button and stores every setting in the fragment arguments.
 * Pressing the button looks up the target class, in the activity or among its fragments, and calls
 * it as a BaseDialogFragment.OnClickListener with the dialog's name and extras.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * A message dialog with a button, built under a name; its button reports to the target screen
 * (a BaseDialogFragment.OnClickListener) with that name.
 */
public class DialogBuilder extends BaseDialogFragment {
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_TARGET = "target";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setMessage(args.getString(ARG_MESSAGE))
                .setPositiveButton(args.getString(ARG_POSITIVE), (dialog, which) -> {
                    // The target is looked up at press time, so it is found even after the screen
                    // was recreated. When no match is found, the press only closes the dialog.
                    Class<?> target = (Class<?>) args.getSerializable(ARG_TARGET);
                    OnClickListener listener = findListener(target, OnClickListener.class);
                    if (listener != null) {
                        listener.onClick(getDialogTag(), which, getDialogExtras());
                    }
                })
                .create();
    }

    public static class Builder {
        private final Bundle mArgs = new Bundle();

        /**
         * The dialog name becomes the tag that is passed back to the listener.
         */
        public Builder(String dialogName) {
            mArgs.putString(ARG_TAG, dialogName);
        }

        public Builder setMessage(String message) {
            mArgs.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButton(String text) {
            mArgs.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder setTargetActivity(Class<?> target) {
            mArgs.putSerializable(ARG_TARGET, target);
            return this;
        }

        public DialogBuilder build() {
            DialogBuilder dialog = new DialogBuilder();
            dialog.setArguments(mArgs);
            // Back and taps outside do not close the dialog, so the button is the only way out.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
