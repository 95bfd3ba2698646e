/*
 * Wraps a RouterPassthroughInfo as reply, which is null unless one is given.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

data class RouterPassthroughReply(
    val reply: RouterPassthroughInfo? = null
)
