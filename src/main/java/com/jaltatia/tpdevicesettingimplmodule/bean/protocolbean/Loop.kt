package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null; videoLoop and pictureLoop bind to snake_case wire keys.
 */
data class Loop(
    val loop:String? = null,
    @c_2("video_loop")
    val videoLoop:String? = null,
    @c_2("picture_loop")
    val pictureLoop:String? = null)
