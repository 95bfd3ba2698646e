/*
 * Pairs one message type with a list of its subtypes, and both may be null.
 */
package com.jaltatia.tpnetworkutil.bean

import java.util.ArrayList

data class CloudMsgUnpushEventTypeList(
    val msgType: Int? = null,
    val msgSubTypeList: ArrayList<Int>? = null
)
