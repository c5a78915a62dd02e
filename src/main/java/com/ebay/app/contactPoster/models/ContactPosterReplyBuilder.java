/*
 * Collects reply fields with chained setters and builds two request bodies from them: an email
 * reply and a conversation reply. The email form either takes the fields from a ReplyTemplate or
 * uses the individually set values. The conversation form always copies the set values directly.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.config.AppConfig;

public class ContactPosterReplyBuilder {
    private String mAdId;
    private String mName;
    private String mPhone;
    /**
     * Read only by buildReplyToEmail, and only when no template is set.
     */
    private boolean mSendCopy = false;
    private String mEmailAddress;
    private String mMessageBody;
    private String mAttachmentId;
    private String mConversationId;
    private ReplyTemplate mTemplate;

    public ContactPosterReplyBuilder(String adId) {
        mAdId = adId;
    }

    public ContactPosterReplyBuilder setName(String username) {
        mName = username;
        return this;
    }

    public ContactPosterReplyBuilder setPhone(String userPhone) {
        mPhone = userPhone;
        return this;
    }

    public ContactPosterReplyBuilder setSendCopy(boolean sendCopy) {
        mSendCopy = sendCopy;
        return this;
    }

    public ContactPosterReplyBuilder setEmailAddress(String emailAddress) {
        mEmailAddress = emailAddress;
        return this;
    }

    public ContactPosterReplyBuilder setMessageBody(String messageBody) {
        mMessageBody = messageBody;
        return this;
    }

    public ContactPosterReplyBuilder setTemplate(ReplyTemplate template) {
        mTemplate = template;
        return this;
    }

    public ContactPosterReplyBuilder setAttachmentId(String attachmentId) {
        mAttachmentId = attachmentId;
        return this;
    }

    public ContactPosterReplyBuilder setConversationId(String conversationId) {
        mConversationId = conversationId;
        return this;
    }

    public RawReplyToAdEmail buildReplyToEmail() {
        RawReplyToAdEmail replyToAdEmail = new RawReplyToAdEmail();
        // Locale is copied only when AppConfig has one; id is always the builder's ad id.
        if (AppConfig.getInstance().getLocale() != null) {
            replyToAdEmail.locale = AppConfig.getInstance().getLocale();
        }
        replyToAdEmail.id = mAdId;

        // With a template, the name, phone, email, message and send-copy values set on the builder
        // are all ignored.
        if (mTemplate != null) {
            replyToAdEmail = getKeysFromTemplate(replyToAdEmail);
        } else {
            replyToAdEmail.adId = mAdId;
            if (mName != null) {
                replyToAdEmail.name = mName;
            }
            if (mPhone != null) {
                replyToAdEmail.phone = mPhone;
            }
            replyToAdEmail.emailAddress = mEmailAddress;
            replyToAdEmail.message = mMessageBody;

            // The form element is created only when a copy is requested, so it stays absent
            // otherwise.
            if (mSendCopy) {
                replyToAdEmail.form = new RawReplyToAdEmail.Form();
                replyToAdEmail.form.copyMe = mSendCopy;
            }
        }
        // The attachment id applies in both the template and the non-template branch.
        if (mAttachmentId != null) {
            replyToAdEmail.attachmentId = mAttachmentId;
        }

        return replyToAdEmail;
    }

    /**
     * Copies every field as set, nulls included, and ignores the template and send-copy flag.
     */
    public RawReplyToAdConversation buildReplyToAdConversation() {
        RawReplyToAdConversation replyToAdConversation = new RawReplyToAdConversation();
        replyToAdConversation.adId = mAdId;
        replyToAdConversation.email = mEmailAddress;
        replyToAdConversation.phone = mPhone;
        replyToAdConversation.username = mName;
        replyToAdConversation.message = mMessageBody;
        replyToAdConversation.attachmentId = mAttachmentId;
        replyToAdConversation.conversationId = mConversationId;
        // Relies on RawReplyToAdConversation creating its Direction in the field initializer; the
        // direction is fixed to the owner.
        replyToAdConversation.direction.value = "TO_OWNER";
        return replyToAdConversation;
    }

    /**
     * Each template value overrides only when non-null. If the template has no ad id, adId is not
     * set at all, although id still carries the builder's ad id.
     */
    private RawReplyToAdEmail getKeysFromTemplate(RawReplyToAdEmail replyToAdEmail) {
        if (mTemplate.getAdId() != null) {
            replyToAdEmail.adId = mTemplate.getAdId();
        }
        if (mTemplate.getEmailAddress() != null) {
            replyToAdEmail.emailAddress = mTemplate.getEmailAddress();
        }
        if (mTemplate.getPhoneNumber() != null) {
            replyToAdEmail.phone = mTemplate.getPhoneNumber();
        }
        if (mTemplate.getEbayUserId() != null) {
            replyToAdEmail.name = mTemplate.getEbayUserId();
        }
        if (mTemplate.getMessage() != null) {
            replyToAdEmail.message = mTemplate.getMessage();
        }
        return replyToAdEmail;
    }

}
