/*
 * Serializable pairing of a video type label with a nullable list of cloud video data entries.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

import tracelog.MethodTrace

data class VideoData(val videoType: String = "",
                val data: ArrayList<CloudVideoDataBean>? = null){

    init {
        MethodTrace.begin(64065)
        MethodTrace.end(64065)
    }
}
