package com.ebay.app.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Makes pictures small enough to upload: at most MAX_SIDE pixels a side, saved as JPEG. */
public class PictureOptimizer {
    private static final int MAX_SIDE = 1600;
    private static final PictureOptimizer sInstance = new PictureOptimizer();

    public static PictureOptimizer getInstance() {
        return sInstance;
    }

    /** The path of the optimized copy, in the app's cache; "" when the picture can't be read or written. */
    public String optimizeAndSaveForService(File original) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            return "";
        }
        File optimized = new File(AppContextHolder.getContext().getCacheDir(), "optimized_" + original.getName());
        try (FileOutputStream out = new FileOutputStream(optimized)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)) {
                return "";
            }
            return optimized.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
