/*
 * Holds one quick-resume setting, with enable defaulting to 0 and timeoutMs to 10000 milliseconds.
 */
package com.jaltatia.tplibcomm.bean

data class QuickResumeConfigBean(
    val enable:Int = 0,
    val timeoutMs:Int = 10000,
    val indicators:List<String>? = null,
)
