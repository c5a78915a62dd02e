// Stand-in of the classifieds API server: its user-account endpoints under /api/ (login, registration with its activation by an
// emailed link, password reset by an emailed link, both kept in an outbox, profile edits), on the users of the Store, and the site's web pages under /pages/; each answer is computed from the request and the Store.
package com.ebay.app.stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Answers account requests against the shared Store and builds the site's plain pages. capi
 * matches the method and path segments and hands off to one handler, or returns null so another
 * endpoint can answer. Each read and write of the Store's users, tokens and outbox happens inside
 * synchronized (store). Registration and forgotten-password requests store a random token mapped
 * to "userId|signature" and add a [recipient, text] pair to the outbox, which sentEmails filters
 * by address, ignoring case. Activating an account or setting a new password removes that token,
 * so each link completes once. Bad input either throws Store.BadRequest (field, message) or
 * returns a CapiXml error with status 400, 401, 404 or 409. page needs no Store: ["fr",
 * "terms-of-use"] gives a French page titled "Terms of use".
 */
final class AccountEndpoints {
    private static final String USER_NS = "http://www.marketplace.example/schema/user/v1";
    private final Store store;
    private final CapiXml capi;
    /** The site's address, which the links in the emails point at. */
    private final String siteUrl;

    AccountEndpoints(Store store, CapiXml capi, String siteUrl) {
        this.store = store;
        this.capi = capi;
        this.siteUrl = siteUrl;
    }

    List<String> sentEmails(String to) {
        List<String> texts = new java.util.ArrayList<>();
        synchronized (store) {
            for (String[] email : store.outbox) {
                if (email[0].equalsIgnoreCase(to)) {
                    texts.add(email[1]);
                }
            }
        }
        return texts;
    }

    /** The answer to an account request, or null when the request is not one. */
    ClassifiedsApiServer.Reply capi(String method, List<String> path, Map<String, String> query, byte[] body) throws Exception {
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("users") && path.get(1).equals("login")) {
            Map<String, String> form = ClassifiedsApiServer.query(new String(body, StandardCharsets.UTF_8));
            return login(form.get("username"), form.get("password"));
        }
        if (method.equals("POST") && path.size() == 1 && path.get(0).equals("users")) {
            return register(body);
        }
        if (method.equals("POST") && path.size() == 2 && path.get(0).equals("users") && path.get(1).equals("activate")) {
            return activate(body);
        }
        if (method.equals("PATCH") && path.size() == 3 && path.get(0).equals("users") && path.get(2).equals("profile")) {
            return editProfile(path.get(1), body);
        }
        if (method.equals("POST") && path.size() == 3 && path.get(0).equals("users") && path.get(2).equals("forgotpassword")) {
            return forgotPassword(path.get(1));
        }
        if (path.size() == 3 && path.get(0).equals("users") && path.get(2).equals("resetpassword")) {
            if (method.equals("GET")) {
                return resetGreeting(path.get(1), query.get("token"), query.get("signature"));
            }
            if (method.equals("POST")) {
                return resetPassword(path.get(1), body);
            }
        }
        return null;
    }

    /** The site's page at /pages/{path} (legal, help, …): its title is the last segment's words. */
    static ClassifiedsApiServer.Reply page(List<String> path) {
        if (path.isEmpty()) {
            return null;
        }
        String name = path.get(path.size() - 1).replace('-', ' ');
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        String html = "<!DOCTYPE html><html lang=\"" + (path.get(0).equals("fr") ? "fr" : "en") + "\"><head><title>" + CapiXml.esc(title)
                + "</title></head><body><h1>" + CapiXml.esc(title) + "</h1><p>/pages/" + CapiXml.esc(String.join("/", path)) + "</p></body></html>";
        return new ClassifiedsApiServer.Reply(200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A new user (email, password, display name) unless the email is taken; it gets the next free id. */
    private ClassifiedsApiServer.Reply register(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String email = text(root, "email");
        String password = text(root, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Store.BadRequest("email", "Please enter a valid email address.");
        }
        if (password == null || password.length() < 8) {
            throw new Store.BadRequest("password", "The password needs at least 8 characters.");
        }
        synchronized (store) {
            if (store.user(email) != null) {
                return ClassifiedsApiServer.xml(409, CapiXml.error("email", "An account with this email address already exists."));
            }
            Store.User user = new Store.User();
            int id = 501;
            while (store.users.containsKey(String.valueOf(id))) {
                id++;
            }
            user.id = String.valueOf(id);
            user.email = email;
            user.password = password;
            user.name = text(root, "user-display-name");
            user.registered = java.time.OffsetDateTime.now(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
            store.users.put(user.id, user);
            String token = UUID.randomUUID().toString();
            String signature = UUID.randomUUID().toString().replace("-", "");
            store.activationTokens.put(token, user.id + "|" + signature);
            store.outbox.add(new String[]{email, "Activate your account: " + appLink("/activate") + "?token=" + token + "&signature=" + signature});
            return ClassifiedsApiServer.xml(201, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:user-registration xmlns:user=\"" + USER_NS
                    + "\" id=\"" + user.id + "\"><user:email>" + CapiXml.esc(email) + "</user:email></user:user-registration>");
        }
    }

    /** The account of a registration's emailed link becomes active; the link is used up. */
    private ClassifiedsApiServer.Reply activate(byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String token = text(root, "token");
        synchronized (store) {
            String entry = token == null ? null : store.activationTokens.get(token);
            if (entry == null || !entry.endsWith("|" + text(root, "signature"))) {
                return ClassifiedsApiServer.xml(400, CapiXml.error(null, "This activation link is not valid."));
            }
            store.activationTokens.remove(token);
            Store.User user = store.users.get(entry.substring(0, entry.indexOf('|')));
            return ClassifiedsApiServer.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:user-activation xmlns:user=\"" + USER_NS
                    + "\" id=\"" + user.id + "\"><user:email>" + CapiXml.esc(user.email) + "</user:email></user:user-activation>");
        }
    }

    /** A link the app takes: https on the site's host, with the path. */
    private String appLink(String path) {
        return "https://" + java.net.URI.create(siteUrl).getHost() + path;
    }

    /** Emails the user (if there is one with that address) a one-time link to reset the password. */
    private ClassifiedsApiServer.Reply forgotPassword(String email) {
        synchronized (store) {
            Store.User user = store.user(email);
            if (user != null && user.email.equalsIgnoreCase(email)) {
                String token = UUID.randomUUID().toString();
                String signature = UUID.randomUUID().toString().replace("-", "");
                store.resetTokens.put(token, user.id + "|" + signature);
                store.outbox.add(new String[]{user.email, "Reset your password: " + appLink("/t-change-password.html") + "?userId=" + user.id
                        + "&token=" + token + "&signature=" + signature});
            }
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
    }

    private boolean validResetLink(String userId, String token, String signature) {
        return token != null && (userId + "|" + signature).equals(store.resetTokens.get(token));
    }

    /** The greeting of a valid reset link: the user's name and email. */
    private ClassifiedsApiServer.Reply resetGreeting(String userId, String token, String signature) {
        synchronized (store) {
            if (!validResetLink(userId, token, signature)) {
                return ClassifiedsApiServer.xml(400, CapiXml.error(null, "This password reset link is not valid."));
            }
            Store.User user = store.users.get(userId);
            return ClassifiedsApiServer.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:password-reset xmlns:user=\"" + USER_NS
                    + "\"><user:user-nickname>" + CapiXml.esc(user.name) + "</user:user-nickname><user:user-email>" + CapiXml.esc(user.email)
                    + "</user:user-email></user:password-reset>");
        }
    }

    /** The new password of a valid reset link; the link is used up. */
    private ClassifiedsApiServer.Reply resetPassword(String userId, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String password = text(root, "password");
        synchronized (store) {
            if (!validResetLink(userId, text(root, "token"), text(root, "signature"))) {
                return ClassifiedsApiServer.xml(400, CapiXml.error(null, "This password reset link is not valid."));
            }
            if (password == null || password.length() < 8) {
                throw new Store.BadRequest("password", "The password needs at least 8 characters.");
            }
            store.resetTokens.remove(text(root, "token"));
            store.users.get(userId).password = password;
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
    }

    /** The profile's new display name (the fields the edit names; the others stay). */
    private ClassifiedsApiServer.Reply editProfile(String userId, byte[] body) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
        String name = text(root, "user-display-name");
        synchronized (store) {
            Store.User user = store.users.get(userId);
            if (user == null) {
                return ClassifiedsApiServer.xml(404, CapiXml.error(null, "No user " + userId));
            }
            if (name != null) {
                if (name.isEmpty()) {
                    throw new Store.BadRequest("user-display-name", "Please enter your name.");
                }
                user.name = name;
            }
            return new ClassifiedsApiServer.Reply(204, null, null);
        }
    }

    /** The text of the first element with the local name, or null. */
    private static String text(Element root, String localName) {
        NodeList nodes = root.getElementsByTagNameNS("*", localName);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    /** A user whose password matches gets a new token. */
    private ClassifiedsApiServer.Reply login(String email, String password) {
        synchronized (store) {
            Store.User user = email == null ? null : store.user(email);
            if (user == null || !user.email.equalsIgnoreCase(email) || password == null || !password.equals(user.password)) {
                return ClassifiedsApiServer.xml(401, CapiXml.error(null, "The email or password is incorrect."));
            }
            String token = UUID.randomUUID().toString();
            store.tokens.put(token, user.id);
            return ClassifiedsApiServer.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<user:user-logins xmlns:user=\"" + USER_NS
                    + "\" id=\"" + CapiXml.esc(user.id) + "\"><user:email>" + CapiXml.esc(user.email) + "</user:email><user:token>"
                    + token + "</user:token></user:user-logins>");
        }
    }
}
