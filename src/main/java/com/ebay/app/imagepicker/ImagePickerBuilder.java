/*
 * Collects ImagePickerActivity's options through chained setters. start packs them into the extras
 * that activity reads and launches it for a result under the caller's request code.
 */
package com.ebay.app.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.ebay.app.imagepicker.image_library.Image;

import java.util.ArrayList;

/**
 * Opens the image picker (ImagePickerActivity) for a result: the pictures chosen, as the extra
 * "SELECTED_IMAGES" (a list of Image).
 */
public class ImagePickerBuilder {
    /**
     * One picture unless set. The picker counts earlier images toward this limit.
     */
    private int maxSelectable = 1;
    private ArrayList<Image> selectedImages = new ArrayList<>();
    /**
     * False unless set, so the system picker allows a single choice.
     */
    private boolean multiSelect;

    public ImagePickerBuilder setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /**
     * The picker returns these first, followed by the newly copied images.
     */
    public ImagePickerBuilder setSelectedImages(ArrayList<Image> selectedImages) {
        this.selectedImages = selectedImages;
        return this;
    }

    public ImagePickerBuilder setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(ImagePickerActivity.MAX_SELECTABLE, maxSelectable)
                .putExtra(ImagePickerActivity.MULTI_SELECT, multiSelect)
                .putExtra(ImagePickerActivity.SELECTED_IMAGES, selectedImages);
        activity.startActivityForResult(intent, requestCode);
    }
}
