package com.ebay.app.common.fragments.dialogs;

import android.view.View;

/** The image source dialog's camera row: the listener gets CAMERA, and the dialog closes. */
class CameraSourceClickListener implements View.OnClickListener {
    private final SelectImageSourceDialog mDialog;

    CameraSourceClickListener(SelectImageSourceDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SelectImageSourceDialog.Listener listener = mDialog.listener;
        mDialog.dismiss();
        if (listener != null) {
            listener.onImageSourceSelected(SelectImageSourceDialog.ImageSource.CAMERA);
        }
    }
}
