/*
 * Signals that a stored configuration's ad type has no registered AdNetwork, and exposes that
 * type.
 */
package com.fenlelia.got

class MissingAdNetworkException(val adType: String) :
    Exception("No AdNetwork registered for stored configuration `$adType`")
