package com.ebay.app.common.exceptions;

/**
 * Thrown for an optional attribute left blank, which is then not sent.
 */
public class BlankOptionalAttributeException extends RuntimeException {
    public BlankOptionalAttributeException() {
        super("optional attribute left blank");
    }
}
