package com.jaltatia.tplibcomm.bean

/**
 * A wiper cycle's speed, as its work config's `speed` names it; any other value is the low speed.
 */
enum class WiperSpeed(val value: String) {
    HIGH("high"),
    NORMAL("normal")
}
