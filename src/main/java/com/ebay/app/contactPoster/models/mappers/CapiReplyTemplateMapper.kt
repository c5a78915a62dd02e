/*
 * Converts a nullable RawReplyTemplate into a ReplyTemplate field by field, and can strip the
 * attachment from an existing template.
 */
package com.ebay.app.contactPoster.models.mappers

import com.ebay.app.contactPoster.models.RawReplyTemplate
import com.ebay.app.contactPoster.models.ReplyTemplate
import com.ebay.app.common.data.EntityMapper

/**
 * Maps RawReplyTemplate to ReplyTemplate
 */
class CapiReplyTemplateMapper : EntityMapper<ReplyTemplate, RawReplyTemplate> {

    /**
     * Returns a copy with attachmentId cleared; every other field keeps its value.
     */
    fun copyTemplateAndRemoveAttachmentTag(template: ReplyTemplate): ReplyTemplate {
        return template.copy(attachmentId = null)
    }

    /**
     * A null rawValue still yields a ReplyTemplate with every field null, because each read goes
     * through ?.; note that username feeds ebayUserId and replyFromEmail feeds emailAddress.
     */
    override fun mapFromRaw(rawValue: RawReplyTemplate?): ReplyTemplate {
        return ReplyTemplate(
            adId = rawValue?.adId,
            ebayUserId = rawValue?.username,
            emailAddress = rawValue?.replyFromEmail,
            message = rawValue?.replyMessage,
            phoneNumber = rawValue?.phone,
            attachmentId = rawValue?.attachmentId
        )
    }
}
