/*
 * Holds reply as a plain nullable string, unlike RouterPassthroughReply, which types it as
 * RouterPassthroughInfo.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class RouterPassthroughReplyPassthrough(
    val reply: String? = null
)
