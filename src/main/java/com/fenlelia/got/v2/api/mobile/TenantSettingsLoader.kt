package com.fenlelia.got.v2.api.mobile

import com.fenlelia.got.adnetwork.api.RepositorySettingsToken
import com.google.gson.JsonObject

interface TenantSettingsLoader {
    interface OnTenantSettingsLoadedListener {
        /**
         * Called once per load with the fetched tenant settings, or the failure of the last attempt.
         */
        suspend fun onTenantSettings(jsonTenantSettings: Result<JsonObject?>)
    }

    fun load(
        listener: OnTenantSettingsLoadedListener,
        repositorySettingsToken: RepositorySettingsToken
    )
    fun cancelPendingJob()
}
