/*
 * Wraps a list of rejections as a ValidationResult; Java sees it in the class ValidatorKt.
 */
@file:JvmName("ValidatorKt")

package com.fenlelia.got.adnetwork.api

fun List<RejectedProperty>.validationResult() = ValidationResult(this)
