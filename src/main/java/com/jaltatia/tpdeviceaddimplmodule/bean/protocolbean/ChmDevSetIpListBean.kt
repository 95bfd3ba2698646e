/*
 * Holds the non-nullable device list, which is read and written under the wire key device_list.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class ChmDevSetIpListBean (
    @SerializedName("device_list")
    val chmDeviceList: ArrayList<ChmSetIpDeviceListBean>
)
