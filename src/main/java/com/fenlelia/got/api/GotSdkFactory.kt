/*
 * Builds a GotSdk from an Android Context and a Config that bundles ad networks, a state listener,
 * a settings token, tenant settings and app details. Every Config field has a default, so callers
 * set only what differs.
 */
package com.fenlelia.got.api

import android.content.Context
import com.fenlelia.got.Environment
import com.fenlelia.got.GotSdkBuilderImpl
import com.fenlelia.got.StateListener
import com.fenlelia.got.adnetwork.api.AdNetwork
import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.fenlelia.got.utils.TenantSettingsProvider
import com.fenlelia.got.v2.data.TenantSettings
import com.google.gson.Gson

fun interface GotSdkFactory {
    fun produce(context: Context, config: Config): GotSdk

    /**
     * defaultTenantSettingsProvider defaults to the JSON of TenantSettings.emptyTenantSettings,
     * and as a var it can be replaced after construction.
     */
    data class Config(
        val adNetworks: List<AdNetwork<Configuration>> = emptyList(),
        val stateListener: StateListener = GotSdkBuilderImpl.NO_OP_STATE_LISTENER,
        val repositorySettingsToken: RepositorySettingsToken = RepositorySettingsToken(),
        var defaultTenantSettingsProvider: TenantSettingsProvider =
            TenantSettingsProvider { Gson().toJson(TenantSettings.emptyTenantSettings) },
        val appVersion: String = "",
        val appVersionCode: String = "",
        val fetchTimer: Int = 0,
        val testMode: Boolean = false,
        val debugMode: Boolean = false,
        val tenant: String = "",
        val environment: Environment = Environment.PROD
    ) {
        // Copies only environment, tenant, appVersion, appVersionCode and debugMode, in that
        // constructor order; the other fields are left out.
        fun toGotConfig(): GotConfiguration = GotConfiguration(
            environment, tenant, appVersion, appVersionCode, debugMode
        )
    }
}
