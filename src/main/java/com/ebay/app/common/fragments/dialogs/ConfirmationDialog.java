/*
 * Shows a title and a message with optional positive and negative buttons. All settings are held
 * in the fragment arguments, except for listener objects passed straight to the builder. A press
 * first goes to a listener passed to the builder. If there is none, it goes to the listener found
 * by the class stored for that button. In either case the press is then posted on the EventBus as
 * a DialogButtonEvent. Key events go to the key listener class, looked up each time.
 */
package com.ebay.app.common.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ebay.app.common.events.DialogButtonEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A titled message with up to two buttons; each button, and the keys, go to the listener of the
 * class the builder names.
 */
public class ConfirmationDialog extends BaseDialogFragment {
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";
    /**
     * The listener keys also tell onButton which button was pressed.
     */
    private static final String ARG_POSITIVE_LISTENER = "positiveListener";
    private static final String ARG_NEGATIVE_LISTENER = "negativeListener";
    private static final String ARG_KEY_LISTENER = "keyListener";
    private static final String ARG_CANCELABLE = "cancelable";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getString(ARG_MESSAGE));
        // A button appears only when its text was set.
        if (args.getString(ARG_POSITIVE) != null) {
            builder.setPositiveButton(args.getString(ARG_POSITIVE), (d, which) -> onButton(ARG_POSITIVE_LISTENER, which));
        }
        if (args.getString(ARG_NEGATIVE) != null) {
            builder.setNegativeButton(args.getString(ARG_NEGATIVE), (d, which) -> onButton(ARG_NEGATIVE_LISTENER, which));
        }
        // The key listener is resolved on every key event, from the class stored in the arguments.
        builder.setOnKeyListener((d, keyCode, event) -> {
            DialogListeners.DialogKeyListener listener = findListener((Class<?>) args.getSerializable(ARG_KEY_LISTENER), DialogListeners.DialogKeyListener.class);
            // Only ACTION_UP events are passed on, so a key press is reported once. With no
            // listener, or when it returns false, the event is not consumed and default handling
            // such as back-to-cancel takes place.
            return listener != null && event.getAction() == android.view.KeyEvent.ACTION_UP
                    && listener.onDialogKey(getDialogTag(), keyCode, event, getDialogExtras());
        });
        // The dialog can be cancelled unless the builder turned this off.
        setCancelable(args.getBoolean(ARG_CANCELABLE, true));
        return builder.create();
    }

    /** Listeners handed to the builder itself; a dialog made again after its screen was lost has none. */
    private DialogListeners.DialogClickListener mPositiveListener;
    private DialogListeners.DialogClickListener mNegativeListener;

    private void onButton(String listenerKey, int which) {
        // A listener passed to the builder takes priority over one looked up by class.
        DialogListeners.DialogClickListener listener = ARG_POSITIVE_LISTENER.equals(listenerKey) ? mPositiveListener : mNegativeListener;
        if (listener == null) {
            // As a fallback, the listener is looked up by the class stored under the same key as
            // the button.
            listener = findListener((Class<?>) requireArguments().getSerializable(listenerKey), DialogListeners.DialogClickListener.class);
        }
        if (listener != null) {
            listener.onClick(getDialogTag(), which, getDialogExtras());
        }
        // This event is posted on every press, whether or not a listener was found.
        EventBus.getDefault().post(new DialogButtonEvent(getDialogTag(), which));
    }

    public static class Builder {
        /**
         * The bundle is protected so that subclass builders can add their own arguments.
         */
        protected final Bundle mArgs = new Bundle();
        /**
         * Listener objects cannot be stored in the bundle, so they are kept here and copied onto
         * the dialog by build.
         */
        private DialogListeners.DialogClickListener mPositive;
        private DialogListeners.DialogClickListener mNegative;

        public Builder(String tag) {
            mArgs.putString(ARG_TAG, tag);
        }

        public Builder setTitle(String title) {
            mArgs.putString(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(String message) {
            mArgs.putString(ARG_MESSAGE, message);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            mArgs.putString(ARG_POSITIVE, text);
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            mArgs.putString(ARG_NEGATIVE, text);
            return this;
        }

        /**
         * setPositiveButton and setNegativeButton are aliases that only set the button text.
         */
        public Builder setPositiveButton(String text) {
            return setPositiveButtonText(text);
        }

        public Builder setNegativeButton(String text) {
            return setNegativeButtonText(text);
        }

        public Builder setCancelable(boolean cancelable) {
            mArgs.putBoolean(ARG_CANCELABLE, cancelable);
            return this;
        }

        public Builder setPositiveButtonListener(Class<?> listener) {
            mArgs.putSerializable(ARG_POSITIVE_LISTENER, listener);
            return this;
        }

        public Builder setNegativeButtonListener(Class<?> listener) {
            mArgs.putSerializable(ARG_NEGATIVE_LISTENER, listener);
            return this;
        }

        public Builder setKeyListener(Class<?> listener) {
            mArgs.putSerializable(ARG_KEY_LISTENER, listener);
            return this;
        }

        /**
         * These extras come back to listeners as dialogExtras. Without them, listeners receive an
         * empty Bundle.
         */
        public Builder setArguments(Bundle extras) {
            mArgs.putBundle(ARG_EXTRAS, extras);
            return this;
        }

        public Builder setPositiveListener(DialogListeners.DialogClickListener listener) {
            mPositive = listener;
            return this;
        }

        public Builder setNegativeListener(DialogListeners.DialogClickListener listener) {
            mNegative = listener;
            return this;
        }

        /** The class of the screen or fragment that hears both buttons. */
        public Builder setCallbackClass(Class<?> callbackClass) {
            return setPositiveButtonListener(callbackClass).setNegativeButtonListener(callbackClass);
        }

        /**
         * The arguments carry everything except the direct listeners, which are set on the new
         * dialog's fields.
         */
        public ConfirmationDialog build() {
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(mArgs);
            dialog.mPositiveListener = mPositive;
            dialog.mNegativeListener = mNegative;
            return dialog;
        }
    }
}
