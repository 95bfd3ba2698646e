/*
 * Holds one message record, which may carry several integer subtypes.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class FeedbackCloudMsg(
    val msgId: String, val index: Long, val timestamp: Long, val msgType: Int, val msgSubType: List<Int>
) {
}
