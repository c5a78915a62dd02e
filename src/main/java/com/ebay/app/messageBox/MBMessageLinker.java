/*
 * Underlines the character range of each link in a chat message body and returns the body as
 * spannable text, with links taken in list order.
 */
package com.ebay.app.messageBox;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.ebay.app.messageBox.models.MBMessageNavigationLink;

import java.util.List;

/**
 * Marks the links of a chat message in its text.
 */
public class MBMessageLinker {

    public SpannableString linkify(String body, List<MBMessageNavigationLink> links) {
        SpannableString text = new SpannableString(body);
        for (MBMessageNavigationLink link : links) {
            // Empty, reversed or out-of-range ranges are skipped. For a 6-character body, 4–6 is
            // underlined and 4–7 is left plain.
            if (link.getStart() >= 0 && link.getStart() < link.getEnd() && link.getEnd() <= body.length()) {
                text.setSpan(new UnderlineSpan(), link.getStart(), link.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
