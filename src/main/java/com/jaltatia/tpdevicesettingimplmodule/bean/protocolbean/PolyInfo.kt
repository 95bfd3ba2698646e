/*
 * Describes a numbered shape as parallel x and y coordinate lists with an optional point count and
 * direction; it can be built from Android Points, turned into float pairs, and checked for the
 * fields line or area use needs.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import android.graphics.Point
import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class PolyInfo(
    val id: Int? = null,
    @SerializedName("pt_x") val ptX: List<Int>? = null,
    @SerializedName("pt_y") val ptY: List<Int>? = null,
    @SerializedName("pt_num") val ptNum: Int? = null,
    val direction: String? = null
) {
    /**
     * Splits the points into the x and y lists; ptNum becomes the point count only when setPtNum
     * is true, otherwise null.
     */
    constructor(
        id: Int?,
        points: List<Point>,
        setPtNum: Boolean,
        direction: String? = null
    ) : this(
        id,
        points.map { it.x },
        points.map { it.y },
        if (setPtNum) points.size else null,
        direction
    ) {
        MethodTrace.enter(65527)
        MethodTrace.exit(65527)
    }

    fun isLegalLineInfo(): Boolean {
        MethodTrace.enter(65494)
        // A line needs a non-empty direction, but ptNum is not checked.
        val result = id != null && ptX != null && ptY != null && direction != null && direction.isNotEmpty()
        MethodTrace.exit(65494)
        return result
    }

    fun getFloatArrayPointList(): ArrayList<FloatArray> {
        MethodTrace.enter(65507)
        val pointList = arrayListOf<FloatArray>()
        // The count falls back from ptNum to the x list size to zero, and missing coordinates
        // become 0f; for example, ptNum 3 with ptX [1,2] and ptY [5,6] gives [1,5], [2,6], [0,0].
        val pointNum = ptNum ?: ptX?.size ?: 0
        repeat(pointNum) {
            pointList.add(
                floatArrayOf(
                    ptX?.getOrNull(it)?.toFloat() ?: 0f, ptY?.getOrNull(it)?.toFloat() ?: 0f
                )
            )
        }
        MethodTrace.exit(65507)
        return pointList
    }

    fun isLegalAreaInfo(): Boolean {
        // An area needs ptNum, but not a direction.
        return id != null && ptX != null && ptY != null && ptNum != null
    }
}
