/*
 * Exception placed in a failed Result when a configuration fails validation, with its adType in
 * the message.
 */
package com.fenlelia.got

import com.fenlelia.got.adnetwork.api.Configuration

class InvalidConfigurationException(
    val configuration: Configuration,
) : Exception("Configuration for adType=`${configuration.adType}` is not valid")
