package com.jaltatia.tpdevicesettingexportmodule.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

class BlueToothInfoResponseBean(@JsonKeyName("bluetooth") val bluetooth: BTInfoResponse?) {

    /**
     * Either level may be null when the response omits the bluetooth block.
     */
    class BTInfoResponse(@JsonKeyName("bt_info") val blueToothInfo: BlueToothInfo?)
}
