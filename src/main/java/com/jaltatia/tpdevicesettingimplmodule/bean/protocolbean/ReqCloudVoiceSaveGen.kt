/*
 * Immutable request body holding a required file id and state string.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

data class ReqCloudVoiceSaveGen(
    val fileId: String,
    val state: String
)
