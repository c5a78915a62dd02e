/*
 * Builds an alert dialog whose title, optional layout, optional positive button and target class
 * are all stored in the fragment arguments, so the dialog can be made again after its screen is
 * recreated. Each press of the button looks up the target class through findListener. The matching
 * activity or fragment then receives the tag, the button and the extras.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog with a title, a layout and buttons; a button is handed to the screen or fragment of its
 * target class (a DialogClickListener), found again when pressed.
 */
public class AppDialog extends BaseDialogFragment {

    public void showDialog(FragmentActivity activity, FragmentManager fragmentManager) {
        show(activity, fragmentManager);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setTitle(args.getString("title"));
        // getInt returns 0 when setLayout was never called, and in that case the dialog gets no
        // custom view.
        if (args.getInt("layout") != 0) {
            builder.setView(args.getInt("layout"));
        }
        // The positive button is the only button this dialog has. Without positive text, the
        // dialog has no buttons at all.
        if (args.getString("positive") != null) {
            builder.setPositiveButton(args.getString("positive"), this::onButton);
        }
        return builder.create();
    }

    private void onButton(DialogInterface dialog, int which) {
        // The listener is looked up on every press, not kept, so a recreated dialog still finds
        // its host. A missing target class means the press reaches nobody.
        Class<?> target = (Class<?>) requireArguments().getSerializable("target");
        DialogListeners.DialogClickListener listener = findListener(target, DialogListeners.DialogClickListener.class);
        if (listener != null) {
            listener.onClick(getDialogTag(), which, getDialogExtras());
        }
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

        public Builder setPositiveButtonText(String text) {
            args.putString("positive", text);
            return this;
        }

        public Builder setTargetClass(Class<?> target) {
            args.putSerializable("target", target);
            return this;
        }

        public Builder setLayout(int layout) {
            args.putInt("layout", layout);
            return this;
        }

        public AppDialog build() {
            AppDialog dialog = new AppDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
