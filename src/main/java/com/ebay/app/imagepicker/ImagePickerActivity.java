/*
 * Runs the system's content picker once, copies each returned image into "picked_images" under the
 * app's files, and answers the caller with a list of Image. Control runs from onCreate to the
 * picker, then to onActivityResult, which sets the result and finishes. The extras MAX_SELECTABLE,
 * MULTI_SELECT and SELECTED_IMAGES, set by ImagePickerBuilder, drive the copy.
 */
package com.ebay.app.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ebay.app.imagepicker.image_library.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The image picker: the system's gallery (several pictures where multi-select is on), each picture
 * chosen copied into the app's files, up to the maximum; they go back, after those already
 * selected, as "SELECTED_IMAGES".
 */
public class ImagePickerActivity extends Activity {
    static final String MAX_SELECTABLE = "MAX_SELECTABLE";
    static final String MULTI_SELECT = "MULTI_SELECT";
    static final String SELECTED_IMAGES = "SELECTED_IMAGES";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the picker is already open and its result
        // still arrives, so launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(MULTI_SELECT, false));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press or an empty answer cancels everything: the caller gets no SELECTED_IMAGES,
        // not even its earlier selection.
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData, and a single pick arrives as getData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        @SuppressWarnings("unchecked")
        ArrayList<Image> images = getIntent().hasExtra(SELECTED_IMAGES)
                ? new ArrayList<>((ArrayList<Image>) getIntent().getSerializableExtra(SELECTED_IMAGES)) : new ArrayList<>();
        // Earlier images count toward this limit. With max 5, three already selected and four
        // picked, two are copied and the rest are dropped.
        int max = getIntent().getIntExtra(MAX_SELECTABLE, 1);
        File dir = new File(getFilesDir(), "picked_images");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (images.size() >= max) {
                break;
            }
            // Adding the current count to the name keeps files made in the same millisecond apart.
            File file = new File(dir, System.currentTimeMillis() + "_" + images.size() + ".jpg");
            // A null stream from the resolver throws a RuntimeException, which is caught below
            // like an unreadable file.
            try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                images.add(new Image(file.getPath()));
            } catch (IOException | RuntimeException e) {
                // a picture that can't be read is left out
            }
        }
        // Always RESULT_OK past this point, even if no copy succeeded; the caller then gets back
        // only its earlier images.
        setResult(RESULT_OK, new Intent().putExtra(SELECTED_IMAGES, images));
        finish();
    }
}
