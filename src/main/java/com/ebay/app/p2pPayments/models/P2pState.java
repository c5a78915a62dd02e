package com.ebay.app.p2pPayments.models;

/**
 * The state of a P2P payment request or invite, as the P2P payments API names it.
 */
public enum P2pState {
    PENDING("PENDING"),
    CANCELLED("CANCELLED"),
    FULFILLED("FULFILLED");

    private final String name;

    P2pState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The state named by the text (any case), or null for a name the app does not know. */
    public static P2pState fromString(String text) {
        for (P2pState state : values()) {
            if (state.name.equalsIgnoreCase(text)) {
                return state;
            }
        }
        return null;
    }
}
