/*
 * Shows a list of delete reasons. When one is tapped, it reports the choice as a positive click to
 * the listener found for the class of the activity that opened the dialog. The caller's class is
 * kept in the arguments, so the listener can be found again after the dialog is recreated.
 */
package com.ebay.app.myAds.fragments.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;
import com.ebay.app.common.fragments.dialogs.DialogListeners;

/** Asks why the ad is deleted; the answer goes to the screen that asked (tag "deleteReasonDialog"). */
public class DeleteReasonDialog extends BaseDialogFragment {
    /**
     * String ids in display order; the index of the tapped entry is what gets reported.
     */
    private static final int[] REASONS = {R.string.delete_reason_sold, R.string.delete_reason_other};

    public static DeleteReasonDialog newInstance(Bundle args, Activity caller) {
        DeleteReasonDialog dialog = new DeleteReasonDialog();
        Bundle all = new Bundle(args);
        all.putString(ARG_TAG, "deleteReasonDialog");
        all.putBundle(ARG_EXTRAS, args);
        // Stores the Class, not the activity, so the arguments hold no live activity.
        all.putSerializable("caller", caller.getClass());
        dialog.setArguments(all);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] reasons = new String[REASONS.length];
        for (int i = 0; i < reasons.length; i++) reasons[i] = getString(REASONS[i]);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.deleteAdTitle)
                .setItems(reasons, (d, which) -> {
                    DialogListeners.DialogClickListener listener = findListener((Class<?>) requireArguments().getSerializable("caller"), DialogListeners.DialogClickListener.class);
                    Bundle extras = getDialogExtras();
                    // The reason is the tapped index as text, for example "1" for the second
                    // entry; no listener means the tap is dropped.
                    extras.putString("deleteIdReason", String.valueOf(which));
                    if (listener != null) listener.onClick(getDialogTag(), DialogInterface.BUTTON_POSITIVE, extras);
                })
                .create();
    }
}
