/*
 * Wraps a DevResponseCallback so that a successful device response also records the doorbell's
 * initialize status before it is forwarded. Loading events pass straight through. When a response
 * has error 0, its data is parsed into DoorBellResponseBean, and the nested initializeStatus, if
 * present, goes to the device-add service for this deviceId and channel.
 */
package devicesetting

import app.res.ServiceLocator
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DoorBellResponseBean
import tracelog.MethodTrace

class DoorBellInitStatusCallback(
    private val responseCallback: DevResponseCallback,
    private val deviceId: String,
    private val channel: Int
) : DevResponseCallback {
    override fun onLoading() {
        MethodTrace.enter(94211)
        responseCallback.onLoading()
        MethodTrace.exit(94211)
    }

    override fun onResponse(response: DevResponse) {
        MethodTrace.enter(94212)
        if (response.error == 0) {
            // A null at doorBellRing, essentialInitialize or initializeStatus skips the update
            // without error. Only the value 1 counts as initialized, so 0 and 2 both store false.
            TPGson.fromJson(response.data, DoorBellResponseBean::class.java)?.apply {
                doorBellRing?.essentialInitialize?.apply {
                    initializeStatus?.apply {
                        ServiceLocator.getDeviceAddService().updateInitializeStatus(
                            deviceId,
                            channel,
                            initializeStatus == 1
                        )
                    }
                }
            }
        }
        // This runs for every response, whether it succeeded or failed, and only after any status
        // update, so the update is made before the wrapped callback runs.
        responseCallback.onResponse(response)
        MethodTrace.exit(94212)
    }

}
