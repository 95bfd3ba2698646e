/*
 * Three-method callback: a start signal, an integer error code, or TPWOnboardWifiInfo results.
 */
package app.deviceadd

import com.jaltatia.tpdeviceaddimplmodule.bean.TPWOnboardWifiInfo

import java.util.ArrayList

interface WifiDeviceListener {
    fun onStart()
    fun onError(code: Int)
    fun onWifiInfoFound(infos: ArrayList<TPWOnboardWifiInfo>)
}
