/*
 * Builder stage taking dynamic conditions, then ad network registration.
 */
package com.fenlelia.got

interface DynamicConditionsBuilder {

    fun dynamicConditions(dynamicConditions: Map<String, String>): AdNetworksBuilder
}
