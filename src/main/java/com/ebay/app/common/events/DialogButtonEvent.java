package com.ebay.app.common.events;

/** A button of the dialog with the given tag was pressed (DialogInterface.BUTTON_*). */
public class DialogButtonEvent {
    private final String mDialogTag;
    private final int mWhichButton;

    public DialogButtonEvent(String dialogTag, int whichButton) {
        mDialogTag = dialogTag;
        mWhichButton = whichButton;
    }

    public String getDialogTag() {
        return mDialogTag;
    }

    public int getWhichButton() {
        return mWhichButton;
    }
}
