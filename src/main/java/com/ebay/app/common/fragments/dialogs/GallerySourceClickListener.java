package com.ebay.app.common.fragments.dialogs;

import android.view.View;

/** The image source dialog's gallery row: the listener gets GALLERY, and the dialog closes. */
class GallerySourceClickListener implements View.OnClickListener {
    private final SelectImageSourceDialog mDialog;

    GallerySourceClickListener(SelectImageSourceDialog dialog) {
        mDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SelectImageSourceDialog.Listener listener = mDialog.listener;
        mDialog.dismiss();
        if (listener != null) {
            listener.onImageSourceSelected(SelectImageSourceDialog.ImageSource.GALLERY);
        }
    }
}
