/*
 * Holds three nullable loop values as strings, with video and picture loops read from snake_case
 * JSON keys.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class Loop(
    val loop:String? = null,
    @SerializedName("video_loop")
    val videoLoop:String? = null,
    @SerializedName("picture_loop")
    val pictureLoop:String? = null)
