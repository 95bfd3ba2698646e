/*
 * Reports loading through onLoading, and a WanStatusBean together with the DevResponse of its
 * request.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.WanStatusBean

interface WanStatusCallback {
    fun onLoading()
    fun onWanStatusResult(error: DevResponse, wanStatus: WanStatusBean)
}
