/*
 * Maps a raw reply-attachment response to its attachment id string, returning null when the
 * response is null.
 */
package com.ebay.app.contactPoster.models;

import com.ebay.app.common.data.EntityMapper;

public class CapiRawReplyToAdAttachmentMapper implements EntityMapper<String, RawReplyToAdAttachmentResponse> {
    @Override
    public String mapFromRaw(RawReplyToAdAttachmentResponse raw) {
        String form = null;

        if(raw != null) {
            form = raw.getAttachmentId();
        }

        return form;
    }
}
