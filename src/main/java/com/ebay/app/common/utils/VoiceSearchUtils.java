/*
 * Checks whether any installed activity handles a free-form speech-recognition request, and starts
 * that request for a result. Both methods build the same intent, and the result comes back to the
 * activity's onActivityResult under request code 1840.
 */
package com.ebay.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

/** Voice search through the device's speech recogniser (request 1840). */
public class VoiceSearchUtils {
    public static final int VOICE_SEARCH_REQUEST_CODE = 1840;

    private static Intent recognizerIntent() {
        return new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    }

    public static boolean isVoiceSearchAvailable() {
        // An empty query means no recogniser is installed.
        return !AppContextHolder.getContext().getPackageManager().queryIntentActivities(recognizerIntent(), 0).isEmpty();
    }

    public static void startVoiceSearch(Activity activity) {
        activity.startActivityForResult(recognizerIntent(), VOICE_SEARCH_REQUEST_CODE);
    }
}
