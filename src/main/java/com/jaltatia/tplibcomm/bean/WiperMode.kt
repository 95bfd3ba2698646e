package com.jaltatia.tplibcomm.bean

/**
 * A wiper's work mode, as its work config's `mode` names it and its capability's mode list holds it.
 */
enum class WiperMode(val value: String) {
    SINGLE("single"),
    CYCLE("cycle"),
    AUTO("auto")
}
