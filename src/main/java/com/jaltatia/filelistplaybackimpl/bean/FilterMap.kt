/*
 * Seven optional string arrays, one per attribute filter, where null leaves that filter unset.
 */
package com.jaltatia.filelistplaybackimpl.bean

/**
 * The generated equals and hashCode compare these arrays by identity rather than by content.
 */
data class FilterMap(
    val genderList : Array<String>? = null,

    val hairLengthList : Array<String>? = null,

    val upperClothTypeList : Array<String>? = null,

    val upperClothColorList : Array<String>? = null,

    val lowerClothTypeList : Array<String>? = null,

    val lowerClothColorList : Array<String>? = null,

    val accessoryList : Array<String>? = null
)
