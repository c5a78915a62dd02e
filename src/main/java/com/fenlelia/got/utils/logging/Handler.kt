package com.fenlelia.got.utils.logging

/**
 * A handler with logLevel WARN receives only WARN and ERROR, because isLoggable compares
 * priorities with >=.
 */
interface Handler {

    /**
     * Lowest level of logs handled by the handler. Logs with a lower level will be discarded.
     */
    val logLevel: Logger.LogLevel

    /**
     * Whether the current log level will be handled by the handler.
     */
    fun isLoggable(level: Logger.LogLevel) = level.priority >= logLevel.priority

    /**
     * Handle the log.
     *
     * @param logLevel Can only be DEBUG, INFO, WARN, ERROR or VERBOSE.
     */
    fun log(logLevel: Logger.LogLevel, logDetails: LogDetails)
}
