/*
 * Configures Glide for the whole app. It sizes the internal disk cache from the volume that holds
 * Glide's photo cache directory, sets the log level, and swaps in EcgModelLoader's factory for
 * loading a GlideUrl as an InputStream. Manifest parsing is turned off, so Glide does not look for
 * modules declared in the manifest.
 */
package com.ebay.app.common.glide;

import android.content.Context;
import android.os.StatFs;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

@GlideModule
public class EcgGlideModule extends AppGlideModule {
    /**
     * Upper bound of 50 MiB (50 * 1024 * 1024 bytes); the lower bound below is 5 MiB.
     */
    private static final int MAX_DISK_CACHE_SIZE = 52428800;
    private static final int MIN_DISK_CACHE_SIZE = 5242880;

    // Uses 2% of the cache directory's volume, clamped between the minimum and maximum size.
    private static long calculateDiskCacheSize(File cacheLocation) {
        long availableSize = MIN_DISK_CACHE_SIZE;
        try {
            StatFs statFs = new StatFs(cacheLocation.getAbsolutePath());
            // For example, a 32 GiB volume gives about 655 MiB, and the clamp below reduces that
            // to 50 MiB.
            availableSize = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 50;
        } catch (IllegalArgumentException e) {
            // Falls back to the minimum size.
        }
        // The clamp keeps the result between the two bounds, so the int cast in applyOptions
        // cannot overflow.
        return Math.max(Math.min(availableSize, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        long diskCacheSize = calculateDiskCacheSize(Glide.getPhotoCacheDir(context));
        // The size is at most 50 MiB, so narrowing it to int keeps its value.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, Long.valueOf(diskCacheSize).intValue()));
        builder.setLogLevel(2);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace drops any loaders already registered for this model and data pair, so every
        // GlideUrl load goes through EcgModelLoader.
        registry.replace(GlideUrl.class, InputStream.class, new EcgModelLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
