/*
 * A chat message that carries an image, with a local file path, a resolved remote URL and an
 * upload status. Its constructor turns an existing chat message into an image message.
 */
package com.ebay.app.messageBox.models;

import com.ebay.app.common.utils.ImageUrlResolver;
import com.ebay.app.messageBox.util.ChatImageHelper;

public class MBChatImage extends MBChatMessage {
    private String mLocalFilePath;
    private String mImageUrl;
    private MBImageUploadStatus mUploadStatus;

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    /**
     * Always CHAT_IMAGE, even when the robot flag is set.
     */
    @Override
    public MBMessageType getMessageType() {
        return MBMessageType.CHAT_IMAGE;
    }

    public MBImageUploadStatus getUploadStatus() {
        return mUploadStatus;
    }

    public void setImageUploadStatus(MBImageUploadStatus uploadStatus) {
        mUploadStatus = uploadStatus;
    }

    public void setImageUrl(String url) {
        if (url != null) {
            // Non-null URLs are stored as ImageUrlResolver resolves them, not as given.
            mImageUrl = new ImageUrlResolver(url).resolve();
        } else {
            mImageUrl = null;
        }
    }

    public void setLocalFilePath(String filePath) {
        mLocalFilePath = filePath;
    }

    public MBChatImage () {
    }

    /**
     * Copies the id, sender, text, sent date, status and the mine and robot flags. It keeps the
     * local path only when the source is already an image, takes the URL from ChatImageHelper and
     * marks the copy UPLOADED.
     */
    public MBChatImage(MBChatMessage message) {
        this.mId = message.mId;
        this.mSenderId = message.mSenderId;
        this.mMessage = message.mMessage;
        this.mSentDate = message.mSentDate;
        this.mStatus = message.mStatus;
        this.mMyMessage = message.mMyMessage;
        this.mIsRobot = message.mIsRobot;
        if (message instanceof MBChatImage) {
            this.mLocalFilePath = ((MBChatImage) message).getLocalFilePath();
        }
        this.mImageUrl = ChatImageHelper.INSTANCE.getImageUrl(message);
        this.mUploadStatus = MBImageUploadStatus.UPLOADED;
    }

    public enum MBImageUploadStatus {
        UPLOADING, UPLOADED, FAILED
    }
}
