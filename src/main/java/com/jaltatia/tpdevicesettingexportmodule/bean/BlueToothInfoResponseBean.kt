/*
 * Gson target for a Bluetooth reply whose BlueToothInfo sits under bluetooth, then bt_info; both
 * levels may be null.
 */
package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName

class BlueToothInfoResponseBean(@SerializedName("bluetooth") val bluetooth: BTInfoResponse?) {

    class BTInfoResponse(@SerializedName("bt_info") val blueToothInfo: BlueToothInfo?)
}
