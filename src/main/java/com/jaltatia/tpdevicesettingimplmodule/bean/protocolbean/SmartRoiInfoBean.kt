package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The only field is "people_roi"; it defaults to null when absent.
 */
data class SmartRoiInfoBean(
    @c_2("people_roi")
    var peopleRoi: CommonEnableBean? = null,
)
