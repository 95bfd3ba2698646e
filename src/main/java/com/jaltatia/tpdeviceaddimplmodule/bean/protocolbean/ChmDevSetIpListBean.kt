package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList

/**
 * Serialized as device_list; the list is non-null, so send an empty list rather than null.
 */
data class ChmDevSetIpListBean (
    @c_2("device_list")
    val chmDeviceList: ArrayList<ChmSetIpDeviceListBean>
)
