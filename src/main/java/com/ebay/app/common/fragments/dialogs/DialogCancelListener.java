package com.ebay.app.common.fragments.dialogs;

import android.content.DialogInterface;

/** The image source dialog cancelled: its listener hears of it. */
class DialogCancelListener implements DialogInterface.OnCancelListener {
    private final SelectImageSourceDialog mDialog;

    DialogCancelListener(SelectImageSourceDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mDialog.listener != null) {
            mDialog.listener.onCancelled();
        }
    }
}
