/*
 * Immutable pair of a code and a unionId, both nullable and null by default.
 */
package com.jaltatia.tpaccountimplmodule.bean

data class BindWechatBean(
    val code: String? = null,
    val unionId: String? = null
)
