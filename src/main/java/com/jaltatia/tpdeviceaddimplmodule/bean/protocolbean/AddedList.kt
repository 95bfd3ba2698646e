/*
 * Describes one added device read from JSON, with every property held as a string; the
 * SerializedName annotations map snake_case keys such as auth_result and conn_status onto
 * camelCase properties.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Number-like values such as port and ifidx stay strings, so any arithmetic needs a conversion
 * first.
 */
data class AddedList(
    val id: String = "",
    val online: String = "",
    @SerializedName("auth_result")
    val authResult: String = "",
    @SerializedName("conn_status")
    val connStatus: String = "",
    val name: String = "",
    val alias: String = "",
    val username: String = "",
    val ciphertext: String = "",
    @SerializedName("passwd_strength")
    val passwdStrength: String = "",
    @SerializedName("rtsp_prot")
    val rtspProt: String = "",
    @SerializedName("add_by_url")
    val addByUrl: String = "",
    val manufacturers: String = "",
    val capability: String = "",
    val port: String = "",
    val vender: String = "",
    val uuid: String = "",
    val mac: String = "",
    @SerializedName("connect_prot")
    val connectProt: String = "",
    val ifidx: String = "",
    @SerializedName("device_status")
    val deviceStatus: String = "")
