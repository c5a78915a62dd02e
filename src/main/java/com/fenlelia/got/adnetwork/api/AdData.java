/*
 * Contract for one ad entry: its data string and its AdDataType category.
 */
package com.fenlelia.got.adnetwork.api;

import kotlin.DeprecationLevel;

@kotlin.Deprecated(level = DeprecationLevel.WARNING, message = "Legacy. Will be removed in the future")
public interface AdData {

    String getData();

    AdDataType getAdType();
}
