/*
 * Checks whether a new listing tag may be added to the tags already entered, returning a valid
 * flag plus the rule violations found. validateEnteredText checks the tag count first, then looks
 * for a duplicate while ignoring case and surrounding spaces; either failure returns at once with
 * a single error. Only after both pass does validateTag check length, emoji and characters, and it
 * can report several errors together.
 */
package com.ebay.app.postAd

import androidx.annotation.StringRes
import com.ebay.elnelix.ca.R
import com.vdurmont.emoji.EmojiManager
import java.util.Locale
import java.util.regex.Pattern

class ListingTagsValidator {

    enum class TagValidationError(@StringRes val descriptionResId: Int) {
        MAX_30_CHARS(R.string.tag_max_30_characters),
        MIN_2_CHARS(R.string.tag_min_2_characters),
        MAX_5_TAGS(R.string.max_5_tags_reached),
        NO_EMOJIS(R.string.tag_no_emojis),
        NO_SPECIAL_CHARACTERS(R.string.tag_no_special_characters),
        HAVE_SAME_TAG(R.string.tag_already_added)
    }

    /**
     * valid is false whenever errors is non-empty, and the two early returns always carry exactly
     * one error.
     */
    data class ListingTagsValidation(val valid: Boolean, val errors: List<TagValidationError>)

    fun validateEnteredText(currentTags: List<String>, newTagText: String): ListingTagsValidation {
        // Check maximum number of tags
        if (currentTags.size >= 5) {
            return ListingTagsValidation(false, listOf(TagValidationError.MAX_5_TAGS))
        }

        // Check for duplicate tags
        val normalizedCurrentTags = currentTags.map { normalizeTag(it) }
        /**
         * Both sides are trimmed and lowercased, so " Bike" matches an existing "bike";
         * lowercasing uses the device's default locale.
         */
        val normalizedNewTag = normalizeTag(newTagText)
        if (normalizedCurrentTags.contains(normalizedNewTag)) {
            return ListingTagsValidation(false, listOf(TagValidationError.HAVE_SAME_TAG))
        }

        // Validate the new tag text
        return validateTag(newTagText)
    }

    private fun normalizeTag(tag: String): String {
        return tag.trim().lowercase(Locale.getDefault())
    }

    private fun validateTag(tag: String): ListingTagsValidation {
        val errors = mutableListOf<TagValidationError>()

        // Length is measured on the untrimmed text, so spaces count toward both limits; an empty
        // string gets only MIN_2_CHARS.
        if (tag.length < 2) {
            errors.add(TagValidationError.MIN_2_CHARS)
        }
        if (tag.length > 30) {
            errors.add(TagValidationError.MAX_30_CHARS)
        }
        // Emoji check from the emoji library
        if (EmojiManager.containsEmoji(tag)) {
            errors.add(TagValidationError.NO_EMOJIS)
        }
        if (containsSpecialCharacters(tag)) {
            errors.add(TagValidationError.NO_SPECIAL_CHARACTERS)
        }

        return ListingTagsValidation(errors.isEmpty(), errors)
    }

    fun containsSpecialCharacters(tag: String): Boolean {
        // Check for special characters, excluding spaces
        val specialCharPattern = Pattern.compile("[^\\p{L}0-9 ]", Pattern.CASE_INSENSITIVE)
        val matcher = specialCharPattern.matcher(tag)
        return matcher.find()
    }
}
