package com.ebay.app.userAccount.login;

import com.ebay.app.common.fragments.BaseFragment;
import com.ebay.app.userAccount.login.fragments.LoginFragment;

/** The site's way of logging in: the fragment that does it, under its tag. */
public class LoginProvider {
    public BaseFragment getLoginFragment() {
        return new LoginFragment();
    }

    public String getFragmentTag() {
        return LoginFragment.class.getName();
    }
}
