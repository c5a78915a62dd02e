package com.ebay.app.common.fragments.dialogs;

import android.os.Bundle;
import android.view.KeyEvent;

/** What a dialog's host implements to hear its buttons and keys, by the dialog's tag. */
public class DialogListeners {
    public interface DialogClickListener {
        void onClick(String tag, int which, Bundle dialogExtras);
    }

    public interface DialogKeyListener {
        boolean onDialogKey(String tag, int keyCode, KeyEvent event, Bundle dialogExtras);
    }
}
