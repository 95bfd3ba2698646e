/*
 * Maps the response's bluetooth object, turning its bt_info and working_status members into the
 * two Bluetooth beans. Absent members stay null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import com.google.gson.annotations.SerializedName

class BlueToothInfoResponseBean(
    @SerializedName("bluetooth")
    val bluetooth: BTInfoResponse?
) {
    class BTInfoResponse(
        @SerializedName("bt_info")
        val blueToothInfo : BlueToothInfo?,
        @SerializedName("working_status")
        val blueToothConnectInfo: BlueToothConnectInfo?
    )

}
