/*
 * Event record of cover path, type codes and timestamps that default to -1.
 */
package com.jaltatia.tplibcomm.bean

data class CloudEventInfoBean(val coverImgpath: String = "", val collectedTimeStamp: Long = -1, val startTimeStamp: Long = -1,
                              val endTimeStamp: Long = -1, val fileType: Int = 0, val collectionType: Int = 0) {
    /**
     * End minus start, e.g. 5000 - 2000 = 3000.
     */
    val duration: Long
        get() = endTimeStamp - startTimeStamp
}
