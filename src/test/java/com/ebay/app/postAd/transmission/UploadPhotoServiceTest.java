/*
 * Checks that UploadPhotoService, started with an image path and an email, uploads the photo to a
 * local stub server and saves the returned link and the email in the "LoginData" preferences. The
 * test launches the app against that server and writes a small JPEG into the cache directory. It
 * then starts the service through Robolectric and polls the preferences until the link appears.
 */
package com.ebay.app.postAd.transmission;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.test.core.app.ApplicationProvider;

import com.ebay.app.start.StartApp;
import com.ebay.app.stubserver.ClassifiedsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile photo the registration hands to UploadPhotoService reaches the server, its link kept for the registration. */
@RunWith(RobolectricTestRunner.class)
public class UploadPhotoServiceTest {
    @Test
    public void photoIsUploadedAndItsLinkKept() throws Exception {
        ClassifiedsApiServer server = ClassifiedsApiServer.start(0);
        try {
            StartApp.launch(server.getBaseUrl(), 20_000);
            Context app = ApplicationProvider.getApplicationContext();
            File photo = new File(app.getCacheDir(), "profile.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A 40 by 30 bitmap compressed to JPEG at quality 90 gives the service a real
                // image file to read and send.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent intent = new Intent(app, UploadPhotoService.class)
                    .putExtra("imageFilePath", photo.getPath()).putExtra("userEmail", "new@example.com");

            // startCommand(0, 1) runs onStartCommand with no flags and start id 1, so the service
            // begins its upload.
            Robolectric.buildService(UploadPhotoService.class, intent).create().startCommand(0, 1);
            SharedPreferences prefs = app.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
            // The upload ends asynchronously, so the main looper is settled up to 50 times until
            // "tempUrl" is set; if it never is, the assertion below fails with an empty message
            // string.
            for (int i = 0; i < 50 && prefs.getString("tempUrl", null) == null; i++) {
                StartApp.settle(100);
            }

            // The stored link must lie under the stub server's "images/upload-" path, so it came
            // from the server's answer and not from the local file.
            assertTrue(prefs.getString("tempUrl", ""), prefs.getString("tempUrl", "").startsWith(server.getBaseUrl() + "images/upload-"));
            assertEquals("new@example.com", prefs.getString("tempEmail", null));
        } finally {
            // The finally block stops the server even when an assertion fails.
            server.stop();
        }
    }
}
