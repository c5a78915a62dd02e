/*
 * Runs SimplePostActivity against a local stub API server: each test launches the app at the
 * server's URL, signs in and opens the screen for category 102, usually after picking a gallery
 * photo through ImagePickerActivity. The helpers nextForResult and back act out a start-for-result
 * round trip: they take the recorded intent, build the target activity, let it finish, then pass
 * its result code and intent back to the caller. The PostAdModel singleton is cleared before each
 * test so no ad carries over, and any opened screen and the server are shut down after.
 */
package com.ebay.app.postAd.simplePost;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.R;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.imagepicker.ImagePickerActivity;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.search.activities.LocationSearchActivity;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static ca.elnelix.DartSideKt.runMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera-first post (SimplePostActivity): nothing in this version opens it, so the test opens it
 * as a caller would, for a category, with the user signed in from the start.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePostTest {
    private ClassifiedsApiServer server;
    private ActivityController<SimplePostActivity> screen;

    @Before
    public void startServer() throws Exception {
        // The base URL used later comes from getBaseUrl, not from this port argument.
        server = ClassifiedsApiServer.start(0);
        PostAdModel.getInstance().clear();
    }

    @After
    public void stopServer() {
        // The screen is still null when a test fails before open is called.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        server.stop();
    }

    /** Opens the screen the activity asked for, plays the user's part there and hands its result back. */
    private static Activity nextForResult(Activity from, Class<? extends Activity> expected, ShadowActivity.IntentForResult[] asked) {
        // Takes the next start-for-result that the shadow recorded; it goes into the one-element
        // array so back can later answer that same request.
        asked[0] = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(expected.getName(), asked[0].intent.getComponent().getClassName());
        // setup moves the new activity through create, start and resume, so its views exist before
        // the test clicks them.
        return Robolectric.buildActivity(expected, asked[0].intent).setup().get();
    }

    private static void back(Activity to, ShadowActivity.IntentForResult asked, Activity from) throws Exception {
        // The child must have called finish, or its result code and intent would not be final yet.
        assertTrue(from.isFinishing());
        // Delivers the child's result to the caller's onActivityResult together with the intent
        // that was originally sent.
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        StartApp.settle(3000);   // the roll's fade and the Continue button's delayed show
    }

    /** The gallery: the picker asks the system's gallery, copies the picture and hands it back. */
    private static void pickFromGallery(SimplePostActivity post) throws Exception {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        post.findViewById(R.id.gotoGalleryButton).performClick();
        Activity picker = nextForResult(post, ImagePickerActivity.class, asked);
        // The picker starts the system's content picker for result; Robolectric only records that
        // call, and the test answers it below.
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // A real temporary file, so the picker has something to copy from its file Uri.
        File photo = File.createTempFile("radio", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Answers the picker's request as the gallery would, with RESULT_OK and the file's Uri as
        // data.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        back(post, asked[0], picker);
    }

    private SimplePostActivity open(Activity home) {
        // Grants camera and storage access on the shadow application before the activity is built,
        // so permission checks made during setup find them granted.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Bundle args = new Bundle();
        args.putString("categoryId", "102");
        // The category goes inside a Bundle under the "args" extra; the last test checks that the
        // posted ad carries category 102.
        screen = Robolectric.buildActivity(SimplePostActivity.class, new Intent(home, SimplePostActivity.class).putExtra("args", args)).setup();
        SimplePostActivity post = screen.get();
        // Robolectric keeps the window hidden, and a layout transition (which shows the form) runs only in a shown one
        ReflectionHelpers.setField(ReflectionHelpers.getField(post.getWindow().getDecorView(), "mAttachInfo"), "mWindowVisibility", View.VISIBLE);
        return post;
    }

    @Test
    public void backWithAPictureAsksToKeepTheDraftAndDeleteDropsIt() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        // Sign-in happens before open, so the screen starts with a signed-in user.
        UserAccountManager.getInstance().logIn("501", "token");
        SimplePostActivity post = open(home);
        post.onBackPressed();
        assertTrue(post.isFinishing());   // nothing to keep
        // The first instance is torn down before a second one is opened into the same screen
        // field.
        screen.pause().stop().destroy();

        post = open(home);
        pickFromGallery(post);
        post.onBackPressed();
        // The back press with a picture shows a dialog instead of finishing; the test takes the
        // latest dialog and expects the keep-draft title.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(post.getString(R.string.keepDraft), shadowOf(ask).getTitle().toString());
        // The negative button is the choice that throws the draft away.
        ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        // Work the click posts to the main looper runs only when the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(post.isFinishing());
        // After that choice the shared model's ad holds no pictures.
        assertTrue(PostAdModel.getInstance().getAd().getPictures().isEmpty());
    }

    @Test
    public void postThatTheServerCannotTakeSaysSo() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        SimplePostActivity post = open(home);
        pickFromGallery(post);
        post.findViewById(R.id.continueButton).performClick();
        // Lets the controls' layout transition finish so the title and description fields can be
        // filled.
        StartApp.settle(1500);
        ((EditText) post.findViewById(R.id.titleText)).setText("Vintage radio");
        ((EditText) post.findViewById(R.id.descriptionText)).setText("Works well, with its power cord.");
        // The server is stopped after the form is filled but before the post is sent, so the
        // upload cannot reach it.
        server.stop();
        post.findViewById(R.id.finishPost).performClick();
        // Tapping finishPost only records a service start in Robolectric; the test builds
        // PostAdService from that intent and runs its start command itself.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        Robolectric.buildService(PostAdService.class, started).create().startCommand(0, 1);
        runMainLooperUntil(4000, () -> post.findViewById(com.google.android.material.R.id.snackbar_text) != null);   // the clock stands, so the snackbar stays
        TextView shown = post.findViewById(com.google.android.material.R.id.snackbar_text);
        // The error shown is the no-network message.
        assertEquals(post.getString(R.string.NoNetworkError), shown.getText().toString());
    }

    @Test
    public void pictureFromTheGalleryTitleAndLocationArePostedAndTheServerHasTheAd() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        SimplePostActivity post = open(home);
        // Before any picture is picked, Continue is invisible.
        assertEquals(View.INVISIBLE, post.findViewById(R.id.continueButton).getVisibility());

        pickFromGallery(post);
        // A picked picture brings up both the Continue button and the image roll.
        assertEquals(View.VISIBLE, post.findViewById(R.id.continueButton).getVisibility());
        assertEquals(View.VISIBLE, post.findViewById(R.id.postImageRollHolder).getVisibility());

        post.findViewById(R.id.continueButton).performClick();
        StartApp.settle(1500);   // the controls' layout transition
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_confirmation_controls).getVisibility());
        ((EditText) post.findViewById(R.id.titleText)).setText("Vintage radio");
        ((EditText) post.findViewById(R.id.descriptionText)).setText("Works");
        ((EditText) post.findViewById(R.id.priceText)).setText("45");

        // the location: the place tree, a level down (back goes up again), then "Use this location"
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        post.findViewById(R.id.postLocation).performClick();
        Activity locations = nextForResult(post, LocationSearchActivity.class, asked);
        ListView places = locations.findViewById(R.id.location_map_places);
        TextView shown = locations.findViewById(R.id.location_map_current);
        // The label first shows the top level; it is kept so the test can check that back returns
        // to it.
        String country = shown.getText().toString();
        // Tapping the first place moves one level down the tree.
        shadowOf(places).performItemClick(0);
        locations.onBackPressed();
        assertEquals(country, shown.getText().toString());
        // Back inside the location screen goes up a level and does not close it.
        assertTrue(!locations.isFinishing());
        shadowOf(places).performItemClick(0);
        // After going down again the label names the chosen place, which must then show on the
        // post form.
        String place = ((TextView) locations.findViewById(R.id.location_map_current)).getText().toString();
        locations.findViewById(R.id.location_map_use).performClick();
        back(post, asked[0], locations);
        assertEquals(place, ((TextView) post.findViewById(R.id.postLocationText)).getText().toString());

        // a description under the minimum shows its error and posts nothing
        post.findViewById(R.id.finishPost).performClick();
        // "Works" has 5 characters, under the 10 required, so the field shows the error and no
        // service is started.
        assertEquals("Enter at least 10 characters", String.valueOf(((EditText) post.findViewById(R.id.descriptionText)).getError()));
        ((EditText) post.findViewById(R.id.descriptionText)).setText("Works well, with its power cord.");
        post.findViewById(R.id.finishPost).performClick();
        // With a valid description the post does start PostAdService.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(PostAdService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PostAdService.class, started).create().startCommand(0, 1);
        // Polls at most 40 times at 250 ms each, which is up to 10 seconds of settling, until the
        // completion view appears.
        for (int i = 0; i < 40 && post.findViewById(R.id.post_complete_view).getVisibility() != View.VISIBLE; i++) {
            StartApp.settle(250);
        }
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_complete_view).getVisibility());

        // Asks the stub server directly through ApiProxy, so the checks are on what the server
        // stored, not on the screen.
        List<Ad> found = new ApiProxy().search2(Map.of("q", "radio"), 0, 20).execute().body().getAdList();
        // Exactly one ad matches, so the post was sent only once.
        assertEquals(1, found.size());
        Ad posted = new ApiProxy().getAdDetails2(new Ad(found.get(0).getId()), null).execute().body();
        assertEquals("Vintage radio", posted.getTitle());
        assertEquals("102", posted.getCategoryId());
        // The single picture is the one picked from the gallery.
        assertEquals(1, posted.getPictures().size());
    }
}
