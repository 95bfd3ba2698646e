/*
 * Holds one search result's ids, box corner and size; only imagePath can be reassigned after
 * construction.
 */
package com.jaltatia.tplibcomm.bean

data class QuickSmartSearchResultBean(
    val objID:Int = 0,
    val objType:Int = 0,
    val boxLeftTopX:Int = 0,
    val boxLeftTopY:Int = 0,
    val width:Int = 0,
    val height:Int = 0,
    var imagePath:String = "",
)
