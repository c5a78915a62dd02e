package com.ebay.app.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A picture URL whose size is named by a code after "$_", e.g. ".../$_35.JPG" (code 35). */
public class EbayImageUrl {
    private static final Pattern SIZE_CODE = Pattern.compile("\\$_\\d+");
    private final String url;

    public EbayImageUrl(String url) {
        this.url = url;
    }

    /** The URL with its size code replaced by the given one; a URL without a size code is unchanged. */
    public String getUrlForSizeCode(int code) {
        return SIZE_CODE.matcher(url).replaceFirst(Matcher.quoteReplacement("$_" + code));
    }
}
