/*
 * Rejection severity: only ERROR makes hasError true, and WARN is logged through Logger.w.
 */
package com.fenlelia.got.adnetwork.api

enum class Severity {
    WARN, ERROR
}
