package com.fenlelia.got.v2.data

import com.fenlelia.got.adnetwork.api.Configuration
import com.google.gson.annotations.SerializedName

/**
 * Holds all the settings for a tenant.
 *
 * @param sourceSnapshotId the snapshot identifier.
 * @param experimentGroups the experiment groups.
 * @param dynamicConditions the dynamic conditions.
 * @param configurationSettings the configuration settings holding config details for each configuration.
 * @param pageSettings the page settings.
 */
internal data class TenantSettings(
    @SerializedName("sourceSnapshotId")
    val sourceSnapshotId: String,
    @SerializedName("experimentGroups")
    val experimentGroups: Map<String, String>? = emptyMap(),
    @SerializedName("dynamicConditions")
    val dynamicConditions: Map<String, String>? = emptyMap(),
    @SerializedName("adSettings")
    val configurationSettings: List<Configuration> = emptyList(),
    @SerializedName("pageSettings")
    val pageSettings: List<PageSettings> = emptyList()
) {
    companion object {
        /**
         * Built through the constructor, so unlike Gson-parsed instances all defaults apply: empty
         * maps and lists, with only the snapshot id set.
         */
        private val EmptyTenantSettings = TenantSettings(
            sourceSnapshotId = "empty-tenant-settings-snapshot-id"
        )
        /**
         * Every access returns that one shared instance.
         */
        internal val emptyTenantSettings get() = EmptyTenantSettings
    }
}
