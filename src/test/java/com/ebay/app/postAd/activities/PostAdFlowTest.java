package com.ebay.app.postAd.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.ebay.app.R;
import com.ebay.app.common.models.AdPicture;
import com.ebay.app.postAd.models.PostAdModel;
import com.ebay.app.postAd.views.AdPictureView;
import com.ebay.app.postAd.views.SquareCellsDragGridLayout;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posting an ad from Home's Post button, as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PostAdFlowTest {
    private ClassifiedsApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ClassifiedsApiServer.start(0);
        PostAdModel.getInstance().clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Home, signed in, then its Post button: the post screen as the system opens it. */
    private ActivityController<PostActivity> openPost() throws Exception {
        Activity home = StartApp.launch(server.getBaseUrl(), 20_000);
        UserAccountManager.getInstance().logIn("501", "token");
        home.findViewById(R.id.postAdFab).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<PostActivity> post = Robolectric.buildActivity(PostActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    private static void answer(Activity activity, int buttonId, Intent result) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        File picked = File.createTempFile("picked", ".jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});

        answer(post, R.id.post_ad_gallery, new Intent().setData(Uri.fromFile(picked)));
        answer(post, R.id.post_ad_camera, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        SquareCellsDragGridLayout grid = post.findViewById(R.id.post_ad_pictures);
        List<String> added = shownPictures(grid);
        assertEquals(2, added.size());
        assertEquals(3, new File(added.get(0)).length());

        // the camera's picture dragged onto the first cell becomes the main picture
        View first = grid.getChildAt(0);
        View second = grid.getChildAt(1);
        second.performLongClick();
        int[] at = new int[2];
        first.getLocationOnScreen(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + 5, at[1] + 5, 0);
            grid.dispatchTouchEvent(event);
        }
        assertEquals(List.of(added.get(1), added.get(0)), shownPictures(grid));

        // tapped, it shows full screen, where it is deleted
        grid.getChildAt(0).performClick();
        Intent full = shadowOf(post).getNextStartedActivity();
        assertEquals(PostAdFullScreenPictureActivity.class.getName(), full.getComponent().getClassName());
        Activity picture = Robolectric.buildActivity(PostAdFullScreenPictureActivity.class, full).setup().get();
        picture.findViewById(R.id.picture_delete).performClick();
        assertTrue(picture.isFinishing());
        controller.pause().resume();
        assertEquals(List.of(added.get(0)), shownPictures(grid));
        List<AdPicture> kept = PostAdModel.getInstance().getAd().getPictures();
        assertEquals(added.get(0), kept.get(0).getLocalPath());
    }
}
