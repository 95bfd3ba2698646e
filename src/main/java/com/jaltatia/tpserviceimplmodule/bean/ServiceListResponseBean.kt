/*
 * Holds a total count and the list of services.
 */
package com.jaltatia.tpserviceimplmodule.bean

import com.google.gson.annotations.SerializedName

data class ServiceListResponseBean(
    val total: Int,
    @SerializedName(value = "serviceList", alternate = ["serviceInfo"])
    val serviceList: ArrayList<ServiceResponseBean>
)
