/*
 * A single-method predicate over a value that can be passed as a lambda.
 */
package com.fenlelia.got.adnetwork.api

public fun interface Condition<T> {
    public fun validate(value: T): Boolean
}
