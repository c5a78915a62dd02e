package com.ebay.app.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ebay.app.R;
import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.permissions.PermissionsChecker;
import com.ebay.app.userAccount.login.activities.LoginActivity;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The app's screen base: its layout (a toolbar and the content container R.id.content unless the
 * screen names its own), the first fragment, the title, the progress bar, Up navigation (the
 * drawer's button on a top-level screen), the
 * intent's "args" bundle and permission results handed to PermissionsChecker.
 */
public abstract class BaseActivity extends DrawerActivity {
    public static final String TAG = BaseActivity.class.getSimpleName();
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected Toolbar mActionBarToolbar;
    /** True until the screen's first layout pass is done; screens clear it when they set up. */
    protected boolean mFirstPass = true;
    private boolean mResumed;
    private String mDeeplinkPath;
    private final CompositeDisposable mRxDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getActivityLayoutResId();
        if (layout != 0) {
            setContentView(layout);
            mActionBarToolbar = findViewById(R.id.toolbar);
            configureSupportActionBar();
            updateDrawerIndicator();
            setupAppBarLayout();
            if (savedInstanceState == null && findViewById(R.id.content) != null) {
                Fragment fragment = getInitialFragment();
                if (fragment != null) {
                    if (fragment.getArguments() == null) {
                        fragment.setArguments(getArguments());
                    }
                    getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getName()).commit();
                }
            }
        }
    }

    /** The toolbar as the action bar, with Up and the screen's title. */
    protected void configureSupportActionBar() {
        if (mActionBarToolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(mActionBarToolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isHomeAsUpEnabled());
            actionBar.setHomeButtonEnabled(isHomeButtonEnabled());
            actionBar.setDisplayShowTitleEnabled(isShowTitleEnabled());
            updateActionBarTitle();
        }
    }

    /** On a top-level screen the toolbar's home button is the drawer's. */
    @Override
    protected void updateDrawerIndicator() {
        if (getSupportActionBar() != null && atTopLevelScreen()) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_24dp);
        }
    }

    protected boolean isHomeButtonEnabled() {
        return isHomeAsUpEnabled();
    }

    protected boolean isShowTitleEnabled() {
        return true;
    }

    protected void updateActionBarTitle() {
        String title = getActivityTitle();
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    protected int getStatusBarColorResId() {
        return R.color.primaryDark;
    }

    /** Opens a screen of the app. */
    public void gotoActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    public boolean isActivityResumed() {
        return mResumed;
    }

    /** Opened from a deep link (or a trampoline that passes one on). */
    protected boolean isLoadedFromDeeplink() {
        Intent intent = getIntent();
        return intent != null && (intent.getBooleanExtra("com.ebay.app.DeepLink", false) || intent.hasExtra("isDeeplinkActivity"));
    }

    /** Carries the deep link's path (for tracking) into an intent the screen opens. */
    protected void buildIntentWithDeeplinkPath(Intent intent) {
        String path = mDeeplinkPath != null ? mDeeplinkPath : getIntent().getStringExtra("EcgDeeplinkPathForGa");
        if (path != null) {
            intent.putExtra("EcgDeeplinkPathForGa", path);
        }
    }

    protected void clearDeeplinkPath() {
        mDeeplinkPath = null;
        getIntent().removeExtra("EcgDeeplinkPathForGa");
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
    }

    @Override
    protected void onPause() {
        mResumed = false;
        super.onPause();
    }

    /** The screen's layout; 0 where the screen sets its own. */
    protected int getActivityLayoutResId() {
        return R.layout.base_activity;
    }

    protected BaseFragment getInitialFragment() {
        return null;
    }

    /** Shows the shadow above the screen's bottom (a sticky banner shows there), where the layout has one. */
    protected void showBottomShadow() {
        View shadow = findViewById(R.id.bottom_shadow);
        if (shadow != null) shadow.setVisibility(View.VISIBLE);
    }

    protected void hideBottomShadow() {
        View shadow = findViewById(R.id.bottom_shadow);
        if (shadow != null) shadow.setVisibility(View.GONE);
    }

    /** The toolbar's navigation icon; 0 for the default. */
    protected int getNavigationIcon() {
        return 0;
    }

    protected String getActivityTitle() {
        return null;
    }

    /** The toolbar shows its home button: Up, or the drawer's on a top-level screen. */
    protected boolean isHomeAsUpEnabled() {
        return true;
    }

    /** Shows the fragment in the content container, in place of all the screen's fragments. */
    protected void replaceStack(Fragment fragment) {
        getSupportFragmentManager().popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, fragment.getClass().getName()).commit();
    }

    /** The arguments the screen was opened with (the intent's "args" bundle, else its extras). */
    public Bundle getArguments() {
        Intent intent = getIntent();
        if (intent == null) {
            return new Bundle();
        }
        Bundle args = intent.getBundleExtra("args");
        if (args == null) {
            args = intent.getExtras() != null ? new Bundle(intent.getExtras()) : new Bundle();
        }
        return args;
    }

    /** The container of the screen's content (R.id.content), where a screen without a fragment puts its views. */
    public View getMainContentView() {
        return findViewById(R.id.content);
    }

    public View getRootView() {
        View content = findViewById(R.id.content);
        return content != null ? content : getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public View getDecorView() {
        return getWindow().getDecorView();
    }

    /** Fades the toolbar's title (0 hidden, 1 shown). */
    public void setTitleAlpha(float alpha) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (toolbar.getChildAt(i) instanceof android.widget.TextView) {
                    toolbar.getChildAt(i).setAlpha(alpha);
                }
            }
        }
    }

    public void showProgressBar() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    /** Progress over a screen that takes no input meanwhile. */
    public void showBlockingProgressBar() {
        showProgressBar();
        getRootView().setEnabled(false);
    }

    public void hideBlockingProgressBar() {
        hideProgressBar();
        getRootView().setEnabled(true);
    }

    /** Sets the app bar up (its toolbar); screens show or hide it here. */
    protected void setupAppBarLayout() {
    }

    protected void showAppBar() {
        if (mActionBarToolbar != null) {
            mActionBarToolbar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideAppBar() {
        if (mActionBarToolbar != null) {
            mActionBarToolbar.setVisibility(View.GONE);
        }
    }

    public void showNoNetworkSnackBar() {
        Snackbar.make(getRootView(), R.string.NoNetworkError, Snackbar.LENGTH_LONG).show();
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void gotoLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Opens the login (its greeting: the message) for a result; after it the target screen, if any,
     * opens with the extras as its arguments.
     */
    public void gotoLoginActivity(Class<?> target, String message, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, LoginActivity.class);
        if (target != null) {
            intent.putExtra("activity", target.getName());
        }
        Bundle args = extras != null ? new Bundle(extras) : new Bundle();
        if (message != null) {
            args.putString("greeting_message", message);
        }
        intent.putExtra("args", args);
        startActivityForResult(intent, requestCode);
    }

    /** Work that ends with the screen. */
    public void addRxDisposable(Disposable disposable) {
        mRxDisposables.add(disposable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (atTopLevelScreen()) {
                toggleLeftDrawer();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionsChecker.getInstance().isValidOrdinal(requestCode)) {
            PermissionsChecker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        mRxDisposables.clear();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void startActivityWithAnimations(Intent intent, int enterAnimation, int exitAnimation) {
        startActivity(intent);
        overridePendingTransition(enterAnimation, exitAnimation);
    }
}
