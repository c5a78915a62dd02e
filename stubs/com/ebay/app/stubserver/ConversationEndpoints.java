// Stand-in of the classifieds API server: the message box's conversations between its users, kept in
// memory. A reply to an ad (replies/reply-to-ad-conversation) opens a conversation between the replier
// and the ad's owner or adds to one; each side lists its conversations (users/{user}/conversations),
// reads one (which marks the other side's messages read), deletes it from its own list, or flags it.
// Answers are the XML that RawConversationList / RawConversation read. A profile edit (PATCH
// users/{user}/profile) sets the display name that the user's conversations show. The picture service that
// chat pictures go to answers under /ws/. An ad's quick replies (replies/reply-to-ad-conversation/metadata/{ad})
// are made from the ad. The email form's reply (replies/reply-to-ad) reaches the poster the same way, its
// attachment (replies/reply-file) as a picture message after it.
package com.ebay.app.stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

final class ConversationEndpoints {
    private static final String USER_NS = "http://www.belrevex.com/schema/user/v1";

    /** A status and an XML body (null: none), or a picture. */
    static final class Answer {
        final int status;
        final String xml;
        byte[] picture;

        Answer(int status, String xml) {
            this.status = status;
            this.xml = xml;
        }
    }

    static final class Message {
        String id, senderId, text, time;
        final Set<String> readBy = new HashSet<>();
    }

    static final class Conversation {
        String id, adId, ownerId, replierId;
        final List<Message> messages = new ArrayList<>();
        final Set<String> deletedBy = new HashSet<>();
        final Set<String> flaggedBy = new HashSet<>();
    }

    private final Store store;
    private final String pictureBase;
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    /** The chat pictures uploaded to the picture service, by file name. */
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();

    /** pictureBase: the URL the picture service's pictures are served under (ws/pictures/). */
    ConversationEndpoints(Store store, String pictureBase) {
        this.store = store;
        this.pictureBase = pictureBase;
    }

    /**
     * The picture service (under /ws/): an upload (POST api.dll, multipart: the XML request and the
     * image) keeps the image and answers its full URL; GET pictures/{name} serves it.
     */
    synchronized Answer pictures(String method, List<String> path, byte[] body, String contentType) {
        if (method.equals("POST") && path.size() == 1 && path.get(0).equals("api.dll")) {
            byte[] image = imagePart(body, contentType);
            if (image == null || image.length == 0) {
                throw new Store.BadRequest("image", "An image is required.");
            }
            String name = "chat-" + (pictures.size() + 1) + (image.length > 1 && image[1] == 'P' ? ".png" : ".jpg");
            pictures.put(name, image);
            return new Answer(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<UploadSiteHostedPicturesResponse><Ack>Success</Ack>"
                    + "<SiteHostedPictureDetails><FullURL>" + pictureBase + name + "</FullURL></SiteHostedPictureDetails></UploadSiteHostedPicturesResponse>");
        }
        if (method.equals("GET") && path.size() == 2 && path.get(0).equals("pictures") && pictures.containsKey(path.get(1))) {
            Answer answer = new Answer(200, null);
            answer.picture = pictures.get(path.get(1));
            return answer;
        }
        return null;
    }

    /** The content of the multipart body's part that is not the XML request (the image). */
    private static byte[] imagePart(byte[] body, String contentType) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String mark = new String(boundary, StandardCharsets.ISO_8859_1);
        for (int start = text.indexOf(mark); start >= 0; ) {
            int next = text.indexOf(mark, start + mark.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + mark.length(), next);
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && !part.substring(0, headersEnd).contains("XML Payload")) {
                String content = part.substring(headersEnd + 4, part.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next;
        }
        return null;
    }

    /** The answer to a request of the message box, or null when the path is not one of its own. */
    synchronized Answer handle(String method, List<String> path, Map<String, String> query, byte[] body) throws Exception {
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("replies") && path.get(1).equals("reply-to-ad-conversation")) {
            return reply(body, false);
        }
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("replies") && path.get(1).equals("reply-file")) {
            // an email reply's attachment: kept with the pictures, its name the id the reply then names
            if (body == null || body.length == 0 || store.ad(query.get("adId")) == null) {
                throw new Store.BadRequest("file", "An attachment and its ad are required.");
            }
            String name = "reply-" + (pictures.size() + 1) + (body.length > 1 && body[1] == 'P' ? ".png" : ".jpg");
            pictures.put(name, body);
            return new Answer(201, "<reply:reply-attachment xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\">"
                    + "<reply:attachment-id>" + name + "</reply:attachment-id></reply:reply-attachment>");
        }
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("replies") && path.get(1).equals("reply-to-ad")) {
            // the email form's reply: the poster finds it in their conversations, from the replier of that email
            Answer sent = reply(body, true);
            return new Answer(sent.status, "<reply:reply-to-ad xmlns:reply=\"http://www.marketplace.example/schema/reply/v1\"/>");
        }
        if (method.equals("GET") && path.size() == 4 && path.get(0).equals("replies") && path.get(1).equals("reply-to-ad-conversation") && path.get(2).equals("metadata")) {
            return quickReplies(path.get(3));
        }
        if (method.equals("PATCH") && path.size() == 3 && path.get(0).equals("users") && path.get(2).equals("profile")) {
            return displayName(path.get(1), body);
        }
        if (path.size() < 3 || !path.get(0).equals("users") || !path.get(2).equals("conversations")) {
            return null;
        }
        Store.User user = store.user(path.get(1));
        if (user == null) {
            return new Answer(404, CapiXml.error(null, "No user " + path.get(1)));
        }
        if (method.equals("GET") && path.size() == 3) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:user-conversations xmlns:user=\"" + USER_NS + "\">");
            for (Conversation c : mine(user)) {
                write(b, c, user, 1);
            }
            return new Answer(200, b.append("</user:user-conversations>").toString());
        }
        Conversation c = path.size() == 4 ? conversations.get(path.get(3)) : path.size() == 5 && path.get(3).equals("flag") ? conversations.get(path.get(4)) : null;
        if (c == null || !mine(user).contains(c)) {
            return new Answer(404, CapiXml.error(null, "No conversation " + path.get(path.size() - 1)));
        }
        if (method.equals("GET") && path.size() == 4) {
            StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            write(b, c, user, query.containsKey("tail") ? Integer.parseInt(query.get("tail")) : c.messages.size());
            for (Message m : c.messages) {
                m.readBy.add(user.id);
            }
            return new Answer(200, b.toString());
        }
        if (method.equals("DELETE") && path.size() == 4) {
            c.deletedBy.add(user.id);
            return new Answer(204, null);
        }
        if (method.equals("PUT") && path.size() == 5) {
            c.flaggedBy.add(user.id);
            return new Answer(204, null);
        }
        return null;
    }

    /**
     * The canned replies a first message about the ad can start from: whether it is still there, the
     * price where the ad has one, and when to see it.
     */
    private Answer quickReplies(String adId) {
        Store.Ad ad = store.ad(adId);
        if (ad == null) {
            return new Answer(404, CapiXml.error(null, "No ad " + adId));
        }
        List<String> replies = new ArrayList<>();
        replies.add("Is this still available?");
        if ("SPECIFIED_AMOUNT".equals(ad.priceType) && ad.price != null && !ad.price.isEmpty()) {
            replies.add("Is the price of " + ad.price + " negotiable?");
        }
        replies.add("When can I come and see it?");
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<reply:reply-to-ad-conversation xmlns:reply=\""
                + "http://www.marketplace.example/schema/reply/v1\"><reply:ad-id>" + adId + "</reply:ad-id><reply:canned-replies>");
        for (int i = 0; i < replies.size(); i++) {
            b.append("<reply:canned-reply id=\"").append(i + 1).append("\" order=\"").append(i + 1).append("\">")
                    .append(CapiXml.esc(replies.get(i))).append("</reply:canned-reply>");
        }
        return new Answer(200, b.append("</reply:canned-replies></reply:reply-to-ad-conversation>").toString());
    }

    /** A profile edit that names the user's display name: the name the other side of their chats sees. */
    private Answer displayName(String userId, byte[] body) throws Exception {
        Store.User user = store.user(userId);
        if (user == null) {
            return new Answer(404, CapiXml.error(null, "No user " + userId));
        }
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String name = text(root, "user-display-name");
        if (name == null || name.trim().isEmpty()) {
            throw new Store.BadRequest("user-display-name", "A display name is required.");
        }
        user.name = name.trim();
        return new Answer(204, null);
    }

    /** The user's conversations, the latest message first. */
    private List<Conversation> mine(Store.User user) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if ((user.id.equals(c.ownerId) || user.id.equals(c.replierId)) && !c.deletedBy.contains(user.id)) {
                list.add(0, c);
            }
        }
        list.sort((a, b) -> last(b).compareTo(last(a)));
        return list;
    }

    private static String last(Conversation c) {
        return c.messages.isEmpty() ? "" : c.messages.get(c.messages.size() - 1).time;
    }

    /**
     * A reply: with a conversation id it adds to that conversation, its direction saying who sends it
     * (TO_OWNER: the replier, else the owner); without, the replier named by reply-username (the user id,
     * as the app names users) or reply-email (the email form's reply: by its email only) opens a conversation
     * about the ad, or adds to the one they have.
     */
    private Answer reply(byte[] body, boolean byEmail) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String adId = text(root, "ad-id");
        String conversationId = text(root, "conversation-id");
        String message = text(root, "reply-message");
        String direction = text(root, "value");
        if (message == null || message.trim().isEmpty()) {
            throw new Store.BadRequest("reply-message", "A message is required.");
        }
        Conversation c;
        String sender;
        if (conversationId != null) {
            c = conversations.get(conversationId);
            if (c == null) {
                return new Answer(404, CapiXml.error(null, "No conversation " + conversationId));
            }
            sender = "TO_BUYER".equals(direction) ? c.ownerId : c.replierId;
        } else {
            Store.Ad ad = adId == null ? null : store.ad(adId);
            if (ad == null) {
                throw new Store.BadRequest("ad-id", "No ad " + adId);
            }
            String who = !byEmail && text(root, "reply-username") != null ? text(root, "reply-username") : text(root, "reply-email");
            Store.User replier = who == null ? null : store.user(who);
            if (replier == null) {
                throw new Store.BadRequest("reply-email", "Unknown replier " + who);
            }
            if (replier.id.equals(ad.userId)) {
                throw new Store.BadRequest("ad-id", "You can't reply to your own ad.");
            }
            c = null;
            for (Conversation existing : conversations.values()) {
                if (existing.adId.equals(ad.id) && existing.replierId.equals(replier.id)) {
                    c = existing;
                }
            }
            if (c == null) {
                c = new Conversation();
                c.id = "c" + store.newId();
                c.adId = ad.id;
                c.ownerId = ad.userId;
                c.replierId = replier.id;
                conversations.put(c.id, c);
            }
            sender = replier.id;
        }
        Message m = new Message();
        m.id = "m" + store.newId();
        m.senderId = sender;
        m.text = message;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        m.time = format.format(new Date());
        m.readBy.add(sender);
        c.messages.add(m);
        String attachment = text(root, "attachment-id");
        if (attachment != null && pictures.containsKey(attachment)) {
            // the attachment follows the text as a picture message
            Message picture = new Message();
            picture.id = "m" + store.newId();
            picture.senderId = sender;
            picture.text = pictureBase + attachment;
            picture.time = m.time;
            picture.readBy.add(sender);
            c.messages.add(picture);
        }
        c.deletedBy.clear();
        return new Answer(201, null);
    }

    /** A conversation as the user sees it, with its last tail messages. */
    private void write(StringBuilder b, Conversation c, Store.User user, int tail) {
        Store.Ad ad = store.ad(c.adId);
        Store.User owner = store.user(c.ownerId);
        Store.User replier = store.user(c.replierId);
        int unread = 0;
        for (Message m : c.messages) {
            unread += m.readBy.contains(user.id) ? 0 : 1;
        }
        b.append("<user:user-conversation xmlns:user=\"" + USER_NS + "\" uid=\"").append(c.id).append("\">");
        el(b, "ad-id", c.adId);
        if (ad != null) {
            el(b, "ad-subject", ad.title);
            el(b, "category-id", ad.categoryId);
            el(b, "location-id", ad.locationId);
            el(b, "ad-first-img-url", ad.pictures.isEmpty() ? null : ad.pictures.get(0));
        }
        el(b, "ad-owner-id", c.ownerId);
        el(b, "ad-owner-name", owner.name);
        el(b, "ad-owner-email", owner.email);
        el(b, "ad-replier-id", c.replierId);
        el(b, "ad-replier-name", replier.name);
        el(b, "ad-replier-email", replier.email);
        el(b, "flagged-buyer", String.valueOf(c.flaggedBy.contains(c.replierId)));
        el(b, "flagged-seller", String.valueOf(c.flaggedBy.contains(c.ownerId)));
        el(b, "num-unread-msg", String.valueOf(unread));
        for (Message m : c.messages.subList(Math.max(0, c.messages.size() - tail), c.messages.size())) {
            b.append("<user:user-message id=\"").append(m.id).append("\">");
            el(b, "msg-content", m.text);
            el(b, "sender-id", m.senderId);
            el(b, "post-time-stamp", m.time);
            el(b, "direction", m.senderId.equals(c.ownerId) ? "TO_BUYER" : "TO_OWNER");
            el(b, "read", String.valueOf(m.readBy.contains(user.id)));
            b.append("</user:user-message>");
        }
        b.append("</user:user-conversation>");
    }

    private static void el(StringBuilder b, String name, String text) {
        if (text != null) {
            b.append("<user:").append(name).append('>').append(CapiXml.esc(text)).append("</user:").append(name).append('>');
        }
    }

    /** The text of the first element of that local name, or null. */
    private static String text(Element root, String localName) {
        org.w3c.dom.NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            Node n = all.item(i);
            String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName().replaceFirst(".*:", "");
            if (name.equals(localName)) {
                String t = n.getTextContent();
                return t == null || t.isEmpty() ? null : t;
            }
        }
        return null;
    }
}
