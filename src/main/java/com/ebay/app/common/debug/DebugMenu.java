/*
 * Builds a list dialog with one entry for each Firebase A/B test in the registry, followed by one
 * entry for the Remote Config values. Tapping a test opens its override dialog, keyed by the
 * test's Firebase key. Tapping the last entry opens the values dialog. OK tells the hosting
 * activity that the menu closed, if the activity implements Listener.
 */
package com.ebay.app.common.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestRegistry;
import com.ebay.app.abTesting.firebase.BaseFirebaseAbTest;
import com.ebay.app.abTesting.firebase.FirebaseAbTestOverrideDialog;
import com.ebay.app.abTesting.firebase.FirebaseConfigValuesDialog;
import com.ebay.app.common.fragments.dialogs.BaseDialogFragment;

import java.util.List;

/**
 * The debug builds' menu of QA settings: an override of each A/B test, and the Remote Config
 * values; closing it tells the listening screen.
 */
public class DebugMenu extends BaseDialogFragment {
    public interface Listener {
        void onDebugDialogFinished(boolean isCredentialsDirty);
    }

    /**
     * The context is not used; each call returns a new menu.
     */
    public static DebugMenu getInstance(Context context) {
        return new DebugMenu();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<BaseFirebaseAbTest> tests = AbTestRegistry.getInstance().getFirebaseTests();
        // One slot more than the tests, for the config values entry: with three tests the array
        // has four items and index 3 is the values entry.
        String[] items = new String[tests.size() + 1];
        for (int i = 0; i < tests.size(); i++) {
            items[i] = getString(R.string.debug_menu_ab_test, tests.get(i).getFirebaseKey());
        }
        items[tests.size()] = getString(R.string.debug_menu_config_values);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.debug_menu_title)
                .setItems(items, (d, which) -> {
                    // Indexes below the test count map straight to the test at that position,
                    // matching how items was filled.
                    if (which < tests.size()) {
                        FirebaseAbTestOverrideDialog.Companion.newInstance(tests.get(which).getFirebaseKey()).show(getParentFragmentManager(), "abTestOverride");
                    } else {
                        FirebaseConfigValuesDialog.Companion.newInstance().show(getParentFragmentManager(), "firebaseConfigValues");
                    }
                })
                .setPositiveButton(R.string.OK, (d, which) -> {
                    // The menu passes false for isCredentialsDirty.
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onDebugDialogFinished(false);
                    }
                })
                .create();
    }
}
