package com.ebay.app.common.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Prepares an ad description for Html.fromHtml and handles the list tags it has no support for:
 * list items start on a new line with a bullet.
 */
public class DescriptionTagHandler implements Html.TagHandler {
    private static final String LIST_ITEM = "descli";

    /** Renames li, which Html.fromHtml would otherwise drop, to a tag this handler sees. */
    public String format(String html) {
        return html.replaceAll("(?i)<li>", "<" + LIST_ITEM + ">").replaceAll("(?i)</li>", "</" + LIST_ITEM + ">");
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening && LIST_ITEM.equalsIgnoreCase(tag)) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
            output.append("\u2022 ");
        }
    }
}
