/*
 * Selects which reporting host the log handler sends to.
 */
package com.fenlelia.got.reporting

enum class ReportingEnvironment {
    NON_PROD,
    PROD
}
