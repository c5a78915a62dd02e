package com.fenlelia.got.adnetwork.api

/**
 * Marks API that is internal to the library.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FIELD,
)
/**
 * Only functions, classes, constructors and fields may carry this marker.
 */
annotation class InternalApi
