/*
 * One motion detection region held as strings; Gson maps x_coor and y_coor, and each field
 * defaults to null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MotionDetRegionInfo(
        @SerializedName("x_coor")
        val xCoor: String? = null,
        val width: String? = null,
        @SerializedName("y_coor")
        val yCoor: String? = null,
        val height: String? = null,
        val channel: String? = null)
