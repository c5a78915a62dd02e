/*
 * A dialog fragment whose OK button reports a BUTTON_POSITIVE click, with the fragment's tag and
 * an empty Bundle, to a listener. A listener set through setClickListener comes first. Without
 * one, the hosting activity is used if it implements DialogClickListener; otherwise the click only
 * closes the dialog.
 */
package com.ebay.app.homefeed.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

/** Greets a new user on the home screen; its button hands on to the listener (tag "welcome"). */
public class WelcomeDialogFragment extends BaseDialogFragment {
    /**
     * This field is not restored when the fragment is recreated, so after recreation only the
     * activity fallback is left.
     */
    private DialogClickListener mClickListener;

    public void setClickListener(DialogClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.welcome_title)
                .setMessage(R.string.welcome_message)
                .setPositiveButton(R.string.OK, (d, which) -> {
                    DialogClickListener listener = mClickListener != null ? mClickListener
                            : getActivity() instanceof DialogClickListener ? (DialogClickListener) getActivity() : null;
                    if (listener != null) {
                        listener.onClick(getTag(), DialogInterface.BUTTON_POSITIVE, new Bundle());
                    }
                })
                .create();
    }
}
