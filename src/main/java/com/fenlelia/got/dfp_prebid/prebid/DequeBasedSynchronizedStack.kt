/*
 * LIFO stack over ArrayDeque that locks on the instance for every operation, so several threads
 * can share it; an empty stack yields null instead of throwing.
 */
package com.fenlelia.got.dfp_prebid.prebid

import java.util.ArrayDeque

internal class DequeBasedSynchronizedStack<T> {

    private val dequeStore = ArrayDeque<T>()

    @Synchronized
    fun pop(): T? {
        return try {
            // size() re-enters the same monitor, which Java's reentrant locks allow.
            if (size() > 0) dequeStore.pop() else null
        } catch (ex: Exception) {
            null
        }
    }

    @Synchronized
    fun push(element: T) {
        dequeStore.push(element)
    }

    @Synchronized
    fun peek(): T? {
        return dequeStore.peek()
    }

    @Synchronized
    fun size(): Int {
        return dequeStore.size
    }

    @Synchronized
    fun clear() {
        dequeStore.clear()
    }
}
