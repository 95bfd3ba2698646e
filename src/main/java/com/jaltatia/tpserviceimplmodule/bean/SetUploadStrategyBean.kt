/*
 * Holds one upload strategy, which Gson reads from or writes to the JSON key set_upload_strategy.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName
import tracelog.MethodTrace

data class SetUploadStrategyBean(
    @SerializedName("set_upload_strategy")
    val setUploadStrategy: UploadStrategyInfoBean
){
    init {
        MethodTrace.enter(19764)
        MethodTrace.exit(19764)
    }
}
