/*
 * Gson response to the picture-list query: an error code, a total count and maps keyed like
 * "pic_<n>". transToList keeps the first such entry of each map whose suffix is an integer.
 */
package com.jaltatia.tpfilelistplaybackexport.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class DevGetTimeLapseMissionPicListResp(@SerializedName(value = "error_code") val errorCode: Int? = null,
                                             @SerializedName(value = "total_pic_num") val totalNum: Int? = null,
                                             @SerializedName(value = "pic_list") val picList: List<Map<String, TimeLapseMissionPicBean>>? = null
) {
    fun transToList(): ArrayList<TimeLapseMissionPicBean> {
        MethodTrace.enter(38906)
        var resultList = ArrayList<TimeLapseMissionPicBean>()
        // A null pic_list gives an empty list, never null.
        picList?.let { picList ->
            picList.forEach { picMap ->
                // Only the first "pic_" entry of each map is taken
                for (entry in picMap.entries) {
                    if (entry.key.startsWith("pic_")) {
                        // For "pic_12", dropping the 4-character prefix gives "12".
                        entry.key.substring(4).let { key ->
                            try {
                                key.toInt()
                                resultList.add(entry.value)
                            } catch (e: NumberFormatException) {
                                e.printStackTrace()
                            }
                        }
                        // The loop breaks even when the suffix failed to parse. So if a map's
                        // first pic_ key is bad, that map adds nothing, even when a later key is
                        // valid.
                        break
                    }

                }
            }
        }
        MethodTrace.exit(38906)
        return resultList
    }

}
