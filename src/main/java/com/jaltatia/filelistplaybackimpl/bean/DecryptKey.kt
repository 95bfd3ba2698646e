/*
 * Bundles a secret key id, key string, numeric type and extra JSON parameters; construction only
 * records a trace enter and exit under one id.
 */
package com.jaltatia.filelistplaybackimpl.bean

import org.json.JSONObject

import tracelog.MethodTrace

data class DecryptKey(
    val secretKeyId: String,
    val decryptKey: String,
    val type:Int,
    val extraParams: JSONObject
){

    init {
        MethodTrace.enter(30293)
        MethodTrace.exit(30293)
    }

}
