/*
 * Reads reply XML with Simple XML's Persister and checks the reply models built from it.
 * CapiReplyTemplateMapper turns a parsed RawReplyTemplate into a ReplyTemplate and can copy that
 * template without its attachment. ContactPosterReplyBuilder fills an email reply or a
 * conversation reply, either from its setters or from a template. A conversation's canned replies
 * are read into its quickReplies list. Each test builds its own objects, so the tests share no
 * state and need no order.
 */
package com.ebay.app.contactPoster.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ebay.app.contactPoster.models.mappers.CapiReplyTemplateMapper;

import org.junit.Test;
import org.simpleframework.xml.core.Persister;

/** Replies to an ad: the CAPI reply template and quick replies read. */
public class ReplyModelsTest {

    /**
     * Namespace declaration spliced into each root element below, so the reply: prefix on every
     * element resolves when the Persister reads the XML.
     */
    private static final String REPLY = "xmlns:reply=\"http://www.schemas.example/schema/reply/v1\"";

    @Test
    public void mapsAReplyTemplateAndDropsItsAttachment() throws Exception {
        // The attachment-id element is in the input so that the copy made further down has an
        // attachment id to remove.
        RawReplyTemplate raw = new Persister().read(RawReplyTemplate.class, "<reply:reply-template " + REPLY + ">"
                + "<reply:ad-id>1234</reply:ad-id><reply:reply-email>ann@example.com</reply:reply-email>"
                + "<reply:reply-message>Still available?</reply:reply-message><reply:attachment-id>9</reply:attachment-id>"
                + "</reply:reply-template>");
        CapiReplyTemplateMapper mapper = new CapiReplyTemplateMapper();
        ReplyTemplate template = mapper.mapFromRaw(raw);
        assertEquals("1234", template.getAdId());
        assertEquals("ann@example.com", template.getEmailAddress());
        assertEquals("Still available?", template.getMessage());
        assertEquals("9", template.getAttachmentId());
        // The XML has no phone element, so the mapped phone number stays null.
        assertNull(template.getPhoneNumber());

        // The copy drops the attachment id but keeps the message, as the two asserts after it
        // show.
        ReplyTemplate withoutAttachment = mapper.copyTemplateAndRemoveAttachmentTag(template);
        assertNull(withoutAttachment.getAttachmentId());
        assertEquals("Still available?", withoutAttachment.getMessage());
        // A null raw template still maps to a ReplyTemplate, one whose ad id is null, rather than
        // failing.
        assertNull(mapper.mapFromRaw(null).getAdId());
    }

    @Test
    public void aTemplateSuppliesTheReplyAndTheSettersFillTheConversation() {
        // The builder keeps its state across the three builds below, so the later setTemplate call
        // changes what this same builder produces.
        ContactPosterReplyBuilder builder = new ContactPosterReplyBuilder("1234").setName("Bob").setEmailAddress("bob@example.com")
                .setMessageBody("Hi").setSendCopy(true).setAttachmentId("9").setConversationId("c1");

        RawReplyToAdEmail plain = builder.buildReplyToEmail();
        assertEquals("bob@example.com", plain.emailAddress);
        assertEquals(true, plain.form.copyMe);
        assertEquals("9", plain.attachmentId);
        // The locale comes from the builder itself, since none of the setters here supplies one.
        assertEquals("en_CA", plain.locale);

        // with a template, only its values count and the copy is not asked for
        RawReplyToAdEmail templated = builder.setTemplate(new ReplyTemplate(null, "Ann", "ann@example.com", "Template text",
                null, null)).buildReplyToEmail();
        assertEquals("Ann", templated.name);
        assertEquals("Template text", templated.message);
        // The template's null ad id wins over the builder's, while id still carries the 1234 given
        // to the constructor.
        assertNull(templated.adId);
        assertNull(templated.form);
        assertEquals("1234", templated.id);

        // Built after setTemplate, the conversation reply still takes the setters' message and
        // conversation id, so the template only shapes the email reply.
        RawReplyToAdConversation conversation = builder.buildReplyToAdConversation();
        assertEquals("Hi", conversation.message);
        assertEquals("c1", conversation.conversationId);
        assertEquals("TO_OWNER", conversation.direction.value);
    }

    @Test
    public void readsQuickRepliesOfAConversation() throws Exception {
        RawReplyToAdConversation conversation = new Persister().read(RawReplyToAdConversation.class,
                "<reply:reply-to-ad-conversation " + REPLY + "><reply:ad-id>1234</reply:ad-id><reply:canned-replies>"
                        + "<reply:canned-reply id=\"3\" order=\"1\">Is it still available?</reply:canned-reply>"
                        + "</reply:canned-replies></reply:reply-to-ad-conversation>");
        assertEquals("1234", conversation.adId);
        // id and order are XML attributes on the canned-reply element, and id is read as a number.
        assertEquals(3, conversation.quickReplies.get(0).id);
        assertEquals("Is it still available?", conversation.quickReplies.get(0).value);
    }
}
