/*
 * Immutable holder pairing item and screen ids with an activity class and type.
 */
package com.ebay.app.common.models

class BottomNavItem constructor(val itemId: Int, val screenId: Int, val activityClass: Class<*>, val type: BottomNavItemType)
