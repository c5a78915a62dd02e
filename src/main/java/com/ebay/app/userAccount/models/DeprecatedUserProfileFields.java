package com.ebay.app.userAccount.models;

/**
 * Profile fields of older API versions that a profile carries over unchanged.
 */
public class DeprecatedUserProfileFields {
}
