/*
 * End-to-end Robolectric tests that post, edit and pay for ads through the real screens against a
 * ClassifiedsApiServer started before each test and stopped after it. Each test clicks through the
 * UI, then plays the system's part by hand: it builds the activities the app asked to start from
 * their recorded intents, hands back their results and runs PostAdService from its recorded start.
 * It then asks the server through ApiProxy what was saved. The PostAdModel singleton is cleared
 * before each test, and the home field lets openPost reuse one launched, signed-in home screen
 * within a test.
 */
package com.ebay.app.postAd.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.ebay.app.R;
import com.ebay.app.barcode.BarcodeGraphic;
import com.ebay.app.barcode.BarcodeTrackerFactory;
import com.ebay.app.barcodereader.activities.BarcodeCaptureActivity;
import com.ebay.app.barcodereader.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import com.ebay.app.postAd.dialogs.CarProofDialog;
import com.ebay.app.common.activities.SplashScreenActivity;
import com.ebay.app.common.data.ApiProxy;
import com.ebay.app.common.fragments.dialogs.CategoryFilterDialog;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.common.models.ad.Ad;
import com.ebay.app.common.widgets.MaterialEditText;
import com.ebay.app.featurePurchase.FeaturePurchaseTest;
import com.ebay.app.featurePurchase.activities.PostFlowFeaturePurchaseActivity;
import com.ebay.app.myAds.activities.MyAdsActivity;
import com.ebay.app.postAd.transmission.PostAdService;
import com.ebay.app.postAd.fragments.dialogs.PostAdDraftSelectionDialog;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.views.AdPictureView;
import com.ebay.app.postAd.views.PostAdCategoryView;
import com.ebay.app.postAd.views.SquareCellsDragGridLayout;
import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;
import com.ebay.app.stubserver.PayFlowServer;
import com.ebay.app.userAccount.UserAccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static ca.elnelix.DartSideKt.runMainLooperUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting an ad from Home's Post button, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PostAdFlowTest {
    /**
     * One server per test; every launch and every ApiProxy check in that test uses its base URL.
     */
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
        // PostAdModel is a singleton that outlives a test in the same JVM, so without this clear
        // one test's ad would carry into the next.
        PostAdModel.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, signed in, then its Post button: the post screen as the system opens it. */
    private Activity home;

    /**
     * Launches home and signs in as user "501" only while the home field is null, so later calls
     * in the same test reuse that session. It then clicks the Post button, checks that the
     * recorded intent targets PostActivity, builds that activity through setup and idles the main
     * looper so its posted work runs before the caller looks at views.
     */
    private ActivityController<PostActivity> openPost() throws Exception {
        if (home == null) {
            home = StartApp.launch(server.getBaseUrl(), 20_000);
            // Tests that need another user assign home and log in themselves before calling
            // openPost, so this default login is skipped for them.
            UserAccountManager.getInstance().logIn("501", "token");
        }
        home.findViewById(R.id.postAdFab).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    /** The system shows the screen's window, as a device does once it is resumed: its views hear it, and so do views attached later (Robolectric's window stays hidden). */
    private static void windowShown(Activity activity) {
        // Sets the visibility inside the root's attach info so views attached later also see a
        // visible window; the dispatch then tells the views already attached.
        Object attachInfo = ReflectionHelpers.getField(activity.getWindow().getDecorView().getViewRootImpl(), "mAttachInfo");
        ReflectionHelpers.setField(attachInfo, "mWindowVisibility", View.VISIBLE);
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** Plays the system's part for the service the app started: created and handed its start. */
    private static void runPostAdService() throws Exception {
        // Takes the recorded start request, which also removes it, so each call handles exactly
        // one started service.
        Intent started = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(PostAdService.class.getName(), started.getComponent().getClassName());
        // Creates the service and delivers its start with flags 0 and start id 1, as the system
        // would, then settles to give its work time to finish before the caller checks the server.
        Robolectric.buildService(PostAdService.class, started).create().startCommand(0, 1);
        StartApp.settle(2000);
    }

    /**
     * Clicks the button and answers the activity-for-result request it must have made with
     * RESULT_OK and the given data. Idling afterwards lets the screen handle the result. If the
     * click started nothing, asked is null and this fails.
     */
    private static void answer(Activity activity, int buttonId, Intent result) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the grid's cells in child order, which is the order the pictures are shown in, and
     * returns each model's local file path.
     */
    private static List<String> shownPictures(SquareCellsDragGridLayout grid) {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            paths.add(((AdPictureView) grid.getChildAt(i)).getModel().getLocalPath());
        }
        return paths;
    }

    @Test
    public void photosFromGalleryAndCameraAreShownReorderedAndRemoved() throws Exception {
        ActivityController<PostActivity> controller = openPost();
        PostActivity post = controller.get();
        // Three bytes, so the copy shown first can be told apart by its size.
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});

        answer(post, R.id.post_ad_gallery, new Intent().setData(Uri.fromFile(picked)));
        // The camera's answer carries a small bitmap under the "data" extra, as a capture with no
        // output file returns it.
        answer(post, R.id.post_ad_camera, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        SquareCellsDragGridLayout grid = post.findViewById(R.id.post_ad_pictures);
        List<String> added = shownPictures(grid);
        assertEquals(2, added.size());
        // The gallery picture was added first and its stored copy keeps the picked file's three
        // bytes.
        assertEquals(3, new File(added.get(0)).length());
        // Gives the thumbnail time to load before it is checked.
        StartApp.settle(500);
        assertThumbnail(grid.getChildAt(1).findViewById(R.id.picture));

        // the camera's picture dragged onto the first cell becomes the main picture
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        // The long click starts the drag. The move and up events go to the grid at 5 px inside the
        // first cell's screen position, which drops the second cell there.
        second.performLongClick();
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0);
            grid.dispatchTouchEvent(event);
        }
        // The two paths have swapped, so the camera picture is now first.
        assertEquals(List.of(added.get(1), added.get(0)), shownPictures(grid));

        // tapped, it shows full screen, where it is deleted
        grid.getChildAt(0).performClick();
        // The tap on the now-first cell (the camera picture) asks for the full-screen activity,
        // which is built here from that request.
        Intent full = shadowOf(post).getNextStartedActivity();
        assertEquals(PostAdFullScreenPictureActivity.class.getName(), full.getComponent().getClassName());
        Activity picture = Robolectric.buildActivity(PostAdFullScreenPictureActivity.class, full).setup().get();
        picture.findViewById(R.id.picture_delete).performClick();
        assertTrue(picture.isFinishing());
        // Pausing and resuming the post screen makes it show the model after the deletion made on
        // the other screen.
        controller.pause().resume();
        // Only the gallery picture remains, and the shared model holds the same path.
        assertEquals(List.of(added.get(0)), shownPictures(grid));
        List<AdPicture> kept = PostAdModel.getInstance().getAd().getPictures();
        assertEquals(added.get(0), kept.get(0).getLocalPath());
    }

    /** The form's details step, shown, with a title whose suggested category (Furniture) is picked. */
    private static PostActivity detailsWithCategory(PostActivity post, String titleText) throws Exception {
        // The window is shown before Next, so the details step's views see a visible window once
        // they are attached.
        windowShown(post);
        post.findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return titleWithSuggestedCategory(post, titleText);
    }

    /** A finger's tap on the view. */
    private static void tap(View view) {
        // Down and up at (5, 5) in the view's own coordinates, sent as touch events rather than
        // performClick, so an EditText takes focus as it does under a finger.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static PostActivity titleWithSuggestedCategory(PostActivity post, String titleText) throws Exception {
        // The title is focused, filled and then left, as a user does, before the suggestions are
        // read.
        EditText title = post.findViewById(R.id.post_ad_title);
        tap(title);
        assertTrue(title.isFocused());
        title.setText(titleText);
        title.clearFocus();
        // Waits for the suggestions fetched for the title; the first one offered is then clicked.
        StartApp.settle(1500);
        ((LinearLayout) post.findViewById(R.id.spoke_content)).getChildAt(0).performClick();
        // Gives the chosen category's details time to load into the form.
        StartApp.settle(1000);
        return post;
    }

    @Test
    public void categoryWhoseDetailsCannotBeLoadedSaysSo() throws Exception {
        PostActivity post = openPost().get();
        windowShown(post);
        post.findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText title = post.findViewById(R.id.post_ad_title);
        tap(title);
        title.setText("Grey armchair");
        title.clearFocus();
        StartApp.settle(1500);
        // Stopping the server after the suggestions arrived but before one is picked makes loading
        // that category's details fail.
        server.stop();
        ((LinearLayout) post.findViewById(R.id.spoke_content)).getChildAt(0).performClick();
        runMainLooperUntil(4000, () -> post.findViewById(com.google.android.material.R.id.snackbar_text) != null);   // the clock stands, so the snackbar stays
        // The snackbar text must be the no-network message.
        assertEquals(post.getString(R.string.NoNetworkError), ((TextView) post.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    /**
     * Done on the address field starts its lookup; idling lets the result reach the field.
     */
    private static void enterAddress(Activity activity, String address) {
        EditText field = activity.findViewById(R.id.universal_address_entry);
        field.setText(address);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view under root showing the text. */
    private static View withText(View root, String text) {
        // Searches depth-first and returns the first view whose text matches exactly, or null when
        // none does; callers that click the result fail on null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tap on a section of the form opens its step, shown. */
    private static void openSpoke(PostActivity post, int spokeId) {
        // The step's views are attached on this click, so the window is shown to them after
        // idling.
        post.findViewById(spokeId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        windowShown(post);
    }

    private static void done(PostActivity post) {
        // Done closes the current step, or leaves it open with field errors when its values are
        // refused.
        post.findViewById(R.id.post_ad_step_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int hintColor(PostActivity post, int spokeId) {
        // The hint's text color turns to post_ad_error when that section is missing something.
        return ((TextView) post.findViewById(spokeId).findViewById(R.id.spoke_hint)).getCurrentTextColor();
    }

    @Test
    public void newAdIsPostedFromThePreviewAndTheServerHasItAndTheNextPostStartsEmpty() throws Exception {
        ActivityController<PostActivity> postScreen = openPost();
        PostActivity post = postScreen.get();
        // The picture is added first so that the details step shows it as a thumbnail.
        answer(post, R.id.post_ad_camera, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        detailsWithCategory(post, "Grey armchair");
        // The first image of the first cell in the details step's scroller.
        assertThumbnail((android.widget.ImageView) ((ViewGroup) ((ViewGroup) post.findViewById(R.id.post_ad_image_scroller)).getChildAt(0)).getChildAt(0));

        openSpoke(post, R.id.post_ad_details_spoke);
        // Picks the "Used" condition.
        withText(post.findViewById(R.id.next_step_section), "Used").performClick();
        done(post);
        openSpoke(post, R.id.post_ad_price_spoke);
        // A new price step starts with the fixed-price type.
        assertEquals("Fixed price", ((TextView) post.findViewById(R.id.price_type_label)).getText().toString());
        ((EditText) post.findViewById(R.id.price_text)).setText("120");
        done(post);
        openSpoke(post, R.id.post_ad_location_contact_spoke);
        enterAddress(post, "12 Queen Street, Toronto");
        // The helper text shows the region the lookup resolved the address to.
        assertEquals("Ontario > Toronto", String.valueOf(((MaterialEditText) post.findViewById(R.id.universal_address_entry)).getHelperText()));
        ((EditText) post.findViewById(R.id.universal_contact_email)).setText("alice@example.com");
        ((EditText) post.findViewById(R.id.universal_contact_phone)).setText("416-555-0199");
        done(post);

        // Each section's summary joins its values with a middle dot.
        assertEquals("I'm offering \u00b7 Used", summary(post, R.id.post_ad_details_spoke));
        assertEquals("$120", summary(post, R.id.post_ad_price_spoke));
        assertEquals("12 Queen Street, Toronto \u00b7 alice@example.com", summary(post, R.id.post_ad_location_contact_spoke));
        ((EditText) post.findViewById(R.id.descriptionEditText)).setText("Comfortable armchair, grey fabric.");
        assertEquals(View.VISIBLE, post.findViewById(R.id.preview_ad_button).getVisibility());
        // The preview is asked for a result, which is forwarded back to the post screen below.
        post.findViewById(R.id.preview_ad_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(PreviewAdDetailsActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<PreviewAdDetailsActivity> previewScreen = Robolectric.buildActivity(PreviewAdDetailsActivity.class, asked.intent).setup();
        StartApp.settle(1000);
        Activity preview = previewScreen.get();
        assertEquals("Grey armchair", ((TextView) preview.findViewById(R.id.ad_details_title)).getText().toString());
        preview.findViewById(R.id.post_ad_button).performClick();
        assertTrue(preview.isFinishing());
        // The preview's own result code goes back to the post screen with no data, and that result
        // is what starts the post.
        shadowOf(post).receiveResult(asked.intent, shadowOf(preview).getResultCode(), null);
        // The preview is torn down before the service runs.
        previewScreen.pause().stop().destroy();
        runPostAdService();

        assertTrue(post.isFinishing());
        // Exactly one hit for "armchair" shows that the ad reached the server once.
        List<Ad> found = new ApiProxy().search2(Map.of("q", "armchair"), 0, 20).execute().body().getAdList();
        assertEquals(1, found.size());
        // The full ad is fetched by id to check what was saved.
        Ad posted = serverAd(found.get(0).getId());
        assertEquals("Grey armchair", posted.getTitle());
        // "101" is the Furniture category id that the suggestion set.
        assertEquals("101", posted.getCategoryId());
        assertEquals("11", posted.getLocationId());
        // Compared as numbers, so "120" and "120.0" both pass.
        assertEquals(120.0, Double.parseDouble(posted.getPriceValue()), 0.001);
        assertEquals("used", posted.getAttributeDataList().get(0).getSelectedOption());
        assertEquals("416-555-0199", posted.getPhoneNumber());
        assertEquals(1, posted.getPictures().size());

        // the posted ad left no draft: the next Post starts empty
        postScreen.pause().stop().destroy();
        StartApp.settle(2500);   // a draft's delayed save
        PostActivity next = openPost().get();
        // No draft dialog is shown, and the new form has no pictures.
        assertNull(next.getSupportFragmentManager().findFragmentByTag(PostAdDraftSelectionDialog.class.getName()));
        assertEquals(0, ((SquareCellsDragGridLayout) next.findViewById(R.id.post_ad_pictures)).getChildCount());
    }

    /** A thumbnail shows: the picture drawn in it. */
    private static void assertThumbnail(android.widget.ImageView thumbnail) {
        // A bitmap drawn in code has no resource id, so any value but the placeholder's shows that
        // a real picture replaced it.
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertTrue(thumbnail.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertTrue(shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);
    }

    private static String summary(PostActivity post, int spokeId) {
        return ((TextView) post.findViewById(spokeId).findViewById(R.id.spoke_summary)).getText().toString();
    }

    @Test
    public void requiredFieldsLeftEmptyOrValuesRefusedShowTheirErrorsAndPostNothing() throws Exception {
        PostActivity post = openPost().get();
        post.findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        windowShown(post);
        // Clears the recorded starts so that the null check below covers only the preview click.
        shadowOf(post).clearNextStartedActivities();
        post.findViewById(R.id.preview_ad_button).performClick();
        // With the form empty, the preview button starts nothing.
        assertNull(shadowOf(post).getNextStartedActivity());
        // Posting an empty form marks the category hint and the title's error instead of posting.
        post.findViewById(R.id.post_ad_button).performClick();
        int error = post.getColor(R.color.post_ad_error);
        assertEquals(error, hintColor(post, R.id.post_ad_category));
        assertEquals(post.getString(R.string.post_ad_title_required), String.valueOf(((EditText) post.findViewById(R.id.post_ad_title)).getError()));

        titleWithSuggestedCategory(post, "Grey armchair");
        ((EditText) post.findViewById(R.id.descriptionEditText)).setText("Comfortable armchair, grey fabric.");
        StartApp.settle(600);
        post.findViewById(R.id.post_ad_button).performClick();
        // With a title, category and description in place, the three remaining sections are still
        // marked as errors.
        assertEquals(error, hintColor(post, R.id.post_ad_details_spoke));
        assertEquals(error, hintColor(post, R.id.post_ad_price_spoke));
        assertEquals(error, hintColor(post, R.id.post_ad_location_contact_spoke));

        openSpoke(post, R.id.post_ad_details_spoke);
        done(post);
        // Done with no condition picked puts Required on the Condition field.
        assertEquals(post.getString(R.string.Required), String.valueOf(((TextView) withText(post.findViewById(R.id.next_step_section), "Condition")).getError()));
        // Back leaves the step without saving, so the next section opens from the form.
        post.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        openSpoke(post, R.id.post_ad_price_spoke);
        EditText price = post.findViewById(R.id.price_text);
        // Text that is not a number is refused as an invalid price.
        price.setText("12 dollars");
        done(post);
        assertEquals(post.getString(R.string.post_ad_price_invalid), String.valueOf(price.getError()));
        post.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        openSpoke(post, R.id.post_ad_location_contact_spoke);
        done(post);
        EditText address = post.findViewById(R.id.universal_address_entry);
        assertEquals(post.getString(R.string.post_ad_location_required), String.valueOf(address.getError()));
        assertEquals(post.getString(R.string.Required), String.valueOf(((EditText) post.findViewById(R.id.universal_contact_email)).getError()));
        // An address the lookup cannot find draws the not-found error, and the two-digit phone
        // draws Required.
        enterAddress(post, "Atlantis");
        ((EditText) post.findViewById(R.id.universal_contact_phone)).setText("12");
        done(post);
        assertEquals(post.getString(R.string.post_ad_location_not_found), String.valueOf(address.getError()));
        assertEquals(post.getString(R.string.Required), String.valueOf(((EditText) post.findViewById(R.id.universal_contact_phone)).getError()));
        // Peek leaves the record in place; after every refusal no service was started.
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedService());
    }

    @Test
    public void editedAdIsSavedOnTheServerThenConfirmed() throws Exception {
        // Edits ad 1001 from My Ads. The editAdIdKey extra makes My Ads start EditAdActivity,
        // which is built here from that recorded intent.
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        Intent link = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle()).putExtra("editAdIdKey", "1001");
        Activity myAds = Robolectric.buildActivity(MyAdsActivity.class, link).setup().get();
        StartApp.settle(1500);
        Activity editor = Robolectric.buildActivity(EditAdActivity.class, shadowOf(myAds).getNextStartedActivity()).setup().get();
        windowShown(editor);

        EditText title = editor.findViewById(R.id.post_ad_title);
        EditText description = editor.findViewById(R.id.descriptionEditText);
        // The editor is filled from the server's copy of ad 1001.
        assertEquals("Three-seat sofa, grey fabric, smoke-free home.", description.getText().toString());
        title.setText("");
        // A description of only a space counts as empty.
        description.setText(" ");
        editor.findViewById(R.id.post_ad_button).performClick();
        assertEquals(editor.getString(R.string.post_ad_title_required), String.valueOf(title.getError()));
        assertEquals(editor.getString(R.string.post_ad_description_required), String.valueOf(description.getError()));
        // Refused fields start no service.
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedService());

        title.setText("Grey fabric sofa, like new");
        description.setText("Three-seat sofa, barely used.");
        StartApp.settle(600);
        editor.findViewById(R.id.post_ad_button).performClick();
        runPostAdService();

        // After the save, the editor starts the edit-complete screen, whose message names the new
        // title.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditCompleteActivity.class.getName(), next.getComponent().getClassName());
        Activity done = Robolectric.buildActivity(EditCompleteActivity.class, next).setup().get();
        assertTrue(((TextView) done.findViewById(R.id.edit_complete_message)).getText().toString().contains("Grey fabric sofa, like new"));
        // Both fields are checked against a fresh fetch from the server.
        assertEquals("Grey fabric sofa, like new", serverAd("1001").getTitle());
        assertEquals("Three-seat sofa, barely used.", serverAd("1001").getDescription());
    }

    @Test
    public void listingTagsAreAddedTypedOrSuggestedCheckedAndSavedWithTheAd() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        Intent link = new Intent(home, MyAdsActivity.class).putExtra("args", new Bundle()).putExtra("editAdIdKey", "1001");
        ActivityController<MyAdsActivity> myAdsScreen = Robolectric.buildActivity(MyAdsActivity.class, link).setup();
        Activity myAds = myAdsScreen.get();
        StartApp.settle(1500);
        ActivityController<EditAdActivity> editorScreen = Robolectric.buildActivity(EditAdActivity.class, shadowOf(myAds).getNextStartedActivity()).setup();
        EditAdActivity editor = editorScreen.get();
        windowShown(editor);

        editor.findViewById(R.id.post_ad_listing_tags_spoke).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = editor.findViewById(R.id.listing_tags_input);
        // "sof" is typed, then the loop polls up to 40 times 200 ms for the suggestion list to
        // appear.
        input.setText("sof");
        ListView suggestions = editor.findViewById(R.id.listing_tags_suggestions);
        for (int i = 0; i < 40 && suggestions.getVisibility() != View.VISIBLE; i++) {
            StartApp.settle(200);
        }
        // Tapping the suggestion adds the tag "sofa".
        tapItem(suggestions, "sofa");
        // A single character draws the two-character minimum error.
        input.setText("x");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TextView error = editor.findViewById(R.id.listing_tags_error);
        assertEquals(editor.getString(R.string.tag_min_2_characters), error.getText().toString());
        // "Sofa" matches "sofa" regardless of case, so it draws the already-added error.
        input.setText("Sofa");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(editor.getString(R.string.tag_already_added), error.getText().toString());
        input.setText("grey fabric");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid tag hides the error.
        assertEquals(View.GONE, error.getVisibility());
        editor.findViewById(R.id.post_ad_step_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The summary lists the tags in the order they were added, joined by a comma and space.
        assertEquals("sofa, grey fabric", ((TextView) editor.findViewById(R.id.post_ad_listing_tags_spoke).findViewById(R.id.spoke_summary)).getText().toString());
        editor.findViewById(R.id.post_ad_button).performClick();
        runPostAdService();
        assertEquals(List.of("sofa", "grey fabric"), serverAd("1001").getListingTags());
        editorScreen.pause().stop().destroy();
        myAdsScreen.pause().stop().destroy();
    }

    @Test
    public void vinScannedFromItsBarcodeIsLookedUpAndFillsTheCarsDetails() throws Exception {
        // Signs in as user "502" before openPost, so openPost reuses this home instead of
        // launching its own.
        home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("502", "token");
        ActivityController<PostActivity> postScreen = openPost();
        PostActivity post = postScreen.get();
        detailsWithCategory(post, "2015 hatchback");
        EditText vin = post.findViewById(R.id.car_vin_item_edittext);
        // Only the chosen car category shows the VIN field.
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_ad_vin).getVisibility());
        vin.setText("1HGFA1652FH12345O");
        // The field refuses the value as soon as it is set.
        assertEquals(post.getString(R.string.vin_invalid), String.valueOf(vin.getError()));
        vin.setText("");

        // With the camera permission granted, the scan button opens the scanner instead of asking
        // for permission.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(android.Manifest.permission.CAMERA);
        post.findViewById(R.id.car_vin_item_scan_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), asked.intent.getComponent().getClassName());
        ActivityController<BarcodeCaptureActivity> scanner = Robolectric.buildActivity(BarcodeCaptureActivity.class, asked.intent).setup();
        // the camera (none here) shows the detector a VIN barcode: its tracker, as the detector's processor makes it
        Barcode barcode = new Barcode();
        barcode.rawValue = "I1HGFA1652FH123456";
        GraphicOverlay<BarcodeGraphic> overlay = scanner.get().findViewById(R.id.graphicOverlay);
        // Makes the tracker as the detector's processor would and reports the barcode as new item
        // 1, which is what a detected barcode sets off.
        new BarcodeTrackerFactory(overlay, scanner.get(), scanner.get()).create(barcode).onNewItem(1, barcode);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner finishes on its own, and its result is forwarded to the post screen.
        assertTrue(scanner.get().isFinishing());
        shadowOf(post).receiveResult(asked.intent, shadowOf(scanner.get()).getResultCode(), shadowOf(scanner.get()).getResultIntent());
        scanner.pause().stop().destroy();
        // The field holds the raw value without its leading I.
        assertEquals("1HGFA1652FH123456", vin.getText().toString());

        // the vehicles the server finds for the VIN, in a list to pick from
        for (int i = 0; i < 40 && (ShadowAlertDialog.getLatestAlertDialog() == null || ShadowAlertDialog.getLatestAlertDialog().getListView() == null); i++) {
            StartApp.settle(200);
        }
        ListView vehicles = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The item's text, trailing space included, as the adapter's items print it.
        tapItem(vehicles, "2015 Honda Civic ");
        assertEquals("VIN: 1HGFA1652FH123456", summary(post, R.id.post_ad_additional_options_spoke));
        // Confirming the dialog fills the car's details, such as the year 2015.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2015", ((EditText) withText(post.findViewById(R.id.next_step_section), "2015")).getText().toString());
        String kept = null;
        // Keeps the selected option of the last attribute named "vin".
        for (com.ebay.app.common.models.AttributeData attribute : post.getPostingAd().getAttributeDataList()) {
            kept = "vin".equals(attribute.getName()) ? attribute.getSelectedOption() : kept;
        }
        assertEquals("1HGFA1652FH123456", kept);

        // the form made anew after each step still sums up the VIN the ad holds
        done(post);
        openSpoke(post, R.id.post_ad_price_spoke);
        ((EditText) post.findViewById(R.id.price_text)).setText("16500");
        done(post);
        assertEquals("$16500", summary(post, R.id.post_ad_price_spoke));
        assertEquals("VIN: 1HGFA1652FH123456", summary(post, R.id.post_ad_additional_options_spoke));
        postScreen.pause().stop().destroy();
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)   // the JDK's TLS, for the PayFlow stand-in and its client
    public void payableAdPostedGoesOnToThePaymentOfItsListingFee() throws Exception {
        // PayFlowServer answers the app's HTTPS calls as a proxy. Its approving flag is static, so
        // the finally block turns it off again and closes the server even when an assertion fails.
        PayFlowServer payFlow = new PayFlowServer();
        payFlow.useAsHttpsProxy();
        try {
            PostActivity post = detailsWithCategory(openPost().get(), "Bright apartment near the park");   // For Rent
            openSpoke(post, R.id.post_ad_details_spoke);
            done(post);
            openSpoke(post, R.id.post_ad_price_spoke);
            ((EditText) post.findViewById(R.id.price_text)).setText("1500");
            done(post);
            openSpoke(post, R.id.post_ad_location_contact_spoke);
            enterAddress(post, "12 Queen Street, Toronto");
            ((EditText) post.findViewById(R.id.universal_contact_email)).setText("alice@example.com");
            done(post);
            ((EditText) post.findViewById(R.id.descriptionEditText)).setText("A bright apartment, furnished.");
            // Posting a payable ad sends the user on to the payment of its fee.
            post.findViewById(R.id.post_ad_button).performClick();
            runPostAdService();

            // After the post, the screen starts the fee purchase and finishes.
            Intent payment = shadowOf(post).getNextStartedActivity();
            assertEquals(PostFlowFeaturePurchaseActivity.class.getName(), payment.getComponent().getClassName());
            assertTrue(post.isFinishing());
            Activity purchase = Robolectric.buildActivity(PostFlowFeaturePurchaseActivity.class, payment).setup().get();
            // Gives the order time to load before its first line is read.
            StartApp.settle(1500);
            assertEquals("Listing fee: $9.99", ((TextView) ((ViewGroup) purchase.findViewById(R.id.order_items)).getChildAt(0)).getText().toString());
            FeaturePurchaseTest.enterCardAndAddress(purchase);
            FeaturePurchaseTest.click(purchase, R.id.bottom_button);   // declined
            assertEquals("Your payment did not go through: Declined", ((TextView) purchase.findViewById(R.id.order_error)).getText().toString());
            // Finds the new ad among user "501"'s ads on page 0 by its title.
            Ad posted = new ApiProxy().getUserAds2("501", 0).execute().body().getAdList().stream()
                    .filter(ad -> ad.getTitle().equals("Bright apartment near the park")).findFirst().get();
            // A declined payment leaves the ad payable.
            assertEquals(Ad.AdStatus.PAYABLE, serverAd(posted.getId()).getStatus());
            PayFlowServer.setApproving(true);
            FeaturePurchaseTest.click(purchase, R.id.bottom_button);
            // Once a payment is approved, the ad becomes active.
            assertEquals(Ad.AdStatus.ACTIVE, serverAd(posted.getId()).getStatus());
        } finally {
            PayFlowServer.setApproving(false);
            payFlow.close();
        }
    }

    @Test
    public void carReportIsChosenFromTheCategorysOffersAndAnAttachedOneNeedsItsLink() throws Exception {
        // User "502" is used instead of openPost's default user.
        home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("502", "token");   // under the cars' posting limit
        ActivityController<PostActivity> postScreen = openPost();
        PostActivity post = detailsWithCategory(postScreen.get(), "2015 hatchback");
        ((EditText) post.findViewById(R.id.descriptionEditText)).setText("Runs well, winter tires included.");
        assertEquals(View.VISIBLE, post.findViewById(R.id.post_ad_car_proof).getVisibility());
        // Before a choice is made, the report row shows the prompt to choose.
        assertEquals(post.getString(R.string.car_proof_choose), ((TextView) post.findViewById(R.id.carProofSelectedOptionText)).getText().toString());

        post.findViewById(R.id.car_proof_layout).performClick();
        // Polls up to 40 times 200 ms for the report dialog, whose options show the category's
        // prices.
        for (int i = 0; i < 40 && !(ShadowDialog.getLatestDialog() instanceof CarProofDialog); i++) {
            StartApp.settle(200);
        }
        android.app.Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Buy a claims report ($24.99)", ((TextView) options.findViewById(R.id.car_proof_buy_claims)).getText().toString());
        assertEquals("Buy a verified report ($39.99)", ((TextView) options.findViewById(R.id.car_proof_buy_verified)).getText().toString());
        // Choosing to attach a report shows the link field.
        options.findViewById(R.id.car_proof_attach).performClick();
        assertEquals(post.getString(R.string.car_proof_attach), ((TextView) post.findViewById(R.id.carProofSelectedOptionText)).getText().toString());
        EditText link = post.findViewById(R.id.carProofReportUrlEditText);
        assertEquals(View.VISIBLE, link.getVisibility());

        post.findViewById(R.id.post_ad_button).performClick();
        // Posting with the link empty draws the invalid-link error and starts no service.
        assertEquals(post.getString(R.string.car_proof_report_url_invalid), String.valueOf(link.getError()));
        assertNull(shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedService());
        link.setText("https://reports.example.com/1HGFA1652FH123456");
        // A well-formed https link clears the error as soon as it is typed.
        assertNull(link.getError());
        postScreen.pause().stop().destroy();
    }

    /** The ad as the server now has it. */
    private static Ad serverAd(String id) throws Exception {
        // Fetches the ad's details through the app's own API client against the test server,
        // passing null as the second argument.
        return new ApiProxy().getAdDetails2(new Ad(id), null).execute().body();
    }

    @Test
    public void leftFormIsKeptAsDraftThatPostOffersToContinue() throws Exception {
        ActivityController<PostActivity> first = openPost();
        // A camera picture and a title are added, then the screen is destroyed so the form is
        // left.
        answer(first.get(), R.id.post_ad_camera, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        first.get().findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) first.get().findViewById(R.id.post_ad_title)).setText("Mountain bike");
        first.pause().stop().destroy();
        StartApp.settle(2500);   // the draft's delayed save

        PostActivity again = openPost().get();
        // The draft question is found by the dialog class's name as its fragment tag.
        DialogFragment question = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag(PostAdDraftSelectionDialog.class.getName());
        TextView draftTitle = question.getDialog().findViewById(R.id.saved_draft_title);
        assertEquals("Mountain bike", draftTitle.getText().toString());
        // Choosing the saved draft restores its picture, and its title shows on the details step.
        question.getDialog().findViewById(R.id.saved_draft).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ((SquareCellsDragGridLayout) again.findViewById(R.id.post_ad_pictures)).getChildCount());
        again.findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mountain bike", ((EditText) again.findViewById(R.id.post_ad_title)).getText().toString());
    }

    @Test
    public void pictureSharedFromAnotherAppOpensThePhotoStepWithIt() throws Exception {
        // Starts the app and signs in first, as the shared picture is handled inside a running
        // session.
        StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        Application app = ApplicationProvider.getApplicationContext();
        File shared = File.createTempFile("shared", ".jpg");
        Files.write(shared.toPath(), new byte[]{4, 5, 6, 7});
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));

        // The first activity that resolves an image share must be SendPictureActivity.
        List<ResolveInfo> handlers = app.getPackageManager().queryIntentActivities(share, 0);
        assertEquals(SendPictureActivity.class.getName(), handlers.get(0).activityInfo.name);
        share.setClassName(app, handlers.get(0).activityInfo.name);
        Activity received = Robolectric.buildActivity(SendPictureActivity.class, share).setup().get();
        // The share screen goes through the splash screen, which is polled up to 100 times 100 ms
        // for the screen it starts next.
        Intent toSplash = shadowOf(received).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartApp.settle(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());

        PostActivity post = Robolectric.buildActivity(PostActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = shownPictures(post.findViewById(R.id.post_ad_pictures));
        assertEquals(1, shown.size());
        // Four bytes identify the shared file's copy.
        assertEquals(4, new File(shown.get(0)).length());
    }

    @Test
    public void categoryFromTheTitlesSuggestionsOrThePickerAndItsPostingLimit() throws Exception {
        PostActivity post = openPost().get();
        post.findViewById(R.id.post_ad_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        windowShown(post);
        EditText title = post.findViewById(R.id.post_ad_title);
        tap(title);
        title.setText("Grey sofa");
        title.clearFocus();
        StartApp.settle(1500);

        PostAdCategoryView category = post.findViewById(R.id.post_ad_category);
        LinearLayout suggestions = category.findViewById(R.id.spoke_content);
        // The first suggestion for the title is Furniture, and picking it sets category "101"
        // without starting any activity.
        assertEquals("Furniture", ((Button) suggestions.getChildAt(0)).getText().toString());
        suggestions.getChildAt(0).performClick();
        StartApp.settle(1000);
        assertEquals("101", PostAdModel.getInstance().getAd().getCategoryId());
        assertTrue(((TextView) category.findViewById(R.id.spoke_summary)).getText().toString().contains("Furniture"));
        assertNull(shadowOf(post).getNextStartedActivity());

        // the picker: Cars & Vehicles, Cars & Trucks, where this user is at the limit of free ads
        category.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFilterDialog picker = (CategoryFilterDialog) post.getSupportFragmentManager().findFragmentByTag(CategoryFilterDialog.class.getName());
        ListView items = picker.getView().findViewById(R.id.item_list);
        // The picker lists "Back from" entries by name, so it climbs out of Furniture and Buy &
        // Sell before opening Cars & Vehicles.
        tapItem(items, "Back from Furniture");
        tapItem(items, "Back from Buy & Sell");
        tapItem(items, "Cars & Vehicles");
        tapItem(items, "Cars & Trucks");
        StartApp.settle(1500);
        // Cars & Trucks is at this user's limit, so the limit screen starts and the category stays
        // unset.
        Intent limit = shadowOf(post).getNextStartedActivity();
        assertEquals(PostAdmarktLimitActivity.class.getName(), limit.getComponent().getClassName());
        assertNull(PostAdModel.getInstance().getAd().getCategoryId());
        Activity limitScreen = Robolectric.buildActivity(PostAdmarktLimitActivity.class, limit).setup().get();
        assertEquals("You have 1 of 1 free ads in this category.", ((TextView) limitScreen.findViewById(R.id.limitSubTitle)).getText().toString());
    }

    private static void tapItem(ListView list, String text) {
        // Idles first so the adapter holds its items. Matches an item by its printed text exactly,
        // clicks it with a null view and the position as both position and id, and idles again. If
        // nothing matches, it throws with the item count.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not in " + list.getAdapter().getCount() + " items");
    }
}
