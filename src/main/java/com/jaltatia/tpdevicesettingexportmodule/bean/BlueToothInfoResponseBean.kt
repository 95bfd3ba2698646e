package com.jaltatia.tpdevicesettingexportmodule.bean

import json.JsonKeyName

class BlueToothInfoResponseBean(@JsonKeyName("bluetooth") val bluetooth: BTInfoResponse?) {

    /**
     * Either level may be null when the response omits the bluetooth block.
     */
    class BTInfoResponse(@JsonKeyName("bt_info") val blueToothInfo: BlueToothInfo?)
}
