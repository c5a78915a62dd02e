package com.fenlelia.got.adnetwork.api

public interface Condition<T> {
    /**
     * Returns true when value satisfies the condition.
     */
    public fun validate(value: T): Boolean
}
