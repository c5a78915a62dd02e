/*
 * Marks a type that exposes a read-only GotConfiguration property.
 */
package com.fenlelia.got.api

interface GotConfigurationHolder {
    val gotConfiguration: GotConfiguration
}
