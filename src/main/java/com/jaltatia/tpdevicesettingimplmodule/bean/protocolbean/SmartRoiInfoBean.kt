/*
 * Holds the "people_roi" enable setting; if the key is absent, the value stays null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SmartRoiInfoBean(
    @SerializedName("people_roi")
    var peopleRoi: CommonEnableBean? = null,
)
