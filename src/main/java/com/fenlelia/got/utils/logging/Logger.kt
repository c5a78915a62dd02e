/*
 * Sends each log call to every registered Handler whose minimum level admits it. The d, e, i, v
 * and w overloads wrap their arguments in a LogDetails and go through the private log with the
 * matching level. Handlers sit in a copy-on-write list, so adding or removing one during a
 * dispatch leaves the iteration in progress untouched.
 */
package com.fenlelia.got.utils.logging

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object Logger {

    /**
     * Duplicates are kept: registering the same handler twice makes it receive each entry twice,
     * and removeHandler drops one occurrence.
     */
    private val handlers = CopyOnWriteArrayList<Handler>()

    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    /**
     * Remove a previously registered handler.
     *
     * @param handler The handler to be removed.
     */
    fun removeHandler(handler: Handler) {
        handlers.remove(handler)
    }

    /**
     * With no handlers registered, the entry is dropped without error.
     */
    private fun log(logLevel: LogLevel, logDetails: LogDetails) {
        handlers.forEach {
            if (it.isLoggable(logLevel)) it.log(logLevel, logDetails)
        }
    }

    fun d(tag: String, msg: String) {
        d(LogDetails(tag, msg))
    }

    fun d(msg: String) {
        d(LogDetails(message = msg))
    }

    fun d(msg: String, tr: Throwable? = null) {
        d(LogDetails(message = msg, throwable = tr))
    }

    fun d(logDetails: LogDetails) {
        log(LogLevel.DEBUG, logDetails)
    }

    fun e(tag: String, msg: String, tr: Throwable? = null) {
        e(LogDetails(tag, msg, throwable = tr))
    }

    fun e(msg: String, tr: Throwable? = null) {
        e(LogDetails(message = msg, throwable = tr))
    }

    fun e(logDetails: LogDetails) {
        log(LogLevel.ERROR, logDetails)
    }

    fun i(tag: String, msg: String) {
        i(LogDetails(tag, msg))
    }

    fun i(msg: String, tr: Throwable? = null) {
        i(LogDetails(message = msg, throwable = tr))
    }

    fun i(logDetails: LogDetails) {
        log(LogLevel.INFO, logDetails)
    }

    fun v(tag: String, msg: String) {
        v(LogDetails(tag, msg))
    }

    fun v(msg: String) {
        v(LogDetails(message = msg))
    }

    fun v(logDetails: LogDetails) {
        log(LogLevel.VERBOSE, logDetails)
    }

    fun w(tag: String, msg: String, tr: Throwable? = null) {
        w(LogDetails(tag, msg, throwable = tr))
    }

    fun w(msg: String, tr: Throwable? = null) {
        w(LogDetails(message = msg, throwable = tr))
    }

    fun w(logDetails: LogDetails) {
        log(LogLevel.WARN, logDetails)
    }

    /**
     * Priorities reuse the android.util.Log constants, so isLoggable compares plain numbers; a
     * handler set to INFO accepts WARN and ERROR but discards DEBUG and VERBOSE.
     */
    enum class LogLevel(val priority: Int) {
        VERBOSE(Log.VERBOSE),
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARN(Log.WARN),
        ERROR(Log.ERROR),
    }
}
