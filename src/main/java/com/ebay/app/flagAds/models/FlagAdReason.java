/*
 * Holds one selectable reason (id, display text, a comment-allowed flag and a comment mode) and
 * carries it across Android Parcels. writeToParcel and the Parcel constructor must write and read
 * the four fields in the same order, or every field after a mismatch is decoded wrongly.
 */
package com.ebay.app.flagAds.models;

import android.os.Parcel;
import android.os.Parcelable;

public class FlagAdReason implements Parcelable {
    public static final Creator<FlagAdReason> CREATOR = new FlagAdReasonCreator();
    /**
     * Set separately from commentMode; neither constructor reconciles the flag with the mode.
     */
    private boolean commentAllowed;
    private CommentMode commentMode;
    private String reasonId;
    private String reasonText;

    public enum CommentMode {
        NONE,
        ALLOWED,
        REQUIRED
    }

    public FlagAdReason(String reasonId, String reasonText, boolean commentAllowed, CommentMode commentMode) {
        this.reasonText = reasonText;
        this.reasonId = reasonId;
        this.commentMode = commentMode;
        this.commentAllowed = commentAllowed;
    }

    public CommentMode getCommentMode() {
        return this.commentMode;
    }

    public String getReasonId() {
        return this.reasonId;
    }

    public String getReasonText() {
        return this.reasonText;
    }

    public boolean isCommentAllowed() {
        return this.commentAllowed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reasonId);
        dest.writeString(this.reasonText);
        // Stored as 1 or 0; the Parcel constructor turns only exactly 1 back into true.
        dest.writeInt(this.commentAllowed ? 1 : 0);
        // Stored by ordinal, so reordering or inserting CommentMode constants changes what a
        // parcel written earlier decodes to.
        dest.writeInt(this.commentMode.ordinal());
    }

    public FlagAdReason(Parcel in) {
        this.reasonId = in.readString();
        this.reasonText = in.readString();
        this.commentAllowed = in.readInt() == 1;
        // The int indexes values(): for example, 2 gives REQUIRED, and a value outside 0 to 2
        // throws ArrayIndexOutOfBoundsException.
        this.commentMode = CommentMode.values()[in.readInt()];
    }
}
