/*
 * Runtime settings holder; forceBackfill is nullable, so null stays distinct from false.
 */
package com.fenlelia.got.adnetwork.api

interface RuntimeConfiguration {

    var forceBackfill: Boolean?
}
