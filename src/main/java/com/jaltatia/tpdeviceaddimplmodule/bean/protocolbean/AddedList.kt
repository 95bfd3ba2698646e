package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Every field is a String defaulting to empty, even port, online and status values, so absent keys
 * yield "" and callers must parse numbers themselves.
 */
data class AddedList(
    val id: String = "",
    val online: String = "",
    @JsonKeyName("auth_result")
    val authResult: String = "",
    @JsonKeyName("conn_status")
    val connStatus: String = "",
    val name: String = "",
    val alias: String = "",
    val username: String = "",
    val ciphertext: String = "",
    @JsonKeyName("passwd_strength")
    val passwdStrength: String = "",
    @JsonKeyName("rtsp_prot")
    val rtspProt: String = "",
    @JsonKeyName("add_by_url")
    val addByUrl: String = "",
    val manufacturers: String = "",
    val capability: String = "",
    val port: String = "",
    val vender: String = "",
    val uuid: String = "",
    val mac: String = "",
    @JsonKeyName("connect_prot")
    val connectProt: String = "",
    val ifidx: String = "",
    @JsonKeyName("device_status")
    val deviceStatus: String = "")
