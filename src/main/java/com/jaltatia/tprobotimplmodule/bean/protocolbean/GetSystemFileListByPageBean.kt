/*
 * Paged file-list request parameters; all fields are required except sequenceId, which may be
 * null.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class GetSystemFileListByPageBean(
    val clientId:String,
    val deviceId:String,
    val moduleName:String,
    val fileLabel: Map<String,Any>,
    val sequenceId:String?=null,
    val limit:Int
)
