/*
 * Categorises a report; the log handler only produces WARNING and ERROR.
 */
package com.fenlelia.got.reporting

internal enum class ReportingType {
    WARNING,
    ERROR,
    METRIC;
}
