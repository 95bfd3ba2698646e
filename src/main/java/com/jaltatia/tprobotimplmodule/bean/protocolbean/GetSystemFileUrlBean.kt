/*
 * Pairs client and device IDs with a list of file IDs; nothing is nullable.
 */
package com.jaltatia.tprobotimplmodule.bean.protocolbean

data class GetSystemFileUrlBean(
    val clientId:String,
    val deviceId:String,
    val fileIdList:ArrayList<String>
)
