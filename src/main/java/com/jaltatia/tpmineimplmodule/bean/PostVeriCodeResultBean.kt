/*
 * Carries the outcome of sending a verification code: a nullable String success value and a
 * nullable message.
 */
package com.jaltatia.tpmineimplmodule.bean

data class PostVeriCodeResultBean(
    val isSendVeriCodeSuccess: String? = null,
    val message: String? = null
)
