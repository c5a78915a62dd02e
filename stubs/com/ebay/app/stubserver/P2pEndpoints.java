// Stand-in of the classifieds API server's person-to-person payments (P2pPaymentsService, JSON under
// /api/p2pPay/paypal/) and of PayPal's own side (the linking page under /paypal/): kept in memory. The
// caller is the user the app names in X-ECG-Authorization-User. A link URL leads to the stand-in
// PayPal page, whose "agree" links the user and "cancel" does not; both answer with PayPal's return
// link (elnelix://p2p-pay/link?result=...). Unlinking clears the user's link.
package com.ebay.app.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class P2pEndpoints {
    static final String USER_HEADER = "X-ECG-Authorization-User";

    private final Store store;
    private final String baseUrl;

    P2pEndpoints(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** The answer of a p2pPay request under /api/, or null when the path is not one of its own. */
    synchronized ClassifiedsApiServer.Reply api(String method, List<String> path, Map<String, String> query, byte[] body, String caller) {
        if (path.size() < 2 || !path.get(0).equals("p2pPay") || !path.get(1).equals("paypal")) {
            return null;
        }
        Store.User user = caller == null ? null : store.user(caller);
        if (user == null) {
            return json(401, "{\"message\":\"Not signed in\"}");
        }
        List<String> rest = path.subList(2, path.size());
        if (method.equals("GET") && rest.size() == 1 && rest.get(0).equals("linkUrl")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", baseUrl + "paypal/link?user=" + user.id);
            return json(200, answer.toString());
        }
        if (method.equals("POST") && rest.size() == 1 && rest.get(0).equals("unlink")) {
            user.paypalLinked = false;
            return json(200, "{}");
        }
        return null;
    }

    /** PayPal's linking page (/paypal/link?user=): agree links the user; both choices return to the app. */
    synchronized ClassifiedsApiServer.Reply payPal(String method, List<String> path, Map<String, String> query) {
        Store.User user = store.user(String.valueOf(query.get("user")));
        if (!method.equals("GET") || !path.equals(List.of("link")) || user == null) {
            return null;
        }
        String choice = query.get("choice");
        if (choice == null) {
            String page = "<html><head><title>Link PayPal</title></head><body>"
                    + "<a href=\"link?user=" + user.id + "&choice=agree\">Agree and link</a> "
                    + "<a href=\"link?user=" + user.id + "&choice=cancel\">Cancel</a></body></html>";
            return new ClassifiedsApiServer.Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
        user.paypalLinked |= choice.equals("agree");
        ClassifiedsApiServer.Reply back = new ClassifiedsApiServer.Reply(302, null, null);
        back.location = "elnelix://p2p-pay/link?result=" + (choice.equals("agree") ? "success" : "cancel");
        return back;
    }

    private static ClassifiedsApiServer.Reply json(int status, String text) {
        return new ClassifiedsApiServer.Reply(status, "application/json; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
