package devicesetting.adapter

/**
 * Pairs a label string with an enabled flag. Both have defaults, so it can be built with no
 * arguments.
 */
data class LabelItemInfo(val enabled: Boolean = false, val labelStr: String = "")
