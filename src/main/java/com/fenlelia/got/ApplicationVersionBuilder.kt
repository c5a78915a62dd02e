/*
 * Builder stage taking app version and code, then experiment setup.
 */
package com.fenlelia.got

interface ApplicationVersionBuilder {
    fun applicationVersion(appVersion: String, appVersionCode: String): ExperimentGroupsBuilder
}
