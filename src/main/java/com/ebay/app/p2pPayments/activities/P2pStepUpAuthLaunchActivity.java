/*
 * Turns an incoming step-up-auth deep link into extras naming the activity to open next.
 * handleDeepLink accepts only URIs whose host is p2p-pay and whose last path segment is
 * step-up-auth. It maps the result query parameter to a StepUpAuthResultCode, then maps that code
 * to a target activity plus optional arguments, which createDeepLinkBundle wraps for merging into
 * the same intent. A mockStepUpAuth key in the default shared preferences only adds a toast on
 * success and is removed once a non-empty result has been handled.
 */
package com.ebay.app.p2pPayments.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.activities.DeepLinkBaseActivity;
import com.ebay.app.common.utils.AppContextHolder;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.p2pPayments.models.P2pError;

/**
 * Activity used to launch into the various component activities associated with PayPal's Step Up
 * Authentication flow. The deep link is translated into a bundle naming the activity to launch, which is
 * added to the incoming intent.
 */
public class P2pStepUpAuthLaunchActivity extends DeepLinkBaseActivity {
    // The host portion of the step up auth deep link.
    private static final String P2p_PAY_DEEP_LINK_HOST = "p2p-pay";

    /**
     * Compared with the URI's last path segment only, so a link with extra leading segments still
     * matches.
     */
    private static final String P2p_PAY_STEP_UP_AUTH_PATH = "step-up-auth";

    private static final String RESULT_PARAM = "result";

    /**
     * Optional query parameter; its value is used only as the P2pError message for the fail
     * result.
     */
    private static final String ERROR_PARAM = "error";

    private static final String STATUS_SUCCESS = "success";

    private static final String STATUS_CANCEL = "cancel";

    private static final String STATUS_TIMEOUT = "timeout";

    private static final String STATUS_FAIL = "fail";

    private static final String STATUS_NAV_FAILED = "navigationFailed";

    /**
     * Removes the mockStepUpAuth key from the default shared preferences; apply() updates memory
     * at once and writes to disk in the background.
     */
    private void clearMockStepUpAuth() {
        Context context = AppContextHolder.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("mockStepUpAuth");
        editor.apply();
    }

    /**
     * Checks only whether the key exists, not its value, so any stored value counts as set.
     */
    private boolean hasMockStepUpAuth() {
        Context context = AppContextHolder.getContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        return prefs.contains("mockStepUpAuth");
    }

    /**
     * Adds no extras when the URI is null or its host or last path segment differs, leaving the
     * intent as it arrived.
     */
    @Override
    protected void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        String newClassName = "";
        Bundle extras = new Bundle();

        if (uri != null &&
                P2p_PAY_DEEP_LINK_HOST.equals(uri.getHost()) &&
                P2p_PAY_STEP_UP_AUTH_PATH.equals(uri.getLastPathSegment())) {
            String paramResult = uri.getQueryParameter(RESULT_PARAM);
            if (StringUtils.isNullOrEmpty(paramResult)) {
                // If we didn't get the result param, display an error message, as we don't know what happened.
                intent.putExtras(createDeepLinkBundle(P2pErrorActivity.class.getName(), extras));
                // Returning here skips clearMockStepUpAuth, so the mock key survives a link with
                // no result.
                return;
            }
            String error = uri.getQueryParameter(ERROR_PARAM);

            // switch on whether we received a valid result parameter
            int result;
            // Exact, case-sensitive match: for example result=Success or result=foo falls to
            // default, becomes UNDEFINED and is routed to the error screen below.
            switch (paramResult) {
                case STATUS_SUCCESS:
                    result = StepUpAuthResultCode.SUCCESS;
                    break;
                case STATUS_CANCEL:
                    result = StepUpAuthResultCode.CANCEL;
                    break;
                case STATUS_TIMEOUT:
                    result = StepUpAuthResultCode.TIMEOUT;
                    break;
                case STATUS_FAIL:
                    result = StepUpAuthResultCode.FAIL;
                    break;
                case STATUS_NAV_FAILED:
                    result = StepUpAuthResultCode.NAV_FAILED;
                    break;
                default:
                    result = StepUpAuthResultCode.UNDEFINED;
            }

            // handle the result using the translated result code
            switch (result) {
                case StepUpAuthResultCode.NAV_FAILED:
                    newClassName = P2pFundingSourceNavigationAbortedActivity.class.getName();
                    break;
                case StepUpAuthResultCode.TIMEOUT:
                    newClassName = P2pErrorActivity.class.getName();
                    // Only the timeout case sets this key; cancel and undefined send
                    // P2pErrorActivity with empty args.
                    extras.putBoolean("P2pErrorActivity_RequestTimedOut", true);
                    break;
                case StepUpAuthResultCode.CANCEL:
                    newClassName = P2pErrorActivity.class.getName();
                    break;
                case StepUpAuthResultCode.FAIL:
                    newClassName = P2pErrorActivity.class.getName();
                    // When the error parameter is absent, the P2pError message is null.
                    extras.putParcelable("P2pErrorActivity_P2pRequestError",
                            P2pError.builder().withMessage(error).build());
                    break;
                case StepUpAuthResultCode.SUCCESS:
                    // The toast appears only when the mock key is present; the key is cleared just
                    // below whatever the result.
                    if (hasMockStepUpAuth()) {
                        ViewUtils.showToast("Step Up Authorization Successful", Toast.LENGTH_LONG);
                    }
                    newClassName = P2pStepUpAuthSuccessActivity.class.getName();
                    break;
                case StepUpAuthResultCode.UNDEFINED:
                    newClassName = P2pErrorActivity.class.getName();
            }
            // Runs after every non-empty result, so a mock key affects a single deep link.
            clearMockStepUpAuth();
            intent.putExtras(createDeepLinkBundle(newClassName, extras));
        }
    }

    /**
     * Packs the target class name under activity, its arguments under args and a deep-link marker
     * set to true; handleDeepLink merges these keys into the incoming intent's extras.
     */
    private Bundle createDeepLinkBundle(final String targetActivityname,
                                        final Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("activity", targetActivityname);
        bundle.putBundle("args", extras);
        bundle.putBoolean("com.ebay.app.DeepLink", true);
        return bundle;
    }

    /**
     * Internal codes that separate the query strings from the routing switch; UNDEFINED is -1 so
     * it cannot collide with a real status.
     */
    interface StepUpAuthResultCode {
        int UNDEFINED = -1;

        int SUCCESS = 0;

        int NAV_FAILED = 1;

        int CANCEL = 2;

        int TIMEOUT = 3;

        int FAIL = 4;
    }
}
