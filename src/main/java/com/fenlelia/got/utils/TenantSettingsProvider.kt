package com.fenlelia.got.utils

/**
 * A fun interface, so a lambda returning JSON text can implement it.
 */
fun interface TenantSettingsProvider {

    /**
     * Used to read the tenant settings file and provide it as a JSON string.
     */
    fun read(): String
}
