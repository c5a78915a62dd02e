/*
 * Shows a payment failure screen with a primary message and an optional secondary message that may
 * hold a clickable link. Once the views and listeners are set up, a presenter built with this
 * activity as its View is started. The presenter fills the messages through the View callbacks.
 * onClose, a link click and navigateToAbortedScreen all end in returnToSource. returnToSource
 * either just finishes or restarts the screen that start recorded as the source, which it resolves
 * by reflection.
 */
package com.ebay.app.p2pPayments.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.StringUtils;

import com.ebay.app.common.activities.BaseToolbarActivity;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.utils.ActivityUtils;
import com.ebay.app.common.chromeCustomTabs.ClassifiedsCustomTabClient;
import com.ebay.app.p2pPayments.models.P2pError;
import com.ebay.app.p2pPayments.views.presenters.P2pErrorPresenter;
import com.ebay.app.p2p.config.AppComponent;
import com.ebay.elnelix.ca.R;

/**
 * Activity for presentation of failure messages
 */
public class P2pErrorActivity extends BaseToolbarActivity implements P2pErrorPresenter.View {

    private static final String TAG = Logger.tagFor(P2pErrorActivity.class);

    private android.view.View container;
    protected TextView primaryFailureMessage;
    protected TextView secondaryFailureMessage;

    /**
     * Read from the intent in onCreate. It is null when no error was passed, and the getters below
     * allow for that.
     */
    private P2pError error;

    P2pErrorPresenter presenter;

    /**
     * Fully qualified class name of the launching activity, or an empty string when start found
     * none.
     */
    private String sourceActivityName;

    /**
     * Created in onCreate and unbound in onDestroy, so it lives exactly as long as the activity.
     */
    protected  ClassifiedsCustomTabClient stateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p2p_error_activity);

        // Runs before the views are found, since it depends only on the arguments bundle.
        trackLinkFailure();

        container = findViewById(R.id.p2p_error_container);
        error = getIntent().getParcelableExtra("P2pErrorActivity_P2pRequestError");
        sourceActivityName = getIntent().getStringExtra("P2pErrorActivity_SourceActivity");

        primaryFailureMessage = container.findViewById(R.id.primaryFailureMessage);
        secondaryFailureMessage = container.findViewById(R.id.secondaryFailureMessage);

        ImageView closeButton = container.findViewById(R.id.close);
        closeButton.setOnClickListener(new CloseClickListener(this));

        android.view.View okButton = container.findViewById(R.id.okButton);
        okButton.setOnClickListener(new OkClickListener(this));

        stateHelper =new ClassifiedsCustomTabClient(this);

        // Started last, so every view field it may write to is already set.
        presenter = createPresenter();
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stateHelper.unbind();
    }

    /**
     * Returns null for an empty name or for a name that no class matches; the second case is
     * logged.
     */
    private Class getSourceActivityClass(){
        Class sourceActivityClass = null;

        if (!StringUtils.isEmpty(sourceActivityName)) {
            try {
                sourceActivityClass = Class.forName(sourceActivityName);
            } catch (ClassNotFoundException e) {
                Logger.error(TAG, "Error navigating to source Activity: " + sourceActivityName);
            }
        }
        return sourceActivityClass;
    }


    @Override
    public boolean hasRequestTimedOut() {
        // Reads the flag from the bundle that getArguments returns; a missing bundle or key counts
        // as false.
        Bundle intentExtras = getArguments();
        return intentExtras != null && intentExtras.getBoolean("P2pErrorActivity_RequestTimedOut", false);
    }

    private boolean hasLinkingError() {
        Bundle intentExtras = getArguments();
        return intentExtras != null && intentExtras.getBoolean("P2pErrorActivity_LinkingError", false);
    }

    private void trackLinkFailure() {
        if (hasLinkingError()) {
            AnalyticsTracker analyticsTracker = new AnalyticsTracker();
            analyticsTracker.trackScreen("P2PPaymentLinkFail");
        }
    }

    @Override
    public void showTimeoutMessage() {
        primaryFailureMessage.setText(R.string.P2pFailurePrimaryTimeoutMessage);
    }

    @Override
    public void showDefaultMessage() {
        primaryFailureMessage.setText(R.string.P2pFailurePrimaryDefaultMessage);
    }

    @Override
    public void showPrimaryMessage(String message) {
        primaryFailureMessage.setText(message);
    }

    @Override
    public void showMessage(String message, String linkActionDataKey) {
        // A null or empty message leaves the secondary text untouched.
        if(StringUtils.isEmpty(message)){
            return;
        }

        // A closing font tag marks a message that carries a link, which is styled and made
        // clickable; anything else is shown as plain text.
        if(!message.contains("</font>")) {
            secondaryFailureMessage.setText(message);
        } else {
            showStyledMessage(message, linkActionDataKey);
        }
    }

    @Override
    public void showPaypalMessage(String linkActionDataKey) {
        String message = getString(R.string.P2pFailureSecondaryPaypalMessage);
        showStyledMessage(message, linkActionDataKey);
    }

    @Override
    public String getErrorMessage() {
        return error != null ? error.getErrorType() : null;
    }

    @Override
    public boolean isNotPaypal() {
        // False when no error was passed.
        return error != null && error.isNotPaypal();
    }

    @Override
    public android.view.View getRootView() {
        return container;
    }

    private void setLinkSpan(int start, int end, SpannableString spanString, String linkActionDataKey) {
        spanString.setSpan(new LinkClickSpan(this, linkActionDataKey), start, end, 0);
    }

    /**
     * The key is not used: every link click simply leaves the screen.
     */
    @Override
    public void onLinkClicked(String linkActionDataKey) {
        returnToSource();
    }

    /** The screen's own primary message (the default here). */
    public void showPrimaryMessage() {
        showDefaultMessage();
    }

    /** The screen's own explanation of the error type (none here). */
    public void showSecondaryMessage(String errorType) {
    }

    /** Hands the error on to where the user can mend it (nowhere here). */
    public void reportError(String errorType) {
    }

    /** Leaves the flow the error ended: back to the screen it came from. */
    public void navigateToAbortedScreen() {
        returnToSource();
    }

    protected P2pErrorPresenter createPresenter() {
        return new P2pErrorPresenter(this, AppComponent.getInstance(), AppConfig.getInstance().getPaymentProvider());
    }

    @Override
    public void onClose() {
        returnToSource();
    }

    /**
     * Starts the activity
     */
    public static void start(Context context, P2pError error) {
        Intent intent = new Intent(context, P2pErrorActivity.class);
        // Stays empty when ActivityUtils finds no activity for the context; returnToSource then
        // keeps the parent intent.
        String activityName = "";
        Activity activity = ActivityUtils.getActivity(context);
        if (activity != null) {
            activityName = activity.getClass().getName();
        }

        intent.putExtra("P2pErrorActivity_P2pRequestError", error);
        intent.putExtra("P2pErrorActivity_SourceActivity", activityName);
        context.startActivity(intent);
    }

    // Returns to source activity if exists, or the parent activity if it doesn't
    protected void returnToSource() {
        // Uses the parent declared for this activity. When there is none, or NavUtils reports that
        // the task need not be recreated, finishing is enough to go back.
        Intent upIntent = NavUtils.getParentActivityIntent(this);
        if (upIntent == null || !NavUtils.shouldUpRecreateTask(this, upIntent)) {
            finish();
        } else {
            // Otherwise the source screen replaces the parent as the target, provided its class
            // name resolves.
            Class sourceActivityClass = getSourceActivityClass();
            if (sourceActivityClass != null) {
                upIntent = new Intent(this, sourceActivityClass);
            }

            // CLEAR_TOP brings an existing instance forward by dropping the screens above it, and
            // NEW_TASK lets the target start in a new task.
            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            upIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(upIntent);

            finish();
        }
    }

    private void showStyledMessage(String message, String linkDataActionKey) {
        // Example: "Go to <font color='x'>Link</font> now" splits into "Go to <font
        // color='x'>Link" and " now". Stripping the tag gives "Go to Link", the spans cover index
        // 6 to 10 ("Link"), and " now" is appended without styling. Any piece after the second is
        // not shown.
        String[] stringArray = message.split("</font>");
        String firstLine = stringArray[0];
        String secondLine = "";

        if (stringArray.length > 1) {
            secondLine = stringArray[1];
        }

        // Removes every opening font tag, attributes included, so the span indices refer to the
        // visible text.
        firstLine = firstLine.replaceAll("<font[^>]*>", "");

        // The start index is where the opening tag sits in the first piece (0 without one), and
        // the end is the stripped first line's length. In the example the start is 6 and the end
        // is 12, so the span covers "PayPal".
        Matcher openTag = Pattern.compile("<font[^>]*>").matcher(stringArray[0]);
        int firstSpanStart  = openTag.find() ? openTag.start() : 0;
        int firstSpanEnd = firstLine.length();

        // The accent colour from resources is applied to the same range as the link span.
        int resolvedColor = ContextCompat.getColor(this, R.color.accentPrimary);
        SpannableString spanString = new SpannableString(firstLine);

        spanString.setSpan(new ForegroundColorSpan(resolvedColor), firstSpanStart, firstSpanEnd, 0);

        setLinkSpan(firstSpanStart, firstSpanEnd, spanString, linkDataActionKey);

        secondaryFailureMessage.setText(TextUtils.concat(spanString, secondLine));
        // Without this movement method the link span would not respond to taps.
        secondaryFailureMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
