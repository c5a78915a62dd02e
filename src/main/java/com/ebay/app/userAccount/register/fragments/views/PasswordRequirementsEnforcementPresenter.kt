package com.ebay.app.userAccount.register.fragments.views

import com.ebay.app.R
import com.ebay.app.userAccount.register.PasswordRequirement

/** Decides what the password rules view shows: each rule met or not, and the strip's colour (red, amber, green). */
class PasswordRequirementsEnforcementPresenter(private val view: PasswordRequirementsEnforcementView) {
    fun update(requirement: PasswordRequirement) {
        view.setEightCharsRequirementSatisfied(requirement.hasEightChars)
        view.showOneNumberRequirementSatisfied(requirement.hasOneNumber)
        view.showOneSymbolRequirementSatisfied(requirement.hasOneSymbol)
        view.showOneUpperCaseRequirementSatisfied(requirement.hasOneUpperCase)
        view.showOneLowerCaseRequirementSatisfied(requirement.hasOneLowerCase)
        view.setIndicatorStripColor(when {
            requirement.isSatisfied() -> R.color.elnelix_green
            requirement.satisfiedCount >= 3 -> R.color.password_fair
            else -> R.color.password_weak
        })
    }
}
