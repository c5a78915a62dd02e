package com.ebay.app.userAccount.register

import com.ebay.app.common.fragments.BaseFragment
import com.ebay.app.userAccount.register.fragments.RegistrationFormFragment

/** The site's native registration form: the fragment, under its tag. */
open class RegistrationGetStartedFragmentProvider {
    open fun createFormFragment(): BaseFragment = RegistrationFormFragment()

    open fun getFragmentTag(): String = RegistrationFormFragment::class.java.name
}
