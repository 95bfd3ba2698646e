/*
 * Holds OSD font settings as a Gson-mapped value, with three snake_case JSON keys renamed onto
 * Kotlin properties and each property nullable with a null default. The hand-written equals,
 * hashCode and toString replace the data-class versions, and each return path closes the
 * MethodTrace id it opened.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import tracelog.MethodTrace

data class OSDFontBean(
    val display: String? = null,
    val size: String? =null,
    @SerializedName("color_type")
    val colorType: String? = null,
    val color: String? = null,
    @SerializedName("main_font_pixel")
    val mainFontPixelList: ArrayList<Int?>? = null,
    @SerializedName("minor_font_pixel")
    val minorFontPixelList: ArrayList<Int?>? = null
) {
    /**
     * Compares fields in declaration order and returns false at the first mismatch; the trace exit
     * is repeated before each return so enter and exit stay paired.
     */
    override fun equals(other: Any?): Boolean {
        MethodTrace.enter(62911)
        if (this === other) {
            MethodTrace.exit(62911)
            return true
        }
        if (other !is OSDFontBean) {
            MethodTrace.exit(62911)
            return false
        }
        if (display != other.display) {
            MethodTrace.exit(62911)
            return false
        }
        if (size != other.size) {
            MethodTrace.exit(62911)
            return false
        }
        if (colorType != other.colorType) {
            MethodTrace.exit(62911)
            return false
        }
        if (color != other.color) {
            MethodTrace.exit(62911)
            return false
        }
        if (mainFontPixelList != other.mainFontPixelList) {
            MethodTrace.exit(62911)
            return false
        }
        if (minorFontPixelList != other.minorFontPixelList) {
            MethodTrace.exit(62911)
            return false
        }
        MethodTrace.exit(62911)
        return true
    }

    override fun hashCode(): Int {
        MethodTrace.enter(62900)
        // Null fields add 0; for example, if every field is null except an empty mainFontPixelList
        // (list hash 1), the fifth step gives 1 and the sixth gives 31.
        var result = display?.hashCode() ?: 0
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (colorType?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        result = 31 * result + (mainFontPixelList?.hashCode() ?: 0)
        result = 31 * result + (minorFontPixelList?.hashCode() ?: 0)
        MethodTrace.exit(62900)
        return result
    }

    override fun toString(): String {
        MethodTrace.enter(62888)
        val description = "OSDFontBean(display=$display, size=$size, colorType=$colorType, color=$color, mainFontPixelList=$mainFontPixelList, minorFontPixelList=$minorFontPixelList)"
        MethodTrace.exit(62888)
        return description

    }
}
