/*
 * Sends one reply in two blocking calls: the attachment's bytes go up first, then the returned
 * attachment id goes into a reply-to-ad body built from the intent extras. onServiceCreate must
 * run before handleWork, which uses the CapiService it creates, and onServiceDestroy drops that
 * service. handleWork ends by posting one EmailSentEvent, true only when both calls succeeded.
 */
package com.ebay.app.contactPoster.services;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ebay.app.common.networking.CapiService;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.contactPoster.models.CapiRawReplyToAdAttachmentMapper;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.RawReplyToAdAttachmentResponse;
import com.ebay.app.userAccount.models.ReplyToAdResponse;

import org.greenrobot.eventbus.EventBus;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

/**
 * The work of AttachmentUploadAndEmailService: the reply's attachment goes to the server first
 * (replies/reply-file), then the reply naming it (replies/reply-to-ad). The end goes out as an
 * EmailSentEvent. The intent carries the reply's fields and the attachment's content URI.
 */
public class EmailAttachmentUploader {
    /**
     * Keys of the intent extras that handleWork reads; the sender of the intent must use the same
     * keys.
     */
    public static final String AD_ID = "adId";
    public static final String CHANNEL = "channel";
    public static final String NAME = "name";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String MESSAGE = "message";
    public static final String SEND_COPY = "sendCopy";
    public static final String ATTACHMENT = "attachment";

    /** Whether the reply with its attachment went to the poster. */
    public static class EmailSentEvent {
        private final boolean sent;

        public EmailSentEvent(boolean sent) {
            this.sent = sent;
        }

        public boolean isSent() {
            return sent;
        }
    }

    private final Context context;
    private CapiService service;

    public EmailAttachmentUploader(Context context) {
        this.context = context;
    }

    void onServiceCreate() {
        service = new CapiServiceProvider().getService();
    }

    void onServiceDestroy() {
        service = null;
    }

    void handleWork(Intent params) {
        String adId = params.getStringExtra(AD_ID);
        // A content URI, opened and typed through the ContentResolver.
        Uri attachment = params.getParcelableExtra(ATTACHMENT);
        boolean sent = false;
        // Try-with-resources closes the stream once the calls finish, on success or on an
        // exception.
        try (InputStream in = context.getContentResolver().openInputStream(attachment)) {
            String type = context.getContentResolver().getType(attachment);
            // The whole attachment is read into memory, and a URI whose type the resolver cannot
            // tell is sent as image/jpeg.
            RequestBody file = RequestBody.create(in.readAllBytes(), MediaType.get(type != null ? type : "image/jpeg"));
            Response<RawReplyToAdAttachmentResponse> uploaded = service.addReplyAttachment(adId, file).execute();
            String attachmentId = new CapiRawReplyToAdAttachmentMapper().mapFromRaw(uploaded.body());
            // The reply is sent only when the upload succeeded and yielded an id; otherwise sent
            // stays false.
            if (uploaded.isSuccessful() && attachmentId != null) {
                boolean copy = params.getBooleanExtra(SEND_COPY, false);
                // copy goes into the builder and is also passed as a separate argument of
                // sendReplyEmail, together with the channel extra.
                Response<ReplyToAdResponse> reply = service.sendReplyEmail(new ContactPosterReplyBuilder(adId)
                        .setName(params.getStringExtra(NAME))
                        .setEmailAddress(params.getStringExtra(EMAIL))
                        .setPhone(params.getStringExtra(PHONE))
                        .setMessageBody(params.getStringExtra(MESSAGE))
                        .setSendCopy(copy)
                        .setAttachmentId(attachmentId)
                        .buildReplyToEmail(), copy, params.getStringExtra(CHANNEL)).execute();
                sent = reply.isSuccessful();
            }
        } catch (Exception e) {
            // Any exception, whether from reading the file or from either call, ends as a not-sent
            // event instead of leaving the method.
            sent = false;
        }
        // Posted once per handleWork call, whatever the outcome.
        EventBus.getDefault().post(new EmailSentEvent(sent));
    }
}
