package com.ebay.app.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.common.activities.SplashScreenActivity;
import com.ebay.app.common.networking.api.ClassifiedsApiConstants;
import com.ebay.app.common.networking.api.DefaultClassifiedsApiConstants;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (README): the host's part only. It starts the stand-in classifieds API server
 * on loopback, points the app's API setting at it, installs the app as a debug build on a device
 * where the user allows location, opens the launcher activity of the manifest, lets the screens
 * run and opens each screen the app starts, then prints which screen shows and saves its
 * screenshot to target/start-screen.png.
 * <p>
 * It is a Robolectric run, kept out of the test suite by its name: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            Activity shown = launch(server.getBaseUrl(), 20_000);
            File png = screenshot(shown, new File("target/start-screen.png"));
            System.out.println("Screen shown: " + shown.getClass().getName() + " (screenshot " + png.getPath() + ")");
        } finally {
            server.stop();
        }
    }

    /** The host's part: the API setting, a debug build, location allowed; then the launcher, run until it settles. */
    public static Activity launch(String apiServerUrl, long timeoutMillis) throws Exception {
        // A new process: the app's event bus starts empty (screens an earlier run left open no longer hear it).
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        ClassifiedsApiConstants.setInstance(new DefaultClassifiedsApiConstants(apiServerUrl));
        System.setProperty("liberty.baseUrl", apiServerUrl + "liberty/ca/");
        System.setProperty("treebay.baseUrl", apiServerUrl + "treebay/");
        System.setProperty("pubnative.baseUrl", apiServerUrl);
        System.setProperty("trainrec.baseUrl", apiServerUrl + "trainrec/");
        Application app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> controller = build(launcher);
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            if (next != null) {
                if (controller.get().isFinishing()) {
                    controller.pause().stop().destroy();
                }
                controller = build(next);
                continue;
            }
            if (!(controller.get() instanceof SplashScreenActivity) || controller.get().isFinishing()) {
                settle(2000);
                break;
            }
            Thread.sleep(20);
        }
        return controller.get();
    }

    /** Opens the activity an intent names, as the system would: created, started and resumed. */
    private static ActivityController<? extends Activity> build(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the screen's loads from the server arrive and be shown. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // a slower machine: answers the server is still giving, or just gave, are let in (up to 10 s more)
        for (long cap = end + 10_000; !ClassifiedsApiServer.quietFor(300) && System.currentTimeMillis() < cap; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Draws the activity's window (Robolectric's native graphics) into a PNG. */
    public static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
