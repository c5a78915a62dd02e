/*
 * Starts FullScreenImageActivity with the intent its companion's createIntent builds from a list
 * of image URLs and a start index. It then checks the pager, the page indicator and the Up button.
 * Each activity is built and set up through Robolectric's ActivityController, then taken through
 * pause, stop and destroy before the next one is built.
 */
package com.belrevex.messageBox;

import android.app.Activity;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.ebay.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's pictures full screen: nothing in the first commit opens this screen, so the test starts it as its start() would. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

    @Test
    public void picturesPageFromTheOneAskedForAndUpCloses() {
        // Three URLs with index 1 must open on the second of three pages.
        ActivityController<FullScreenImageActivity> controller = Robolectric.buildActivity(FullScreenImageActivity.class,
                FullScreenImageActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(),
                        Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg", "http://127.0.0.1/c.jpg"), 1)).setup();
        Activity screen = controller.get();
        ViewPager pager = screen.findViewById(R.id.mb_full_screen_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // With three pictures the page indicator is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mb_full_screen_indicator).getVisibility());

        // Selecting the home item, which is the Up button, must finish the screen.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();

        // A single picture at index 0 hides the indicator as GONE rather than INVISIBLE, so it
        // takes no room in the layout.
        ActivityController<FullScreenImageActivity> single = Robolectric.buildActivity(FullScreenImageActivity.class,
                FullScreenImageActivity.Companion.createIntent(ApplicationProvider.getApplicationContext(),
                        Collections.singletonList("http://127.0.0.1/a.jpg"), 0)).setup();
        assertEquals(View.GONE, single.get().findViewById(R.id.mb_full_screen_indicator).getVisibility());
        single.pause().stop().destroy();
    }
}
