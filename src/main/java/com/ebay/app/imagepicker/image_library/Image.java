package com.ebay.app.imagepicker.image_library;

import java.io.Serializable;

/** A picture the image picker hands back: the file it was copied to. */
public class Image implements Serializable {
    private final String originalFilePath;

    public Image(String originalFilePath) {
        this.originalFilePath = originalFilePath;
    }

    public String getOriginalFilePath() {
        return originalFilePath;
    }
}
