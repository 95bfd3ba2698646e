package devicesetting

/** A sensitivity or percentage clamped to the percent range the device takes (0 to 100). */
internal fun Int.clampToPercentRange(): Int = coerceIn(0, 100)

@JvmName("clampValueToPercentRange")
internal fun clampToPercentRange(value: Int): Int = value.clampToPercentRange()
