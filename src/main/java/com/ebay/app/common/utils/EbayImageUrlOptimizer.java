package com.ebay.app.common.utils;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Optimizer to select the best image url for the given size
 */
public class EbayImageUrlOptimizer {

    /**
     * This cache is kept per instance and keyed by pixel size, so each optimizer caches only
     * choices made from its own option list.
     */
    private final SparseArray<ImageSizeOption> sizeOptionCache = new SparseArray<>();

    private final List<ImageSizeOption> sizeOptions;
    private Pattern urlPattern;

    public EbayImageUrlOptimizer() {
        this(ZoomImageOptions.get());
    }

    EbayImageUrlOptimizer(List<ImageSizeOption> sizeOptions) {
        this.sizeOptions = sizeOptions;
    }

    private Pattern getUrlPattern() {
        if (urlPattern == null) {
            // The host is read once per instance and compiled as a regular expression.
            urlPattern = Pattern.compile(getImageHost());
        }
        return urlPattern;
    }

    /**
     * Method that takes a url and dimensions and returns the best page sized url
     *
     * @param url         The url to optimize
     * @param viewWidth   The width of the imageview
     * @param viewHeight  The height of the imageview
     * @return The best image sized url
     */
    public String optimizeUrl(String url, int viewWidth, int viewHeight) {
        if (isEbayImageUrl(url) || matchesImageUrl(url)) {
            // The larger view dimension decides: a 300x200 view looks up size 300.
            int size = viewWidth < viewHeight ? viewHeight : viewWidth;
            ImageSizeOption option;
            synchronized (sizeOptionCache) {
                if (sizeOptionCache.indexOfKey(size) < 0) {
                    sizeOptionCache.put(size, findClosestSizeOption(size));
                }
                option = sizeOptionCache.get(size);
            }
            // URLs that only match the host pattern and lack a "$" come back unchanged, even
            // though a size was chosen for them.
            return isEbayImageUrl(url) ? resizeUrl(url, option.getCode()) : url;
        }
        return url;
    }

    boolean matchesImageUrl(String url) {
        return getUrlPattern().matcher(url).find();
    }

    public static boolean isEbayImageUrl(String url) {
        // Both the image host and a "$" must appear for the URL to be rewritten with a size code.
        return url.contains(getImageHost()) && url.contains("$");
    }

    private static String getImageHost() {
        return AdItem.getInstance().getImageConfig().getImageHost();
    }

    /**
     * Larger options win unless a smaller one is ten times closer. For 250, 300 scores 50 and 225
     * scores 250, so 300 wins; for 210, 225 scores 15 and wins. Past the largest size, 1600 is
     * still chosen. Ties keep the earlier option, and an empty list yields null.
     */
    private ImageSizeOption findClosestSizeOption(Integer size) {
        ImageSizeOption bestOption = null;
        int closest = Integer.MAX_VALUE;

        for (ImageSizeOption option : sizeOptions) {
            int delta = option.getSize() - size;
            delta = delta < 0 ? -10 * delta : delta; //options smaller than the target count ten times their difference
            if (delta < closest) {
                bestOption = option;
                closest = delta;
            }
        }

        return bestOption;
    }

    private String resizeUrl(String url, int code) {
        EbayImageUrl extendedUrl = new EbayImageUrl(url);
        return extendedUrl.getUrlForSizeCode(code);
    }

    private static class ZoomImageOptions extends ArrayList<ImageSizeOption> {
        private static ZoomImageOptions instance = new ZoomImageOptions();

        private ZoomImageOptions() {
            add(new ImageSizeOption(14, 64, 64));
            add(new ImageSizeOption(0, 96, 96));
            add(new ImageSizeOption(26, 140, 140));
            add(new ImageSizeOption(2, 200, 200));
            add(new ImageSizeOption(62, 225, 225));
            add(new ImageSizeOption(35, 300, 300));
            add(new ImageSizeOption(1, 400, 400));
            add(new ImageSizeOption(12, 500, 500));
            add(new ImageSizeOption(58, 640, 640));
            add(new ImageSizeOption(59, 960, 960));
            add(new ImageSizeOption(45, 1200, 1200));
            add(new ImageSizeOption(57, 1600, 1600));
        }

        public static ZoomImageOptions get() {
            return instance;
        }
    }

    static class ImageSizeOption {
        private final int code;
        private final int size;
        private final int height;

        ImageSizeOption(int code, int size, int height) {
            this.code = code;
            this.size = size;
            this.height = height;
        }

        int getCode() {
            return code;
        }

        public int getSize() {
            return size;
        }
    }
}
