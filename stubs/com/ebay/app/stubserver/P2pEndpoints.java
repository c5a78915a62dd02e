// Stand-in of the classifieds API server's person-to-person payments (P2pPaymentsService, JSON under
// /api/p2pPay/paypal/) and of PayPal's own side (the linking page under /paypal/): kept in memory. The
// caller is the user the app names in X-ECG-Authorization-User. A link URL leads to the stand-in
// PayPal page, whose "agree" links the user and "cancel" does not; both answer with PayPal's return
// link (elnelix://p2p-pay/link?result=...). Unlinking clears the user's link. Payment requests (a
// seller asks the buyer of a conversation for an amount) and invites (a buyer asks the seller to
// request one) are kept here, each seen only by its two parties. The buyer pays a request from a
// funding option of his stand-in PayPal account (a balance of 100.00 and a card; none where the data marks
// the user's sources paypalSourcesInactive); for 1,000.00 or more
// PayPal first asks him to confirm on its step-up page, which returns to the app
// (elnelix://p2p-pay/step-up-auth?result=...). PayPal declines each payment unless code among the
// tests has set it to approve (setApproving).
package com.ebay.app.stubserver;

import static com.ebay.app.stubserver.ClassifiedsApiServer.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class P2pEndpoints {
    static final String USER_HEADER = "X-ECG-Authorization-User";

    private final Store store;
    private final String baseUrl;
    /** The payment requests, oldest first (fields as the app's PaymentRequestResponse names them). */
    private final List<JsonObject> requests = new ArrayList<>();
    /** The invites, oldest first (InviteResponse's fields). */
    private final List<JsonObject> invites = new ArrayList<>();
    private static volatile boolean approving;
    /** PayPal asks the payer to confirm (step-up) a payment of this much or more, once per request. */
    private static final BigDecimal STEP_UP_FROM = new BigDecimal("1000");
    /** The requests whose payer has confirmed on the step-up page. */
    private final Set<String> steppedUp = new HashSet<>();

    /** Test code only: whether PayPal approves payments (false, declined, is the stand-in's own answer). */
    public static void setApproving(boolean approve) {
        approving = approve;
    }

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
        if (rest.get(0).equals("paymentRequests") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject request : requests) {
                if (isParty(request, user) && request.get("conversationId").getAsString().equals(query.get("conversationId"))) {
                    list.add(request);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("paymentRequests", list);
            return json(200, answer.toString());
        }
        if (rest.get(0).equals("paymentRequest")) {
            return paymentRequest(method, rest.subList(1, rest.size()), body, user);
        }
        if (rest.get(0).equals("fundingOptions") && method.equals("GET") && rest.size() == 2) {
            JsonObject request = find(rest.get(1), user);
            if (request == null || !buyer(request).equals(user.id)) {
                return json(404, "{\"source\":\"platform\",\"errorCode\":\"NOT_FOUND\",\"message\":\"No such payment request.\"}");
            }
            BigDecimal amount = new BigDecimal(request.get("amount").getAsString());
            if (amount.compareTo(STEP_UP_FROM) >= 0 && !steppedUp.contains(request.get("id").getAsString())) {
                JsonObject answer = new JsonObject();
                answer.add("fundingOptions", new JsonArray());
                answer.addProperty("stepUpRequired", true);
                answer.addProperty("stepUpUrl", baseUrl + "paypal/step-up?user=" + user.id + "&request=" + request.get("id").getAsString());
                return json(200, answer.toString());
            }
            return json(200, fundingOptions(user, amount).toString());
        }
        if (rest.get(0).equals("invite")) {
            return invite(method, rest.subList(1, rest.size()), query, body, user);
        }
        return null;
    }

    private ClassifiedsApiServer.Reply paymentRequest(String method, List<String> rest, byte[] body, Store.User user) {
        if (method.equals("POST") && rest.isEmpty()) {
            JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.get("amount").getAsString());
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("10000")) > 0 || !isParty(request, user)) {
                return json(400, "{\"source\":\"platform\",\"errorCode\":\"INVALID_REQUEST\",\"message\":\"The amount can't be requested.\"}");
            }
            request.addProperty("id", String.valueOf(1 + requests.size()));
            request.addProperty("state", "PENDING");
            request.addProperty("createdDate", System.currentTimeMillis());
            requests.add(request);
            for (JsonObject invite : invites) {
                if (invite.get("state").getAsString().equals("PENDING") && invite.get("adId").getAsString().equals(request.get("adId").getAsString())
                        && (invite.get("buyerId").getAsString().equals(request.get("posterId").getAsString())
                        || invite.get("buyerId").getAsString().equals(request.get("replierId").getAsString()))) {
                    invite.addProperty("state", "FULFILLED");
                }
            }
            return json(201, request.toString());
        }
        JsonObject request = rest.isEmpty() ? null : find(rest.get(0), user);
        if (request == null) {
            return json(404, "{\"source\":\"platform\",\"errorCode\":\"NOT_FOUND\",\"message\":\"No such payment request.\"}");
        }
        if (method.equals("GET") && rest.size() == 1) {
            return json(200, request.toString());
        }
        if (method.equals("POST") && rest.size() == 3 && rest.get(1).equals("actions") && rest.get(2).equals("cancel")) {
            if (request.get("state").getAsString().equals("PENDING")) {
                request.addProperty("state", "CANCELLED");
            }
            return json(200, request.toString());
        }
        if (method.equals("POST") && rest.size() == 3 && rest.get(1).equals("actions") && rest.get(2).equals("execute")) {
            if (!buyer(request).equals(user.id) || !request.get("state").getAsString().equals("PENDING")) {
                return json(409, "{\"source\":\"platform\",\"errorCode\":\"NOT_PAYABLE\",\"message\":\"This request can't be paid.\"}");
            }
            if (!approving) {
                return json(422, "{\"source\":\"paypal\",\"errorCode\":\"PAYMENT_DECLINED\",\"message\":\"PayPal declined the payment.\"}");
            }
            request.addProperty("state", "FULFILLED");
            request.addProperty("paidAmount", request.get("amount").getAsString());
            return json(200, request.toString());
        }
        return null;
    }

    /** The buyer's ways to pay the amount: from the PayPal balance (topped up by the card) or all by card; none unlinked or inactive. */
    private static JsonObject fundingOptions(Store.User user, BigDecimal amount) {
        JsonArray options = new JsonArray();
        if (user.paypalLinked && !user.paypalSourcesInactive) {
            BigDecimal balance = new BigDecimal("100.00");
            JsonArray fromBalance = new JsonArray();
            fromBalance.add(source("PayPal balance", "paypalHolding", balance.min(amount)));
            if (amount.compareTo(balance) > 0) {
                fromBalance.add(source("Visa x-1111", "paymentCard", amount.subtract(balance)));
            }
            JsonArray byCard = new JsonArray();
            byCard.add(source("Visa x-1111", "paymentCard", amount));
            for (JsonArray sources : List.of(fromBalance, byCard)) {
                JsonObject option = new JsonObject();
                option.add("fundingSources", sources);
                options.add(option);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("fundingOptions", options);
        answer.addProperty("stepUpRequired", false);
        return answer;
    }

    private static JsonObject source(String label, String type, BigDecimal amount) {
        JsonObject source = new JsonObject();
        source.addProperty("label", label);
        source.addProperty("paymentType", type);
        source.addProperty("amount", amount);
        source.addProperty("currency", "CAD");
        return source;
    }

    /** The buyer of a request: its poster for a request the poster side started (see MBPaymentMessage), else its replier. */
    private static String buyer(JsonObject request) {
        return request.get(request.get("origin").getAsString().equals("REPLIER") ? "replierId" : "posterId").getAsString();
    }

    private ClassifiedsApiServer.Reply invite(String method, List<String> rest, Map<String, String> query, byte[] body, Store.User user) {
        if (method.equals("GET") && rest.isEmpty()) {
            JsonObject invite = findInvite(query.get("replierId"), query.get("adId"));
            boolean party = invite != null && (invite.get("buyerId").getAsString().equals(user.id) || invite.get("sellerId").getAsString().equals(user.id));
            return json(200, party ? invite.toString() : "{}");
        }
        if (method.equals("POST") && rest.isEmpty()) {
            JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject invite = new JsonObject();
            invite.addProperty("buyerId", user.id);
            invite.addProperty("sellerId", sent.get("sellerId").getAsString());
            invite.addProperty("adId", sent.get("adId").getAsString());
            invite.addProperty("state", "PENDING");
            invite.addProperty("createdDate", System.currentTimeMillis());
            invites.remove(findInvite(user.id, invite.get("adId").getAsString()));
            invites.add(invite);
            return json(201, invite.toString());
        }
        if (method.equals("POST") && rest.equals(List.of("actions", "cancel"))) {
            JsonObject sent = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject invite = findInvite(sent.get("replierId").getAsString(), sent.get("adId").getAsString());
            if (invite == null || !invite.get("buyerId").getAsString().equals(user.id)) {
                return json(404, "{\"message\":\"No such invite\"}");
            }
            invite.addProperty("state", "CANCELLED");
            return json(200, "{}");
        }
        return null;
    }

    private JsonObject find(String id, Store.User user) {
        for (JsonObject request : requests) {
            if (request.get("id").getAsString().equals(id) && isParty(request, user)) {
                return request;
            }
        }
        return null;
    }

    private JsonObject findInvite(String replierId, String adId) {
        for (JsonObject invite : invites) {
            if (invite.get("buyerId").getAsString().equals(replierId) && invite.get("adId").getAsString().equals(adId)) {
                return invite;
            }
        }
        return null;
    }

    private static boolean isParty(JsonObject request, Store.User user) {
        return user.id.equals(request.get("posterId").getAsString()) || user.id.equals(request.get("replierId").getAsString());
    }

    /**
     * PayPal's linking page (/paypal/link?user=): agree links the user; both choices return to the app.
     * Its step-up page (/paypal/step-up?user=&request=): confirm lets the payer pay the request.
     */
    synchronized ClassifiedsApiServer.Reply payPal(String method, List<String> path, Map<String, String> query) {
        Store.User user = store.user(String.valueOf(query.get("user")));
        if (method.equals("GET") && path.equals(List.of("step-up")) && user != null) {
            return stepUp(user, query.get("request"), query.get("choice"));
        }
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

    private ClassifiedsApiServer.Reply stepUp(Store.User user, String requestId, String choice) {
        JsonObject request = requestId == null ? null : find(requestId, user);
        if (request == null || !buyer(request).equals(user.id)) {
            return null;
        }
        if (choice == null) {
            String page = "<html><head><title>Confirm it's you</title></head><body>"
                    + "<a href=\"step-up?user=" + user.id + "&request=" + requestId + "&choice=confirm\">Confirm</a> "
                    + "<a href=\"step-up?user=" + user.id + "&request=" + requestId + "&choice=cancel\">Cancel</a></body></html>";
            return new ClassifiedsApiServer.Reply(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
        if (choice.equals("confirm")) {
            steppedUp.add(requestId);
        }
        ClassifiedsApiServer.Reply back = new ClassifiedsApiServer.Reply(302, null, null);
        back.location = "elnelix://p2p-pay/step-up-auth?result=" + (choice.equals("confirm") ? "success" : "cancel");
        return back;
    }
}
