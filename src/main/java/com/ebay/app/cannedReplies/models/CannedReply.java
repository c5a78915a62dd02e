package com.ebay.app.cannedReplies.models;

/** One of the server's ready-made replies to an ad: its id and text. */
public class CannedReply {
    private final int id;
    private final String message;

    public CannedReply(int id, String message) {
        this.id = id;
        this.message = message;
    }

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
