package com.ebay.app.userAccount.models;

/**
 * A legacy token sent to PAPI to exchange it for OAuth tokens.
 */
public class EcgAuthToken {
}
