package com.fenlelia.got.v2.api.mobile

import com.fenlelia.got.adnetwork.api.RepositorySettingsToken

interface TenantSettingsLoader {
    interface OnTenantSettingsLoadedListener {
        /**
         * The payload is typed Any?. The implementation here passes a Result<JsonObject?>, so
         * receivers must check its type.
         */
        suspend fun onTenantSettings(jsonTenantSettings: Any?)
    }

    fun load(
        listener: OnTenantSettingsLoadedListener,
        repositorySettingsToken: RepositorySettingsToken
    )
    fun cancelPendingJob()
}
