package com.ebay.app.userAccount.register

/** The site's password rules, checked on a password: 8 characters, a number, a symbol, an upper- and a lower-case letter. */
class PasswordRequirement(password: String) {
    val hasEightChars = password.length >= 8
    val hasOneNumber = password.any { it.isDigit() }
    val hasOneSymbol = password.any { !it.isLetterOrDigit() && !it.isWhitespace() }
    val hasOneUpperCase = password.any { it.isUpperCase() }
    val hasOneLowerCase = password.any { it.isLowerCase() }

    /** How many of the five rules the password meets. */
    val satisfiedCount = listOf(hasEightChars, hasOneNumber, hasOneSymbol, hasOneUpperCase, hasOneLowerCase).count { it }

    fun isSatisfied() = satisfiedCount == 5
}
