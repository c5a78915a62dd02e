/*
 * Names for the plain String and Int keys used in this package.
 */
package com.fenlelia.got.v2

internal typealias PageId = String
internal typealias CategoryId = String
internal typealias SearchKeyCategoryId = String
internal typealias SettingsId = String
internal typealias PositionNumber = Int
