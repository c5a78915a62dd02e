/*
 * Tests ListingTagsValidator.validateEnteredText, which checks new text against the tags already
 * added. Count and duplicate checks return only their own error, while the text rules can report
 * several errors together.
 */
package com.ebay.app.postAd;

import com.ebay.app.postAd.ListingTagsValidator.TagValidationError;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules a listing tag is held to before the post form adds it. */
public class ListingTagsValidatorTest {
    private final ListingTagsValidator validator = new ListingTagsValidator();

    private List<TagValidationError> errors(List<String> tags, String tag) {
        return validator.validateEnteredText(tags, tag).getErrors();
    }

    @Test
    public void countAndDuplicateStopAtTheirErrorWhileTextRulesAddUp() {
        // Five tags already present yield only MAX_5_TAGS, even though "!" would also break the
        // text rules.
        assertEquals(List.of(TagValidationError.MAX_5_TAGS), errors(List.of("a1", "b2", "c3", "d4", "e5"), "!"));
        // " Bike" counts as a duplicate of "bike", so the comparison ignores case and the leading
        // space.
        assertEquals(List.of(TagValidationError.HAVE_SAME_TAG), errors(List.of("bike"), " Bike"));
        // "!" breaks two rules at once, and both errors come back in this order.
        assertEquals(List.of(TagValidationError.MIN_2_CHARS, TagValidationError.NO_SPECIAL_CHARACTERS), errors(List.of(), "!"));
        assertEquals(List.of(TagValidationError.MAX_30_CHARS), errors(List.of(), "a".repeat(31)));
        // The surrogate pair is one emoji character, which draws NO_EMOJIS.
        assertTrue(errors(List.of(), "bike \uD83D\uDEB2").contains(TagValidationError.NO_EMOJIS));
        // Accented letters, digits and spaces are accepted.
        assertTrue(validator.validateEnteredText(List.of("bike"), "Vélo 26 pouces").getValid());
    }
}
