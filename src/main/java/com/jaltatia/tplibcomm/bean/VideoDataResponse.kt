/*
 * Wraps a nullable list of VideoData, which is null when no list is given.
 */
package com.jaltatia.tplibcomm.bean

import java.util.ArrayList

data class VideoDataResponse(val videoData: ArrayList<VideoData>? = null)
