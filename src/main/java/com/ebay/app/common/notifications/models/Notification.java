/*
 * Models a notification setting as a feature Type, a delivery NotificationType, and free-form
 * extra and label strings, and converts both enums to and from the string codes they are exchanged
 * as. Type codes round-trip: toString of any value except UNKNOWN gives a string that fromString
 * maps back to the same value.
 */
package com.ebay.app.common.notifications.models;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public class Notification {
    public Type type;

    public String extra;

    public String label;

    public NotificationType notificationType;

    public Notification() {
    }

    public Notification(Type type) {
        this.type = type;
    }

    public Notification(Type type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public enum Type {
        BUMP_UP,
        SEARCH_ALERTS,
        CHAT_MESSAGE,
        P2P_PAYMENT_REQUEST,
        WATCHLIST_FOMO,
        MARKETING,
        USER_REVIEWS,
        UNKNOWN;

        /**
         * All holds every Type including UNKNOWN; None is a separate HashSet that starts empty.
         */
        public static final Set<Type> All = EnumSet.allOf(Type.class);
        public static final Set<Type> None = new HashSet<>();

        /**
         * Matching ignores case, so "bumpup" gives BUMP_UP; any other string, including "UNKNOWN",
         * gives null rather than UNKNOWN, and a null argument throws NullPointerException from
         * equalsIgnoreCase.
         */
        public static Type fromString(String s) {
            if (s.equalsIgnoreCase("BUMPUP")) {
                return BUMP_UP;
            } else if (s.equalsIgnoreCase("SEARCHALERTS")) {
                return SEARCH_ALERTS;
            } else if (s.equalsIgnoreCase("CHATMESSAGE")) {
                return CHAT_MESSAGE;
            } else if (s.equalsIgnoreCase("P2P_PAY_REQUEST")) {
                return P2P_PAYMENT_REQUEST;
            } else if (s.equalsIgnoreCase("WATCHLISTFOMO")) {
                return WATCHLIST_FOMO;
            } else if (s.equalsIgnoreCase("MARKETING")) {
                return MARKETING;
            } else if (s.equalsIgnoreCase("USER_REVIEWS")) {
                return USER_REVIEWS;
            }
            return null;
        }

        @Override
        public String toString() {
            // Returns the wire code, which can differ from the constant name, e.g.
            // P2P_PAYMENT_REQUEST becomes "P2P_PAY_REQUEST"; UNKNOWN falls to default and gives
            // null.
            switch (this) {
                case BUMP_UP:
                    return "BUMPUP";
                case SEARCH_ALERTS:
                    return "SEARCHALERTS";
                case CHAT_MESSAGE:
                    return "CHATMESSAGE";
                case P2P_PAYMENT_REQUEST:
                    return "P2P_PAY_REQUEST";
                case WATCHLIST_FOMO:
                    return "WATCHLISTFOMO";
                case MARKETING:
                    return "MARKETING";
                case USER_REVIEWS:
                    return "USER_REVIEWS";
                default:
                    return null;
            }
        }
    }

    public enum NotificationType {
        EMAIL,
        PUSH,
        UNKNOWN;

        public static NotificationType fromString(String notificationTypeString) {
            // Unlike Type.fromString, an unmatched string maps to UNKNOWN instead of null, though
            // a null argument still throws NullPointerException.
            return notificationTypeString.equalsIgnoreCase("EMAIL") ? EMAIL :
                    notificationTypeString.equalsIgnoreCase("PUSH") ? PUSH :
                            UNKNOWN;
        }
    }

}
