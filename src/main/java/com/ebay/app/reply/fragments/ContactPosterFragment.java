/*
 * Emails an ad's poster from a form, and the flow runs from onCreateView through send() to
 * showSent(). onCreateView reads the "ad" argument and wires the fields. For a signed-in user it
 * also asks the shared profile repository to prefill name, email and phone. send() checks the
 * email and the message, then disables the send button and takes one of two paths. With an
 * attachment it queues a background job and waits for its EmailSentEvent; without one it calls the
 * reply API directly. Success swaps the form for the sent note, and failure re-enables the button
 * with a snackbar. The disabled button also serves as the guard against a second send, including
 * one started by a quick-reply event.
 */
package com.ebay.app.reply.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ebay.app.R;
import com.ebay.app.ads.events.ContactPosterSendEvent;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.networking.CapiServiceProvider;
import com.ebay.app.common.networking.api.ApiCallback;
import com.ebay.app.common.networking.api.apiModels.ApiError;
import com.ebay.app.contactPoster.models.ContactPosterReplyBuilder;
import com.ebay.app.contactPoster.models.RawReplyToAdEmail;
import com.ebay.app.contactPoster.services.AttachmentUploadAndEmailService;
import com.ebay.app.contactPoster.services.EmailAttachmentUploader;
import com.ebay.app.contactPoster.views.ContactPosterChatNudge;
import com.ebay.app.contactPoster.views.ContactPosterQuickRepliesView;
import com.ebay.app.contactPoster.widgets.FeedbackLoopView;
import com.ebay.app.core.profile.ProfileRepository;
import com.ebay.app.events.repositories.ProfileObservable;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.models.ReplyToAdResponse;
import com.ebay.app.userAccount.models.UserProfile;
import com.google.android.material.snackbar.Snackbar;

import androidx.core.app.JobIntentService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The email form to an ad's poster ("ad" argument): the replier's name, email and phone (a signed-in
 * user's from their profile), the message (or a tap on one of the ad's quick replies), a copy to
 * oneself, a picture as attachment. Send hands the reply to the server (with an attachment,
 * AttachmentUploadAndEmailService uploads it and sends the reply), which passes it on to the poster;
 * then the form asks how the contact went (FeedbackLoopView). The chat nudge offers the chat instead.
 */
public class ContactPosterFragment extends BaseFragment {
    /**
     * Request code that lets onActivityResult tell the image picker's result apart from other
     * results.
     */
    private static final int REQUEST_ATTACHMENT = 6265;
    /**
     * Job id passed to JobIntentService.enqueueWork; that API expects one fixed id for all work
     * sent to the same service class.
     */
    private static final int ATTACHMENT_JOB_ID = 6266;
    private Ad ad;
    private EditText name;
    private EditText email;
    private EditText phone;
    private EditText message;
    private CheckBox sendCopy;
    private View send;
    private TextView attachmentName;
    /**
     * Null until an image is picked; once set, send() goes through the attachment service instead
     * of the direct API call.
     */
    private Uri attachment;
    /**
     * Registered in onCreateView only for a signed-in user, and removed again in onDestroyView.
     */
    private final ProfileObservable.ProfileCallback<UserProfile> profileCallback = new ProfileObservable.ProfileCallback<UserProfile>() {
        @Override
        public void onGetProfile(UserProfile profile) {
            // fillIfEmpty keeps anything the user typed before the profile arrived.
            fillIfEmpty(name, profile.getDisplayName());
            // The profile's primary contact email is preferred; the account email is used only
            // when the contact email is null.
            fillIfEmpty(email, profile.getPrimaryContactEmail() != null ? profile.getPrimaryContactEmail() : profile.getUserEmail());
            fillIfEmpty(phone, profile.getPhoneNumber());
        }

        // A failed profile fetch leaves the fields as they are.
        @Override
        public void onError(List<String> errorMessages) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_poster_fragment, container, false);
        // The fragment needs this argument: the title, the chat nudge, the quick replies and both
        // send paths all read from the ad.
        ad = getArguments().getParcelable("ad");
        ((TextView) view.findViewById(R.id.contact_poster_ad_title)).setText(ad.getTitle());
        ((ContactPosterChatNudge) view.findViewById(R.id.contact_poster_chat_nudge)).setAd(ad);
        name = view.findViewById(R.id.contact_poster_name);
        email = view.findViewById(R.id.contact_poster_email);
        phone = view.findViewById(R.id.contact_poster_phone);
        message = view.findViewById(R.id.contact_poster_message);
        sendCopy = view.findViewById(R.id.contact_poster_send_copy);
        send = view.findViewById(R.id.contact_poster_send);
        send.setOnClickListener(v -> send());
        attachmentName = view.findViewById(R.id.contact_poster_attachment_name);
        // The picker only offers images, and its answer comes back to onActivityResult under
        // REQUEST_ATTACHMENT.
        view.findViewById(R.id.contact_poster_attach).setOnClickListener(v ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ATTACHMENT));
        ((ContactPosterQuickRepliesView) view.findViewById(R.id.contact_poster_quick_replies)).setupQuickReplyMessages(ad.getId());
        // Signed-out users get no prefill and type every field themselves.
        if (UserAccountManager.getInstance().isLoggedIn()) {
            ProfileRepository.getInstance().addProfileCallback(profileCallback);
            ProfileRepository.getInstance().fetchProfile();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removal runs even when the callback was never added, for example for a signed-out user.
        ProfileRepository.getInstance().removeProfileCallback(profileCallback);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both event handlers below receive events only between onStart and onStop, because
        // registration is limited to that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, keeps any earlier attachment and its label.
        if (requestCode == REQUEST_ATTACHMENT && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            attachment = data.getData();
            // The label shows only the URI's last path segment, not a display name.
            attachmentName.setText(attachment.getLastPathSegment());
        }
    }

    /** The attachment went with the reply, or the reply could not go. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmailAttachmentUploader.EmailSentEvent event) {
        // A success leads to the same sent screen as the direct API path. A failure re-enables the
        // button so the user can try again.
        if (event.isSent()) {
            showSent();
        } else {
            send.setEnabled(true);
            Snackbar.make(send, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show();
        }
    }

    /** A tapped quick reply goes to the poster as the message. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ContactPosterSendEvent event) {
        // The send button is disabled from the first valid send until a failure. A quick reply
        // tapped while a send is running, or after it went through, is therefore dropped.
        if (!send.isEnabled()) {
            return;
        }
        // The quick reply overwrites any typed message and then passes the same checks as a manual
        // send.
        message.setText(event.getMessage());
        send();
    }

    private static void fillIfEmpty(EditText field, String value) {
        // A field is filled only when it is empty and the value is non-null.
        if (field.getText().length() == 0 && value != null) {
            field.setText(value);
        }
    }

    /** Each field the reply needs is checked first; a wrong one shows its error and nothing is sent. */
    private void send() {
        String emailAddress = email.getText().toString().trim();
        String body = message.getText().toString().trim();
        // Both checks always run, so a bad email and an empty message show their errors together.
        boolean valid = true;
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            email.setError(getString(R.string.EnterValidEmail));
            valid = false;
        }
        // The message is checked after trimming, so one made only of spaces counts as empty.
        if (TextUtils.isEmpty(body)) {
            message.setError(getString(R.string.EnterMessage));
            valid = false;
        }
        if (!valid) {
            return;
        }
        // Disabling happens before either path starts, which blocks a second tap from sending
        // twice.
        send.setEnabled(false);
        if (attachment != null) {
            // the attachment is uploaded first, then the reply naming it: the service does both
            Intent work = new Intent()
                    .putExtra(EmailAttachmentUploader.AD_ID, ad.getId())
                    .putExtra(EmailAttachmentUploader.CHANNEL, ad.getChannelId())
                    .putExtra(EmailAttachmentUploader.NAME, name.getText().toString().trim())
                    .putExtra(EmailAttachmentUploader.EMAIL, emailAddress)
                    .putExtra(EmailAttachmentUploader.PHONE, phone.getText().toString().trim())
                    .putExtra(EmailAttachmentUploader.MESSAGE, body)
                    .putExtra(EmailAttachmentUploader.SEND_COPY, sendCopy.isChecked())
                    .putExtra(EmailAttachmentUploader.ATTACHMENT, attachment);
            // Returns at once; the outcome comes back later as an EmailSentEvent on the main
            // thread, and only while the fragment is started.
            JobIntentService.enqueueWork(requireContext(), AttachmentUploadAndEmailService.class, ATTACHMENT_JOB_ID, work);
            return;
        }
        // The direct path, used when there is no attachment: the trimmed fields are built into one
        // reply for the API.
        RawReplyToAdEmail reply = new ContactPosterReplyBuilder(ad.getId())
                .setName(name.getText().toString().trim())
                .setEmailAddress(emailAddress)
                .setPhone(phone.getText().toString().trim())
                .setMessageBody(body)
                .setSendCopy(sendCopy.isChecked())
                .buildReplyToEmail();
        // The copy-to-self choice goes both inside the reply and as a separate argument of the
        // call.
        new CapiServiceProvider().getService().sendReplyEmail(reply, sendCopy.isChecked(), ad.getChannelId())
                .enqueue(new ApiCallback<ReplyToAdResponse>() {
                    @Override
                    protected void onSuccess(ReplyToAdResponse result) {
                        // The response can arrive after the fragment is detached; in that case
                        // nothing is shown and the button stays disabled.
                        if (isAdded()) {
                            showSent();
                        }
                    }

                    @Override
                    protected void onFail(ApiError error) {
                        if (isAdded()) {
                            send.setEnabled(true);
                            Snackbar.make(send, R.string.MessageNotSent, Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /** The form gives way to the note that the message went, and the feedback question. */
    private void showSent() {
        View view = getView();
        // The form is hidden and the sent note shown in its place; the send button stays disabled.
        view.findViewById(R.id.contact_poster_form).setVisibility(View.GONE);
        view.findViewById(R.id.contact_poster_sent).setVisibility(View.VISIBLE);
        FeedbackLoopView feedback = view.findViewById(R.id.contact_poster_feedback);
        // The feedback question appears only when its gate allows it, and its tracking data is set
        // before it becomes visible.
        if (FeedbackLoopView.FeedbackLoopGate.shouldShow(getContext())) {
            feedback.setTrackingData("R2SFeedback", "R2SEmailSuccess", "ContactPoster", "Email", ad.getId());
            feedback.setVisibility(View.VISIBLE);
        }
    }

    /** The screen's back press: nothing of the form is kept. */
    public void onActivityBackPressed() {
    }
}
