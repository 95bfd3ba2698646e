/*
 * Helpers for "on" checks and non-negative int increments; -1 gives null or 1.
 */
package app.devicehelper

internal fun String.isOn() = this == "on"

internal fun Int.plusOneOrNull(): Int? = takeIf { it >= 0 }?.plus(1)

internal fun Int.plusOneClamped(): Int = if (this >= 0) this + 1 else 1
