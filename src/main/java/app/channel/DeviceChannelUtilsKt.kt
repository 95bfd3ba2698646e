/*
 * Derives channel data from device beans. getChannelNames lists one display name per channel, or
 * two fixed front and back labels for doorbell dual devices. The two multi-sensor helpers look a
 * bean up by cloud ID and let DeviceChannelInfo compute either the channel IDs or an ID pair.
 * Every call is traced with MethodTrace.
 */
package app.channel

import com.jaltatia.deviceinfoliststorage.DeviceBean
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

fun DeviceBean.getChannelNames(): ArrayList<String> {
    MethodTrace.enter(45128)
    var result: ArrayList<String>
    // A doorbell dual device always gets exactly two localized labels, front then back, whatever
    // its channelList holds.
    if (this.isDoorbellDualDevice()) {
        val app = BaseApplication.appContext
        result = arrayListOf(
            app.getString(R.string.doorbell_dual_device_display_site_front),
            app.getString(R.string.doorbell_dual_device_display_site_back)
        )
    } else {
        // 10 is only the starting capacity; names are added in channelList order and the list
        // grows as needed.
        result = ArrayList<String>(10)
        val channelList = this.channelList
        for (channelBean in channelList) {
            result.add(channelBean.name)
        }
    }
    MethodTrace.exit(45128)
    return result
}

fun getMultiSensorChannelIds(devId: String, subId: Int):IntArray {
    MethodTrace.enter(45133)

    // The lookup and DeviceChannelInfo get the same subId and the same literal 6, and
    // getMultiSensorChannelPair repeats this exact pair of calls.
    val channelList = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(devId, subId, 6)
    val multiSensorChannelID = DeviceChannelInfo(channelList, subId, 6).multiSensorChannelID
    MethodTrace.exit(45133)
    return multiSensorChannelID
}

fun getMultiSensorChannelPair(devId: String, subId: Int):Pair<IntArray, IntArray> {
    MethodTrace.enter(45138)

    val channelList = TPDeviceInfoStorageContext.getDeviceBeanByCloudId(devId, subId, 6)
    val multiSensorChannelIDs = DeviceChannelInfo(channelList, subId, 6).channelRatioPair
    MethodTrace.exit(45138)
    return multiSensorChannelIDs
}
