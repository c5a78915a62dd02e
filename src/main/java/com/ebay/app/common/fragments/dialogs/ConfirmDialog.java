/*
 * Adds shorter builder names that map onto ConfirmationDialog's own builder setters.
 */
package com.ebay.app.common.fragments.dialogs;

/** ConfirmationDialog as other screens build it (texts and targets). */
public class ConfirmDialog extends ConfirmationDialog {
    /**
     * build is inherited from the parent builder, so it returns a plain ConfirmationDialog. Each
     * setter here returns this subclass so that calls can be chained.
     */
    public static class Builder extends ConfirmationDialog.Builder {
        public Builder(String tag) {
            super(tag);
        }

        public Builder setPositiveText(String text) {
            setPositiveButtonText(text);
            return this;
        }

        public Builder setNegativeText(String text) {
            setNegativeButtonText(text);
            return this;
        }

        public Builder setPositiveTarget(Class<?> target) {
            setPositiveButtonListener(target);
            return this;
        }

        public Builder setNegativeTarget(Class<?> target) {
            setNegativeButtonListener(target);
            return this;
        }
    }
}
