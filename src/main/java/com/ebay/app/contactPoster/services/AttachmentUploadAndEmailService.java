package com.ebay.app.contactPoster.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Service that handles uploading attachment and sending email in background.
 */
public class AttachmentUploadAndEmailService extends JobIntentService {

    private EmailAttachmentUploader uploader;

    public AttachmentUploadAndEmailService() {
        // The uploader is built in the constructor so it already exists when onCreate forwards the
        // lifecycle to it.
        uploader = new EmailAttachmentUploader(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploader.onServiceCreate();
    }

    @Override
    public void onDestroy() {
        // The uploader is torn down before the superclass finishes destroying the service.
        uploader.onServiceDestroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // return START_NOT_STICKY - we want this Service to
        // (if killed) stay dead.
        return START_NOT_STICKY;
    }

    @Override
    protected void onHandleWork(final Intent paramsIntent) {
        // JobIntentService calls this on a background thread, one queued intent at a time.
        uploader.handleWork(paramsIntent);
    }
}
