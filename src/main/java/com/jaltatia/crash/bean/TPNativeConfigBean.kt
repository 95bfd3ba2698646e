/*
 * Immutable holder of four boolean switches; as a data class it is compared and copied field by
 * field.
 */
package com.jaltatia.crash.bean

internal data class TPNativeConfigBean(
    val enableAllAbortSiCode: Boolean,
    val enableCheckAnrBySigQuit: Boolean,
    val enableCheckAnrBySigDebugger: Boolean,
    val enableNativeTraceIfAnr: Boolean
)
