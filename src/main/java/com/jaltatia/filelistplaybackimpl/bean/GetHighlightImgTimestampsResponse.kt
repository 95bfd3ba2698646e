/*
 * Holds highlight image timestamps and an interval, each null when absent.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class GetHighlightImgTimestampsResponse(val imgTimestamps:ArrayList<String>? = null,
                                   val interval:Int? = null)
