/*
 * Holds video index data as six independent lists, and nothing here checks that their lengths
 * match.
 */
package com.jaltatia.filelistplaybackimpl.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class GetVideoIndexResponse(
    val timestamps: ArrayList<Long>,
    val urls: ArrayList<String>,
    val offsets: ArrayList<Int>,
    val sizes: ArrayList<Int>,
    val frameTypes: ArrayList<String>,
    val auths: ArrayList<String>
){
    /**
     * Each construction is wrapped in one MethodTrace enter/exit pair.
     */
    init {
        MethodTrace.enter(44632)
        MethodTrace.exit(44632)
    }
}
