/*
 * Holds a marker type string and a list of color strings, both defaulting to empty.
 */
package com.jaltatia.tplibcomm.bean

data class HumanoidMarkersCapability(
    //人形框类型
    val humanoidMarkersType: String = "",

    //人形框上色列表
    val humanoidMarkersColorList: ArrayList<String> = ArrayList()
)
