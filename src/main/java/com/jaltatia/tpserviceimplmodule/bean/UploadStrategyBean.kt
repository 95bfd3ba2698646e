/*
 * Maps the JSON key upload_strategy to a list of maps, each keying UploadStrategyInfoBean values
 * by string.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class UploadStrategyBean(
    @SerializedName("upload_strategy")
    val uploadStrategy:List<Map<String, UploadStrategyInfoBean>>
){
    init {
        MethodTrace.enter(20127)
        MethodTrace.exit(20127)
    }
}
