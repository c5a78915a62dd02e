package com.ebay.app.common.fragments.dialogs;

import android.content.DialogInterface;

/** The image source dialog closed: it lets go of its listener. */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final SelectImageSourceDialog mDialog;

    DialogDismissListener(SelectImageSourceDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mDialog.listener = null;
    }
}
