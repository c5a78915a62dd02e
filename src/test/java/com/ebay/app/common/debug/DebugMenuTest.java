/*
 * Before each test, this marks the application debuggable, builds the splash from the package's
 * launcher intent against a local API server, and triple-clicks the splash root view to open the
 * debug menu. The menu is the latest AlertDialog. tapMenuItem clicks one of its rows and returns
 * the dialog fragment that row opens, looked up by tag. One test overrides the post-car-ad
 * shortcut A/B test to group B and reads the result back from AbTestRegistry. The other opens the
 * remote config values dialog.
 */
package com.ebay.app.common.debug;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.abTesting.AbTestRegistry;
import com.ebay.app.abTesting.firebase.PostCarAdShortcutAbTest;
import com.ebay.app.common.activities.SplashScreenActivity;
import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.networking.api.DefaultClassifiedsApiConstants;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A debug build's splash: a triple tap opens the debug menu; an A/B test's override there changes what the test reports. */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
    private ClassifiedsApiServer server;
    private FragmentActivity splash;

    @Before
    public void openTheDebugMenu() throws Exception {
        server = ClassifiedsApiServer.start(0);
        ClassifiedsApiConstants.setInstance(new DefaultClassifiedsApiConstants(server.getBaseUrl()));
        Application app = ApplicationProvider.getApplicationContext();
        // The flag is set on the application info before the activity is built, so the splash sees
        // a debuggable app during setup.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();

        // Three clicks in a row open the menu. idle() then runs the posted work, so the dialog
        // exists before any test starts.
        View root = splash.findViewById(R.id.splash_screen_root_view);
        root.performClick();
        root.performClick();
        root.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private DialogFragment tapMenuItem(int position, String tag) {
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // performItemClick needs a row view, so the adapter builds one for that position. The
        // position is passed as both position and id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the fragment transaction commit; before that, findFragmentByTag finds
        // nothing.
        return (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void abTestOverrideChangesWhatTheTestReports() {
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A/B test: sPostCarAdShortcutTest", menu.getListView().getAdapter().getItem(0));
        // With no override in place, the test reports that the shortcut is hidden.
        assertFalse(((PostCarAdShortcutAbTest) AbTestRegistry.getInstance().getFirebaseTest("sPostCarAdShortcutTest")).shouldShowPostAdShortCut());

        View override = tapMenuItem(0, "abTestOverride").requireView();
        Spinner status = override.findViewById(R.id.spinner_status);
        assertEquals("off", status.getSelectedItem());
        // This selects spinner position 2, the index of "bOn" in the listed order.
        status.setSelection(Arrays.asList("aOn", "aTracking", "bOn").indexOf("bOn"));
        override.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        PostCarAdShortcutAbTest test = (PostCarAdShortcutAbTest) AbTestRegistry.getInstance().getFirebaseTest("sPostCarAdShortcutTest");
        assertTrue(test.isGroupB());
        assertTrue(test.shouldShowPostAdShortCut());
        // The override is kept in the AbTestOverrides singleton and outlives this test. Clearing
        // it stops group B from leaking into other tests.
        AbTestOverrides.INSTANCE.clearBucketOverride("sPostCarAdShortcutTest");
    }

    @Test
    public void remoteConfigValuesOpenFromTheMenu() {
        DialogFragment values = tapMenuItem(1, "firebaseConfigValues");
        assertNotNull(values.requireView().findViewById(R.id.firebase_values_container));
        // The check is on the dialog actually showing, not just the fragment existing.
        assertTrue(values.getDialog().isShowing());
    }
}
