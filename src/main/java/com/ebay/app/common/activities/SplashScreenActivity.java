/*
 * Runs the app's startup screen. It starts three background loads (categories, location, config),
 * then steps through startup tasks chosen by AppStartupState: the Play services check, waiting for
 * the loads, and choosing a location. It then opens the target screen and finishes. runNextTask is
 * the hub: each finished task marks the state and calls runNextTask(true), which records the
 * previous task's timing and dispatches the next one. Load callbacks hop to the UI thread and
 * count toward readyCount. launchIntent is shared state: it starts as the incoming intent, can be
 * replaced by a deferred app link or a LaunchIntentEvent, and is read at launch time. Time spent
 * paused is tracked so the startup timings leave it out.
 */
package com.ebay.app.common.activities;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ebay.app.R;
import com.ebay.app.common.analytics.AnalyticsSession;
import com.ebay.app.common.analytics.AnalyticsSetup;
import com.ebay.app.common.analytics.AnalyticsTracker;
import com.ebay.app.common.analytics.AnalyticsUtils;
import com.ebay.app.common.callbacks.BooleanCallback;
import com.ebay.app.common.categories.CategoryManager;
import com.ebay.app.common.config.AppConfig;
import com.ebay.app.common.config.ConfigLoader;
import com.ebay.app.common.debug.DebugMenu;
import com.ebay.app.common.events.LaunchIntentEvent;
import com.ebay.app.common.fragments.dialogs.ConfirmationDialog;
import com.ebay.app.common.fragments.dialogs.DialogListeners;
import com.ebay.app.common.location.LocationChooser;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.networking.api.ApiErrorCode;
import com.ebay.app.common.networking.api.errors.ApiException;
import com.ebay.app.common.playservices.PlayServicesChecker;
import com.ebay.app.common.startup.AppStartupState;
import com.ebay.app.common.startup.StartupFlow;
import com.ebay.app.common.utils.AppSettings;
import com.ebay.app.common.utils.ContextProvider;
import com.ebay.app.common.utils.DebugSettings;
import com.ebay.app.common.utils.DeviceClass;
import com.ebay.app.common.utils.DisplayUtils;
import com.ebay.app.common.utils.Logger;
import com.ebay.app.common.utils.PlayServicesManager;
import com.ebay.app.common.utils.SimpleCallback;
import com.ebay.app.common.utils.ViewUtils;
import com.ebay.app.common.widgets.MaterialCircularProgressBar;
import com.ebay.app.home.activities.HomeActivity;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.userAccount.UserAccountManager;
import com.ebay.app.userAccount.login.LoginConfig;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Date;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The permission listener is added in onStart and removed in onStop, so permission callbacks reach
 * this screen only while it is started.
 */
public class SplashScreenActivity extends ActivityCallback implements DebugMenu.Listener, DialogListeners.DialogClickListener, DialogListeners.DialogKeyListener, PermissionsChecker.PermissionListener {
    private static final String TAG = Logger.tag(SplashScreenActivity.class);
    /**
     * Bundle key for startupState, saved in onSaveInstanceState and read back in onCreate so
     * progress through the tasks survives the activity being recreated.
     */
    private static final String KEY_APP_STARTUP_STATE = "appStartupState";
    /**
     * Request code handed to the Play services error dialog; onActivityResult matches on it to
     * handle the return from the repair flow.
     */
    private static final int GOOGLE_PLAY_ACTIVITY = 999;
    /** Known only in this process: the app's own entries (LaunchableActivity) send it with the screen to open. */
    static final String LAUNCH_TOKEN = UUID.randomUUID().toString();

    /**
     * Number of startup loads that have reported success. loadStartupData starts three loads, so
     * checkStartupComplete waits for 3; it is reset to 0 before each loadStartupData call so a
     * retry starts counting again.
     */
    int readyCount = 0;
    private Intent launchIntent = null;
    private ConfirmationDialog errorDialog;
    /**
     * Set when the state machine reaches WAIT_FOR_REPO_LOADS_TO_COMPLETE. Both this flag and
     * readyCount >= 3 are needed, and whichever arrives last triggers markReposLoaded.
     */
    private boolean repoLoaded;
    /**
     * Time of the last onPause; null while the screen is resumed.
     */
    private Date pausedAt;
    /**
     * Length of the most recent pause; it is subtracted from the next per-task timing and then
     * reset to 0.
     */
    private long resumeElapsedMillis;
    private AppStartupState startupState;
    /**
     * Task dispatched most recently; its timing is recorded under its name when the following task
     * starts.
     */
    AppStartupState.NextTask nextTask;
    private Date lastTaskStartedAt;
    /**
     * Sum of all pauses, subtracted from the overall startup time in reportStartupTiming.
     */
    private long totalPausedMillis;
    private boolean firstLaunch;
    /**
     * Set only when a deferred app link supplies a target URI; launchTargetActivity then starts
     * that intent as it is.
     */
    private boolean hasDeepLink;
    private StartupFlow startupFlow;
    private MaterialCircularProgressBar progressSpinner;
    private ImageView productLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsSetup.init();
        // firstLaunch is true only when no first-use date is stored. The date is saved at once, so
        // later launches see false; the value becomes the label of the overall startup timing.
        firstLaunch = AppSettings.getInstance().getFirstTimeAppUsed() == null;
        if (firstLaunch)
            AppSettings.getInstance().setFirstTimeAppUsed(new Date());

        Intent intent = getIntent();
        Logger.d(TAG, "Sent Action = " + intent.getAction());
        // Defaults to the intent that started this screen; the deferred app link fetch below may
        // replace it later from its callback.
        launchIntent = intent;
        if (AppConfig.getInstance().isFacebookDeepLinkEnabled()) {
            checkFacebookDeepLink();
        }

        setContentView(R.layout.splashscreen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setupDebugMenuTrigger();

        progressSpinner = findViewById(R.id.progressSpinner);
        // A saved state that comes back null falls back to a fresh AppStartupState, so
        // startupState is non-null from here on.
        if (savedInstanceState != null)
        {
            startupState = savedInstanceState.getParcelable(KEY_APP_STARTUP_STATE);
            if (startupState == null)
                startupState = new AppStartupState();
        }
        else
        {
            startupState = new AppStartupState();
        }

        //if location is not enabled, then don't ask for permission
        if (LocationManager.getInstance().isLocationEnabled()==false || PermissionsChecker.getInstance().isGranted(PermissionsChecker.PermissionType.LOCATION)) {
            // Beyond the case in the comment above, a location permission that is already granted
            // also skips CHOOSE_LOCATION; otherwise chooseLocation will request the permission.
            startupState.markLocationChosen();
        }
        PlayServicesManager.getInstance().checkStartupComplete();
        AppSettings.getInstance().markDirty();
        // Resets the count before the loads start, since their callbacks increment it.
        readyCount = 0;

        // The loads start here, but their callbacks only count up; no task is dispatched until
        // onResume calls runNextTask.
        loadStartupData();

        startupFlow = new StartupFlow(this);
        startupFlow.attach((ViewGroup)getRootView());

        productLogo = (ImageView)findViewById(R.id.product_logo);

        // On API 21+ with no soft navigation bar, the logo gets a 48dp bottom margin; with a soft
        // bar the layout's margin is left as is.
        if(Build.VERSION.SDK_INT >= 21) {
            if(!hasSoftNavigationBar()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) productLogo.getLayoutParams();
                layoutParams.bottomMargin = DisplayUtils.dpToPx(this, 48);
            }
        }
    }

    /**
     * Compares the full physical height (getRealMetrics) with the height available to the app
     * (getMetrics), and counts any difference as a navigation bar. For example, 1920 real against
     * 1794 usable gives true; equal heights give false.
     */
    public boolean hasSoftNavigationBar() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;

        return realHeight - displayHeight > 0;
    }

    @Override
    public View getRootView() {
        return findViewById(R.id.splash_screen_root_view);
    }

    /**
     * Only in debug settings: every third tap on the root view opens the debug menu, and the
     * counter then goes back to 0.
     */
    private void setupDebugMenuTrigger() {
        if(AppSettings.getInstance().isDebug()) {
            getRootView().setOnClickListener(new View.OnClickListener() {
                private int tapCount = 0;
                @Override
                public void onClick(View v) {
                    tapCount++;
                    if (tapCount == 3) {
                        tapCount = 0;
                        DebugMenu.getInstance(SplashScreenActivity.this).show(SplashScreenActivity.this, getSupportFragmentManager(), "tag");
                    }
                }
            });
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");

        if(startupState == null)
            startupState = new AppStartupState();

        startupState.setReady(true);

        fadeInBackground();

        showProgressIfNotReady();

        if (pausedAt != null) {
            Date now = new Date();
            resumeElapsedMillis = now.getTime() - pausedAt.getTime();
            totalPausedMillis += resumeElapsedMillis;
            pausedAt = null;
        }

        // No task is dispatched once finish() has been called, for example after launching the
        // target.
        if (!isFinishing()) {
            runNextTask(false);
        }
    }

    private void fadeInBackground() {
        ImageView background = findViewById(R.id.full_background);
        if(background != null) {
            background.animate().alpha(1f).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The pause start is stored so onResume can measure how long the screen was away.
        pausedAt = new Date();
        startupState.setReady(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // LaunchIntentEvent is received only between onStart and onStop, while this screen is
        // registered.
        EventBus.getDefault().register(this);
        PermissionsChecker.getInstance().addListener(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        PermissionsChecker.getInstance().removeListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // On teardown, releases the ContextProvider and drops Glide's in-memory image cache.
        ContextProvider.getInstance().release();

        Glide.get(this).clearMemory();

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        Logger.d(TAG, "onSaveInstanceState");
        state.putParcelable(KEY_APP_STARTUP_STATE, startupState);
    }

    /**
     * Ends the analytics session before closing the screen; every error path that gives up goes
     * through here.
     */
    @Override
    public void exitApp() {
        AnalyticsSession.end();
        finish();
    }

    /**
     * Shows at most one error dialog: while errorDialog is non-null, further load failures show
     * nothing. A network failure gets the no-network text, and any other code gets the server
     * error text. Buttons and keys come back through onClick and onDialogKey under the tag
     * "errorDialog".
     */
    private void showNetworkError(ApiErrorCode errorCode) {
        if (errorDialog == null) {
            String message;
            if (errorCode == ApiErrorCode.NETWORK_FAILURE_ERROR) {
                message = getString(R.string.NoNetworkError);
            } else {
                message = getString(R.string.server_error);
            }
            errorDialog = new ConfirmationDialog.Builder("errorDialog").setTitle(getString(R.string.Error)).setMessage(message).setPositiveButtonText(getString(R.string.OK)).setPositiveButtonListener(getClass()).setNegativeButtonText(getString(R.string.Retry)).setNegativeButtonListener(getClass()).setKeyListener(getClass()).build();
            errorDialog.show(this, getSupportFragmentManager());
        }
    }

    @Override
    public boolean onDialogKey(String tag, int keyCode, KeyEvent event, Bundle dialogExtras) {
        // Back on the error dialog exits the app; returning false leaves the key event unconsumed.
        if ("errorDialog".equals(tag)) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                exitApp();
        }
        return false;
    }

    @Override
    public void onClick(String tag, int which, Bundle dialogExtras) {
        // OK exits. Retry forgets the dialog, resets the count and restarts all three loads,
        // including ones that already succeeded, since each one must report again to reach 3.
        if ("errorDialog".equals(tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE)
                exitApp();
            else if (which == DialogInterface.BUTTON_NEGATIVE) {
                errorDialog = null;
                readyCount = 0;
                loadStartupData();
                runNextTask(false);
            }
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GOOGLE_PLAY_ACTIVITY:
                Logger.d(TAG, "GOOGLE_PLAY_ACTIVITY resultCode " + resultCode);
                PlayServicesManager.getInstance().checkStartupComplete();
                if (PlayServicesManager.getInstance().isAvailable()) {
                    startupState.markPlayServicesChecked();
                    runNextTask(true);
                } else {
                    new AnalyticsTracker().setCategory("Startup").setLabel(AnalyticsUtils.getSessionId()).setEvent("PlayServicesNotRepaired");
                    exitApp();
                }
                break;

            default:
                Logger.w(TAG, "Unrecognized request code " + requestCode);
                break;
        }
    }

    /**
     * Called on the UI thread by each successful load; it bumps the count and then tests whether
     * startup can move on.
     */
    private synchronized void onStartupStepDone() {
        readyCount++;
        checkStartupComplete();
    }

    /**
     * Needs both conditions. If readyCount is 3 but repoLoaded is false, nothing happens until
     * markRepoLoaded. If repoLoaded is true with a count of 2, it waits for the third callback.
     */
    private void checkStartupComplete() {
        if (readyCount >= 3) {
            if (repoLoaded) {
                startupState.markReposLoaded();
                runNextTask(true);
            }
        }
    }

    /**
     * On success, counts a step on the UI thread. On error, shows the error dialog instead and
     * counts nothing, so startup waits at the repo-load task until Retry.
     */
    private void loadCategories() {
        CategoryManager.getInstance().load(new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onStartupStepDone();
                    }
                });
            }

            @Override
            public void onError(final ApiException e) {
                Logger.d("Temp", "error " + e.getErrorCode());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError(e.getErrorCode());
                    }
                });
            }
        });

    }

    /**
     * Same pattern as loadCategories: success counts toward readyCount, and failure shows the
     * error dialog.
     */
    private void loadLocation() {
        LocationManager.getInstance().load(new SimpleCallback<Void>() {
            @Override
            public void onSuccess(Void object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onStartupStepDone();
                    }
                });
            }

            @Override
            public void onError(final ApiException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNetworkError(e.getErrorCode());
                    }
                });
            }
        });

    }

    /**
     * The listener removes itself on its first callback so later config loads don't bump
     * readyCount again. It counts a step whether or not only defaults were loaded, and it never
     * shows an error.
     */
    private void loadConfig() {
        final ConfigLoader.Listener configLoadedListener = new ConfigLoader.Listener() {
            @Override
            public void onConfigLoaded(boolean defaultsLoaded) {
                ConfigLoader.getInstance().removeListener(this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onStartupStepDone();
                    }
                });
            }
        };

        ConfigLoader.getInstance().addListener(configLoadedListener);
    }

    /**
     * Without permission, it only requests it; the answer comes back through onPermissionGranted
     * or onPermissionResult, which mark the location chosen and advance. With permission, it picks
     * the default location and advances at once.
     */
    private void chooseLocation() {
        Logger.d(TAG, "Finding default location");
        if (!PermissionsChecker.getInstance().isGranted(PermissionsChecker.PermissionType.LOCATION)) {

            // ask for the location permission
            LocationChooser.requestLocationPermission(this, false);
        } else{
            LocationManager.getInstance().chooseDefault();
            startupState.markLocationChosen();
            runNextTask(true);
        }
    }

    /**
     * Central dispatcher. Callers pass true after finishing the task they were waiting for, and
     * false when they only want to resume, as onResume and Retry do.
     */
    private void runNextTask(boolean pastTaskCompleted) {
        /*
         * If this is coming through as true, that means we are coming back from starting some task
         * that we know we should wait for, so clear out the task in progress before we try to get
         * the next one.
         */
        if (pastTaskCompleted)
            startupState.clearTaskInProgress();

        AppStartupState.NextTask task = startupState.getNextTask();
        /*
         * Even if we do this multiple times, it's starting a task that's already in progress or
         * has never started, so it shouldn't cause an issue.
         */
        if (lastTaskStartedAt != null) {
            // Timing is recorded for the previously dispatched task, measured from its start; on
            // the first call lastTaskStartedAt is null, so nothing is recorded.
            recordStartupTask(nextTask, lastTaskStartedAt);
        }
        lastTaskStartedAt = new Date();
        nextTask = task;
        // Play services and location tasks end in a call to runNextTask(true) unless they exit
        // with an error. WAIT_FOR_REPO_LOADS_TO_COMPLETE advances only once all three loads have
        // reported. START_APP ends with the screen finishing.
        switch (task) {
            case CHECK_GOOGLE_PLAY_SERVICES:
                checkPlayServices();
                break;
            case WAIT_FOR_REPO_LOADS_TO_COMPLETE:
                markRepoLoaded();
                break;
            case CHOOSE_LOCATION:
                chooseLocation();
                break;
            case START_APP:
                launchAfterDelay();
                break;
            case DO_NOTHING:
                Logger.d(TAG, "Task already in progress, doing nothing");
                break;
        }
    }

    /**
     * Marks that the state machine is waiting on the loads; if they have already all reported,
     * startup advances at once.
     */
    private void markRepoLoaded() {
        repoLoaded = true;
        checkStartupComplete();
    }

    /**
     * Starts exactly three loads, which matches the threshold of 3 in checkStartupComplete.
     */
    private void loadStartupData() {
        loadCategories();
        loadLocation();
        loadConfig();
    }

    /**
     * Elapsed time minus the latest pause, clamped at 0. For example, a task started at 10:00:00
     * and recorded at 10:00:05, with a 2000 ms pause, reports 3000 ms as
     * "ApplicationStartup_CHOOSE_LOCATION". Resetting resumeElapsedMillis means each pause is
     * subtracted only once.
     */
    private void recordStartupTask(AppStartupState.NextTask task, Date startedAt) {
        AnalyticsTracker t = new AnalyticsTracker().setCategory("Startup");
        Date now = new Date();
        long elapsedMillis = now.getTime() - startedAt.getTime() - resumeElapsedMillis;
        t.timing("ApplicationStartup_" + task, Math.max(0L, elapsedMillis)); //allow for clock changes
        resumeElapsedMillis = 0;
    }

    /**
     * The fetch is asynchronous. If it yields a target URI, launchIntent becomes a bare intent
     * carrying only that URI, and hasDeepLink sends launchTargetActivity down the deep-link path.
     */
    private void checkFacebookDeepLink() {
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                Uri targetUri = null;
                if (appLinkData != null) {
                    targetUri = appLinkData.getTargetUri();
                }
                if (targetUri != null) {
                    launchIntent = new Intent();
                    launchIntent.setData(targetUri);
                    hasDeepLink = true;
                }
            }
        });
    }

    /**
     * Runs on the main thread; a non-null intent replaces the pending launch target, and a null
     * intent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LaunchIntentEvent launchIntentEvent) {
        if (launchIntentEvent.intent != null) {
            launchIntent = launchIntentEvent.intent;
        }
    }

    /**
     * Hides the spinner and waits 200 ms, the length of the spinner's fade-out, before launching.
     */
    private void launchAfterDelay() {
        hideProgressBar();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                launchTargetActivity();
            }
        }, 200);
    }

    /**
     * Order of choice: an intent with an "activity" extra and this process's LAUNCH_TOKEN; then a
     * deferred app link; then an intent with "isDeeplinkActivity"; otherwise Home. In the first
     * case, a deep-link flag starts it directly, a logged-in user gets the parent stack too, and a
     * login-gated target for a logged-out user goes to LoginActivity with the same extras. Without
     * the matching token, the "activity" extra is ignored.
     */
    private void launchTargetActivity() {
        if (launchIntent != null && launchIntent.hasExtra("activity") && LAUNCH_TOKEN.equals(launchIntent.getStringExtra("launchToken"))) {
            String nextActivity = launchIntent.getStringExtra("activity");
            launchIntent.setClassName(this, nextActivity);
            if (launchIntent.getBooleanExtra("com.ebay.app.DeepLink", false)) {
                startActivity(launchIntent);
            } else if (UserAccountManager.getInstance().isLoggedIn()) {
                TaskStackBuilder.create((Context) this)
                        .addNextIntentWithParentStack(launchIntent)
                        .startActivities();
            } else if (LoginConfig.getInstance().contains(nextActivity) && !UserAccountManager.getInstance().isLoggedIn()) {
                // overriding target (redirect) activity and start the user authentication flow
                launchIntent.setClass(this, LoginActivity.class);
                startActivity(launchIntent);
            } else {
                startActivity(launchIntent);
            }
        } else if (launchIntent != null && hasDeepLink){
            startActivity(launchIntent);
        } else if (launchIntent != null && launchIntent.hasExtra("isDeeplinkActivity")) {
            startActivity(launchIntent);
        } else {
            // Home path. On API 21+, it hands off to the logo animation and returns early; the
            // animation listener then starts Home, reports timing and finishes.
            launchIntent = new Intent(this, HomeActivity.class);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        launchHomeWithTransition();
                    }
                });
                return;
            }

            startActivity(launchIntent);
        }

        reportStartupTiming();

        finish();
    }

    /**
     * Overall time since ContextProvider.appStartTime, minus total paused time, clamped at 0 and
     * labeled with firstLaunch. Clearing appStartTime makes any later call report nothing until it
     * is set again.
     */
    private void reportStartupTiming() {
        if (ContextProvider.appStartTime != null) {
            long elapsedMilli = new Date().getTime() - ContextProvider.appStartTime.getTime() - totalPausedMillis;
            totalPausedMillis=0;
            ContextProvider.appStartTime = null;
            AnalyticsTracker t = new AnalyticsTracker().setCategory("Startup").setLabel("firstLaunch="+firstLaunch);
            t.timing("ApplicationStartup", Math.max(0, elapsedMilli)); //allow for clock changes
        }
    }

    /**
     * The result arrives on some callback thread and is moved to the UI thread before it is
     * handled.
     */
    private void checkPlayServices() {
        new PlayServicesChecker(this).checkAsync(new BooleanCallback() {
            @Override
            public void onResult(final boolean b) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPlayServicesChecked(b);
                    }
                });
            }
        });
    }

    /**
     * The repaired flag only feeds the analytics dimension; the decision uses isAvailable. If Play
     * services are unavailable, the error dialog is shown and startup stops, unless debug is on
     * and the skip setting is off; in that case a toast shows the error code and startup
     * continues.
     */
    private void onPlayServicesChecked(boolean repaired) {
        new AnalyticsTracker().setCategory("Startup").setLabel(AnalyticsUtils.getSessionId()).dimension(72, repaired ? "yes" : "no").setEvent("PlayServicesCheck");

        if (!PlayServicesManager.getInstance().isAvailable()) {
            if (!AppSettings.getInstance().isDebug() || new DebugSettings().isPlayServicesSkipped()) {
                showPlayServicesError();
                return;
            } else {
                String playServicesStatus = getString(R.string.GooglePlayServicesDebug, PlayServicesManager.getInstance().getErrorCode());
                Toast.makeText(this, playServicesStatus, Toast.LENGTH_LONG).show();
                Logger.e(TAG, "Google Play Services Disabled (" + PlayServicesManager.getInstance().getErrorCode() + ")");
            }
        }
        new AnalyticsTracker().setCategory("Startup").setLabel(AnalyticsUtils.getSessionId()).setEvent("PlayServicesOk");
        startupState.markPlayServicesChecked();
        runNextTask(true);
    }

    /**
     * Nothing is shown if the screen is finishing. Dismissing the dialog exits the app, and so
     * does the case where no dialog is available for the status code.
     */
    private void showPlayServicesError() {
        if (!isFinishing()) {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(PlayServicesManager.getInstance().getStatusCode(), this, GOOGLE_PLAY_ACTIVITY);
            if (dialog != null) {
                new AnalyticsTracker().setCategory("Startup").setLabel(AnalyticsUtils.getSessionId()).setEvent("PlayServicesBad");
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        new AnalyticsTracker().setCategory("Startup").setLabel(AnalyticsUtils.getSessionId()).setEvent("PlayServicesNotRepaired");
                        exitApp();
                    }
                });
                dialog.show();
            } else {
                exitApp();
            }
        }
    }

    /**
     * The spinner appears only while the repo loads are not yet marked complete.
     */
    private void showProgressIfNotReady() {
        if (!startupState.isReposLoaded())
            showProgressBar();
    }

    @Override
    public void showProgressBar() {
        if (progressSpinner != null) {
            progressSpinner.setAlpha(0f);
            progressSpinner.setVisibility(View.VISIBLE);
            progressSpinner.animate().alpha(1f).setDuration(200L).setInterpolator(ViewUtils.interpolator).setListener(null).start();
        }
    }

    @Override
    public void hideProgressBar() {
        if (progressSpinner != null) {
            if (progressSpinner.getAlpha() == 1f) {
                progressSpinner.animate().alpha(0f).setDuration(200L).setInterpolator(ViewUtils.interpolator).setListener(
                        new ViewUtils.AnimationAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressSpinner.setVisibility(View.GONE);
                            }
                        }).start();
            } else {
                progressSpinner.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDebugDialogFinished(boolean isCredentialsDirty) {
        finish();
    }

    @Override
    public void onPermissionGranted(PermissionsChecker.PermissionType type) {
        if (type == PermissionsChecker.PermissionType.LOCATION) {
            Logger.d(TAG, "User granted location permission, setting the search location");

            LocationManager.getInstance().chooseDefault();
            startupState.markLocationChosen();
            runNextTask(true);
        }
    }

    @Override
    public void onPermissionResult(PermissionsChecker.PermissionType type, boolean askAgain) {
        if (type == PermissionsChecker.PermissionType.LOCATION) {
            Logger.d(TAG, "User denied location permission, not setting the search location");

            startupState.markLocationChosen();
            runNextTask(true);
        }
    }

    @Override
    public void onRationaleNeeded(PermissionsChecker.PermissionType type) {
    }

    private void launchHomeWithTransition() {
        // Runs in the background so the stored year class can be read before the animation starts.
        new DeviceYearClassTask().execute();
    }

    /**
     * doInBackground reads or computes the year class off the UI thread; onPostExecute then starts
     * the logo animation on the UI thread.
     */
    private class DeviceYearClassTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            return loadDeviceYearClass(params);
        }

        @Override
        protected void onPostExecute(Integer result) {
            animateAndLaunch(result);
        }

        /**
         * Uses the value cached under "deviceYearClass". -1 means missing, so it computes the
         * value with DeviceClass and stores it; a computed -1 is stored too and recomputed next
         * time. On an exception, it logs and returns whatever value it had reached, -1 if none.
         */
        protected Integer loadDeviceYearClass(Void... params) {
            int deviceYearClass = -1;
            try {
                SharedPreferences prefs = getSharedPreferences("EbayPrefs", 0);
                if (prefs.contains("deviceYearClass")) {
                    deviceYearClass = prefs.getInt("deviceYearClass", -1);
                }
                if (deviceYearClass == -1) {
                    deviceYearClass = DeviceClass.getYearClass(getApplicationContext());
                    SharedPreferences.Editor sharedEidtor = prefs.edit();
                    sharedEidtor.putInt("deviceYearClass", deviceYearClass);
                    sharedEidtor.apply();
                }
            } catch (Exception e) {
                Logger.e(TAG, "YearClass: Couldn't get year");
            }
            return deviceYearClass;
        }

        /**
         * Cancel is handled as end, and the animationEnded flag makes sure the launch, timing
         * report and finish happen only once even if both callbacks fire.
         */
        protected void animateAndLaunch(Integer deviceYearClass) {
            Animator.AnimatorListener onAnimationFinished = new Animator.AnimatorListener() {

                private boolean animationEnded = false;

                @Override
                public void onAnimationStart(Animator animation) {
                    //no implementation
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!animationEnded) {
                        animationEnded = true;
                        startActivity(launchIntent);
                        reportStartupTiming();
                        finish();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    //no implementation
                }
            };

            // The year class, possibly -1, is passed to StartupFlow along with the logo and the
            // listener that launches Home.
            startupFlow.animateProductLogo(productLogo, onAnimationFinished, deviceYearClass);
        }
    }
}
