package com.ebay.app.messageBox.models;

import android.content.Context;
import android.view.View;

/**
 * A message of the chat that is no chat message: a note with an icon, a text and up to two buttons,
 * shown among the messages by its date while shouldBeDisplayed() says so.
 */
public abstract class MBNudgeMessage implements MBMessageInterface {
    protected Conversation conversation;

    public abstract boolean shouldBeDisplayed();

    public abstract int getIconDrawable();

    public abstract String getPrimaryText(Context context);

    public abstract String getSecondaryText(Context context);

    /** The positive button's text, 0 for none. */
    public abstract int getPositiveButtonText();

    /** The negative button's text, 0 for none. */
    public abstract int getNegativeButtonText();

    public abstract View.OnClickListener getPositiveButtonClickListener(Context context, int position);

    public abstract View.OnClickListener getNegativeButtonClickListener(int position);

    /** The nudge was shown in the placement. */
    public void onNudgeDisplayed(String placementType) {
    }
}
