package com.ebay.app.userAccount;

/** Entry to the user's session for the login screens. */
public class UserManager {
    public static UserAccountManager getInstance() {
        return UserAccountManager.getInstance();
    }
}
