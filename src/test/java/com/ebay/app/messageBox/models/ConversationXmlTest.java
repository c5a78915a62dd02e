/*
 * Tests the conversation model on two sides: parsing a namespaced conversation XML with Simple
 * XML's Persister into RawConversation and RawMessage, and how chat messages keep links, the robot
 * flag and image addresses. The first test carries a parsed message's links into an MBChatMessage;
 * the second feeds two messages to a Conversation and checks which one is stored as an
 * MBChatImage.
 */
package com.ebay.app.messageBox.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

/** A CAPI conversation read with its messages, and a message's links carried into the chat message. */
@RunWith(RobolectricTestRunner.class)
public class ConversationXmlTest {

    @Test
    public void readsMessagesAndTheirLinks() throws Exception {
        // The user and types prefixes are bound to their namespaces in the root element, and the
        // fields are matched by element name within those namespaces.
        RawConversation conversation = new Persister().read(RawConversation.class,
                "<user:user-conversation xmlns:user=\"http://www.schemas.example/schema/user/v1\""
                        + " xmlns:types=\"http://www.schemas.example/schema/types/v1\" uid=\"c1\">"
                        + "<user:ad-id>1234</user:ad-id><user:ad-owner-id>7</user:ad-owner-id><user:num-unread-msg>1</user:num-unread-msg>"
                        + "<user:user-message id=\"m1\"><user:msg-content>Hi</user:msg-content>"
                        + "<user:is-robot>true</user:is-robot></user:user-message>"
                        + "<user:user-message id=\"m2\"><user:msg-content>See my ad</user:msg-content>"
                        + "<user:link start=\"4\" end=\"9\"><user:type><types:value>AD</types:value></user:type>"
                        + "<user:parameters><user:parameter name=\"adId\">1234</user:parameter></user:parameters>"
                        + "</user:link></user:user-message></user:user-conversation>");

        assertEquals("c1", conversation.id);
        assertEquals(2, conversation.mRawMessages.size());
        // Only the first message has is-robot, and it reads as true.
        assertTrue(conversation.mRawMessages.get(0).isRobot);
        RawMessage linked = conversation.mRawMessages.get(1);
        // The link's type is nested, so its text sits in the types:value element under user:type.
        assertEquals("AD", linked.links.get(0).type.value);
        // Parameters are read into a map keyed by their name attribute, so adId maps to 1234.
        assertEquals("1234", linked.links.get(0).parameters.get("adId"));

        MBChatMessage message = new MBChatMessage();
        message.setMbMessageClickableSpansFromRawMessageLink(linked.links);
        // One raw link gives one navigation link.
        assertEquals(1, message.getMbMessageNavigationLinks().size());
        message.setIsRobot(true);
        // Setting the robot flag changes the message's type to ROBOT_MESSAGE.
        assertEquals(MBMessageInterface.MBMessageType.ROBOT_MESSAGE, message.getMessageType());
    }

    @Test
    public void aMessageThatIsAnImageAddressIsKeptAsAnImage() {
        Conversation conversation = new Conversation();
        MBChatMessage image = new MBChatMessage();
        image.setId("m1");
        image.setMessage("//img.example/p/1.JPG");
        MBChatMessage text = new MBChatMessage();
        text.setId("m2");
        text.setMessage("see https://img.example/p/1.jpg");
        // The first message's whole text is an image address, with an upper-case extension, so it
        // is stored as an image; the second only contains an address inside other text and stays a
        // plain message.
        conversation.setLastMessage(image, true);
        conversation.setLastMessage(text, true);

        MBChatImage stored = (MBChatImage) conversation.getConversationMessages().get(0);
        assertEquals("//img.example/p/1.JPG", stored.getImageUrl());
        assertEquals(MBChatImage.MBImageUploadStatus.UPLOADED, stored.getUploadStatus());
        assertFalse(conversation.getConversationMessages().get(1) instanceof MBChatImage);
        stored.setImageUrl("//img.example/p/2.png");
        // The address given at creation comes back as given, but one set through setImageUrl
        // without a scheme comes back with https: in front.
        assertEquals("https://img.example/p/2.png", stored.getImageUrl());
    }
}
