/*
 * Pairs an Int recordTime with a name, defaulting to zero and empty.
 */
package com.jaltatia.tplibcomm.bean

data class AovRecordTimeItem(
    val recordTime: Int = 0,
    val name: String =""
)
