package com.fenlelia.got

import android.content.Context
import androidx.annotation.RawRes

import com.fenlelia.got.api.GotSdk
import com.fenlelia.got.api.GotSdkFactory
import com.fenlelia.got.utils.TenantSettingsProvider
import com.fenlelia.got.v2.GotSdkFactoryImpl

/**
 * Final stage of the chain; every setter here is optional before build.
 */
@Suppress("MemberVisibilityCanBePrivate")
interface GotSdkBuilder {
    /**
     * Sets current build configuration as debug
     */
    fun debugMode(debugMode: Boolean): GotSdkBuilder

    /**
     * Set up the local tenant default.json configuration source
     *
     * @param assetFileName - The name of the file in the assets directory
     */
    fun defaultConfiguration(context: Context, assetFileName: String): GotSdkBuilder

    /**
     * Set up the local tenant default.json configuration source
     *
     * @param resourceId - The res/raw resource id of default.json configuration
     */
    fun defaultConfiguration(context: Context, @RawRes resourceId: Int): GotSdkBuilder

    /**
     * Optional callback for state listening
     */
    fun stateListener(listener: StateListener): GotSdkBuilder

    /**
     * Sets current build configuration as debug
     */
    fun enableDebugMode(): GotSdkBuilder {
        // Returns this instead of the result of debugMode, so the chain continues on this same
        // builder.
        debugMode(true)
        return this
    }

    /**
     * Sets current build configuration as test (aka developer)
     */
    fun enableTestMode(): GotSdkBuilder {
        // As with enableDebugMode, the result of testMode is dropped and this is returned.
        testMode(true)
        return this
    }

    /**
     * Sets current build configuration as test (aka developer)
     */
    fun testMode(testMode: Boolean): GotSdkBuilder

    /**
     * Set up the local tenant default.json configuration source
     */
    fun defaultConfiguration(
        defaultTenantSettingsProvider: TenantSettingsProvider,
    ): GotSdkBuilder

    /**
     * Creates [GotSdk] instance.
     *
     * Uses [GotSdkFactory.produce] under the hood
     *
     * @see [GotSdkFactory]
     */
    fun build(context: Context): GotSdk

    /**
     * The single implementation created here serves every stage, so the whole chain runs on one
     * object.
     */
    companion object {
        /**
         * Creates [ApplicationVersionBuilder] instance for the given tenant and environment,
         * backed by [GotSdkFactoryImpl] implementation of [GotSdkFactory].
         *
         * @param [environment] - specific environment to use.
         * @param [tenant] - tenant name to use.
         */
        fun withTenant(environment: Environment, tenant: String): ApplicationVersionBuilder {
            // Only tenant and environment are set here; every other Config field keeps its default
            // until a later stage sets it.
            return GotSdkBuilderImpl(
                GotSdkFactoryImpl(),
                GotSdkFactory.Config(
                    tenant = tenant,
                    environment = environment,
                ),
            )
        }
    }
}
