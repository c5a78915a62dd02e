/*
 * A base for list screens over a RecyclerView. Taps on rows reach onClick, and subclasses override
 * it for their own screens. When the adapter is a BaseRecyclerViewAdapter in MULTIPLE activation
 * mode, a long press starts an action mode. While that mode is open, taps toggle row activation,
 * and ending the mode clears every row. The remaining helpers pass progress, navigation and menu
 * requests to the hosting activity, and they do nothing when the activity is not of the expected
 * type or is gone.
 */
package com.ebay.app.common.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ebay.app.common.activities.ActivityNavigator;
import com.ebay.app.common.activities.BaseActivity;
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter;
import com.google.android.material.snackbar.Snackbar;

/**
 * A fragment showing a list: taps go to {@link #onClick(int)}; a long press on a list whose rows can be
 * selected starts the selection (an action mode whose menu the subclass makes), in which taps select.
 */
public class BaseListFragment<A extends RecyclerView.Adapter> extends BaseFragment
        implements BaseRecyclerViewAdapter.ItemClickListener, ActionMode.Callback {
    protected RecyclerView mRecyclerView;
    protected A mRecyclerAdapter;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Snackbar mSnackbar;
    /**
     * Non-null only while a selection runs. It decides whether a tap selects a row or opens it.
     */
    private ActionMode mActionMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's options menu callbacks are not called.
        setHasOptionsMenu(true);
    }

    /**
     * Subclasses must assign mSwipeRefreshLayout before calling this. Pull-to-refresh is enabled
     * only where allowSwipeRefresh returns true, so by default it is turned off.
     */
    protected void setupRecyclerView() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(allowSwipeRefresh());
        }
    }

    protected boolean allowSwipeRefresh() {
        return false;
    }

    protected void onClick(int position) {
    }

    @Override
    public void onItemClick(View view, int position) {
        // A negative position, such as RecyclerView.NO_POSITION for a row that is being removed,
        // is ignored.
        if (position < 0) {
            return;
        }
        // The cast holds because mActionMode is set only in onItemLongPressed, after the adapter
        // has been checked to be a BaseRecyclerViewAdapter.
        if (mActionMode != null) {
            ((BaseRecyclerViewAdapter) mRecyclerAdapter).toggleActivation(position);
        } else {
            onClick(position);
        }
    }

    @Override
    public void onItemLongPressed(int position) {
        // Lists that are not in MULTIPLE activation mode ignore long presses entirely.
        if (position >= 0 && mRecyclerAdapter instanceof BaseRecyclerViewAdapter
                && ((BaseRecyclerViewAdapter) mRecyclerAdapter).getActivationMode() == BaseRecyclerViewAdapter.ActivationMode.MULTIPLE) {
            // A long press during a running selection does not start a second mode. It only
            // toggles its row.
            if (mActionMode == null) {
                // The host activity must be an AppCompatActivity, or this cast throws.
                mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(this);
            }
            ((BaseRecyclerViewAdapter) mRecyclerAdapter).toggleActivation(position);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the mode start. Subclasses override this to fill in the menu.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false means the menu is not changed when the mode is shown again.
        return false;
    }

    /** An action on the selected rows ends the selection. */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Finishing the mode calls onDestroyActionMode, which clears the selection.
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The mode is cleared first so that taps go to onClick again. After that, every row is
        // deactivated.
        mActionMode = null;
        BaseRecyclerViewAdapter adapter = (BaseRecyclerViewAdapter) mRecyclerAdapter;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.setActivated(i, false);
        }
    }

    /**
     * A null title leaves the action bar's title unchanged.
     */
    public String getActionBarTitle() {
        return null;
    }

    /** The screen's action bar shows the fragment's title, where it has one. */
    public void updateActionBarTitle() {
        if (getActivity() instanceof AppCompatActivity && getActionBarTitle() != null
                && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActionBarTitle());
        }
    }

    public void showProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressBar();
        }
    }

    public void hideProgressBar() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgressBar();
        }
    }

    /**
     * A network failure is shown as the activity's snackbar, not as a dialog.
     */
    protected void startNetworkFailureDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showNoNetworkSnackBar();
        }
    }

    protected void gotoLoginActivity(Class<?> target) {
        if (getActivity() instanceof ActivityNavigator) {
            ((ActivityNavigator) getActivity()).gotoLoginActivity(target, null);
        }
    }

    protected void gotoActivity(android.content.Intent intent) {
        startActivity(intent);
    }

    /**
     * requireContext throws if the fragment is not attached.
     */
    protected int getColor(int colorRes) {
        return ContextCompat.getColor(requireContext(), colorRes);
    }

    protected Drawable getDrawable(int drawableRes) {
        return ContextCompat.getDrawable(requireContext(), drawableRes);
    }

    /**
     * Both this method and finish do nothing once the fragment has lost its activity.
     */
    protected void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    protected void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Back to the screen this one came from. */
    protected void goToParentActivity() {
        // Going to the parent only finishes the activity, so popStack does the same.
        finish();
    }

    public void popStack() {
        goToParentActivity();
    }
}
