/*
 * Sends a greeter line from (x1, y1) to (x2, y2) for one channel, with each coordinate sent as
 * text, and on a zero error stores the same points in GreeterConfig.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.GreeterRawBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.SetGreeterLine
import app.devicehelper.plusOneClamped
import tracelog.MethodTrace

fun setGreeterLineRequest(deviceId: String, channelId: Int, chnType: Int, x1: Int, y1: Int, x2: Int, y2: Int): Int {
    MethodTrace.enter(93139)
    val greeter = HashMap<String, GreeterRawBean>().apply {
        put("chn" + (channelId.plusOneClamped()) + "_greeter_line",
                GreeterRawBean(startPointX = x1.toString(), startPointY = y1.toString(), endPointX = x2.toString(), endPointY = y2.toString()))
    }
    val resp = TPDeviceInfoStorageContext.sendRequest(deviceId, channelId, chnType, SetGreeterLine(greeter), true)
    if (resp.error == 0) {
        GreeterConfig.getInstance().configBean.greeterLine.init(x1, y1, x2, y2)
    }
    MethodTrace.exit(93139)
    // Only the error code is returned; zero means the device accepted the line and the local copy
    // was updated.
    return resp.error
}
