/*
 * Wraps the "dev_info_list" JSON array as a nullable list of DevInfoBean entries, so callers must
 * handle null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class GetDevInfoListResBean(
    @SerializedName("dev_info_list")
    val devInfoList : ArrayList<DevInfoBean>? = null)
