/*
 * Pairs a push channel name with its token; both values are required and non-null.
 */
package com.jaltatia.tpmsgimplmodule.bean

data class PostChannelInfoBean(
    val name: String,
    val token: String,
)
