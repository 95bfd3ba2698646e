/*
 * Immutable request body holding a required file id and text.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ReqCloudVoiceModify(
    val fileId: String,
    val text: String
)
