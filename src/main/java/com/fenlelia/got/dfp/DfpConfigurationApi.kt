/*
 * Declares the mutable GAM properties that DfpConfiguration overrides, on top of the targeting and
 * backend ones it inherits; DfpNetwork builds its ad view plugin against this interface.
 */
package com.fenlelia.got.dfp

import com.fenlelia.got.adnetwork.api.Configuration
import com.fenlelia.got.adnetwork.api.CustomTargetingConfiguration

/**
 * Properties of a GAM configuration.
 */
interface DfpConfigurationApi : Configuration, CustomTargetingConfiguration, DfpBackendConfigurationApi {

    var keywords: List<String>

    var publisherId: String?

    @Deprecated("Legacy")
    var sidePadding: Int?

    @Deprecated("Legacy")
    var heightRes: Int?

    var contentUrl: String?
}
