/*
 * Function marker annotation, stored in class files but invisible to reflection.
 */
package com.fenlelia.got.adnetwork.api

@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
)
annotation class ExperimentalParameterlessLifecycleFunction
