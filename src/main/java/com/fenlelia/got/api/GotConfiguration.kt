/*
 * Bundles environment, tenant, app version details and debug flag; Config.toGotConfig builds it.
 */
package com.fenlelia.got.api

import com.fenlelia.got.Environment

data class GotConfiguration(
    val environment: Environment,
    val tenant: String,
    val appVersion: String,
    val appVersionCode: String,
    val debugMode: Boolean
)
