package com.ebay.app.common.events;

/** A dialog's answer, by the dialog's tag and the button pressed. */
public class ContactEvent {
    private final String mDialogTag;
    private final int mButton;

    public ContactEvent(String dialogTag, int button) {
        mDialogTag = dialogTag;
        mButton = button;
    }

    public String getDialogTag() {
        return mDialogTag;
    }

    public int getResult() {
        return mButton;
    }

    public int getButton() {
        return mButton;
    }
}
