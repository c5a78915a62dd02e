/*
 * Converts raw structured messages into quick replies in the same order. Each reply's list
 * position becomes its first argument, so the first message gets 0 and the second gets 1.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.data.EntityMapper
import com.ebay.app.quickReply.models.QuickReply
import com.ebay.app.userAccount.models.raw.RawStructuredMessageList

class PapiStructuredMessagesMapper: EntityMapper<List<QuickReply>, RawStructuredMessageList> {

    override fun mapFromRaw(rawStructuredMessageList: RawStructuredMessageList): List<QuickReply> {
        return rawStructuredMessageList.structuredMessages
            .mapIndexed { i, structureMessage ->
                QuickReply(i, structureMessage.id, structureMessage.localizedMessage)
            }
    }
}
