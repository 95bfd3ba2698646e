/*
 * Pairs an Int detInterval with a name, defaulting to zero and empty.
 */
package com.jaltatia.tplibcomm.bean

data class AovDetIntervalItem(
    val detInterval: Int = 0,
    val name: String = ""
)
