/*
 * Immutable holder of three nullable strings; isSendSignCodeSuccess is typed String, not Boolean.
 */
package com.jaltatia.tpmineimplmodule.bean

data class PostSignCodeResultBean(
        val isSendSignCodeSuccess: String? = null,
        val signCode: String? = null,
        val message: String? = null
)
