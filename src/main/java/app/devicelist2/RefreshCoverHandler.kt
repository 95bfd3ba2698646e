/*
 * Handler bound to one device. When it is invoked with type 5, it sets that device's
 * needRefreshCover to true. Other types are ignored, as are result, timestamp and tag, and the
 * flag is never cleared here.
 */
package app.devicelist2

import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import tracelog.MethodTrace

class RefreshCoverHandler(private val device:DeviceForList):(Int, Int, Long, String)->Unit{
    override fun invoke(type:Int, result:Int, timestamp:Long, tag:String){
        MethodTrace.enter(58841)
        handleRefreshEvent(type, result, timestamp, tag)
        MethodTrace.exit(58841)
    }

    fun handleRefreshEvent(type:Int, result:Int, timestamp:Long, tag:String){
        MethodTrace.enter(58836)
        if (type == 5){
            device.needRefreshCover = true
        }
        MethodTrace.exit(58836)
    }
}
