/*
 * Turns status codes from the local device-list loader into load-status steps for the manager,
 * each sent with the discover flag. Code 0 marks the database read as finished. Code 1 can merge
 * LAN-discovered devices into the front of the shared device list. Code 2 marks loading of all
 * info as finished. After handling, the same code goes on to the optional chained callback.
 */
package devicelist

import com.jaltatia.deviceinfoliststorage.LoadDevListCallBack
import devloadhook.DevListLoadHook
import app.value.LocalDevLoadStep as LocalDevLoadStatus
import tracelog.MethodTrace

/**
 * 本地设备列表加载状态回调
 */
class DevListLoadCallback(
    private val deviceListManagerImplement: DeviceListManagerImplement,
    private val discover: Boolean,
    private val hidden: Boolean,
    private val back: LoadDevListCallBack?
) : LoadDevListCallBack {

    override fun onLoadDevListStatusChange(i: Int) {
        MethodTrace.enter(13300)
        when (i) {
            // loadFinished is set only after the status notification and the read-from-database
            // hook have run.
            0 -> {
                deviceListManagerImplement.notifyLoadStatus(
                    LocalDevLoadStatus.LOCAL_DEV_READ_FROM_DB_FINISH,
                    discover
                )
                DevListLoadHook.onReadFromDbFinish()
                deviceListManagerImplement.loadFinished = true
            }
            1 -> {
                // With discover false the list is left as it is, but LOCAL_DEV_DISCOVER_FINISH is
                // still sent.
                if (discover) {
                    // 局域网列表中获取设备列表
                    val discoverList =
                        AutoWakeupAdapter.discoverService()
                            .getDiscoverDevices(hidden)
                    // Locks the shared device list so that removing old discovered entries and
                    // inserting new ones form one step for any code that synchronizes on the same
                    // list.
                    synchronized(deviceListManagerImplement.deviceList) {
                        deviceListManagerImplement.deviceList.run {
                            // 不重复添加，先删除已有的局域网列表
                            this.iterator().also {
                                // Every discovered entry from an earlier merge is removed first,
                                // so repeated code-1 callbacks do not duplicate them. For example,
                                // two discovered and three stored devices drop to the three stored
                                // ones.
                                while (it.hasNext()) {
                                    if (it.next().isDiscover) {
                                        it.remove()
                                    }
                                }
                            }
                            // 上面会上锁，里面这里就不需要上单锁了。
                            if (discoverList.isNotEmpty()) {
                                // Inserting at index 0 puts discovered devices ahead of the stored
                                // ones. An empty discovered list inserts nothing.
                                addAll(
                                    0,
                                    if (AutoWakeupAdapter.filterConfig()
                                            .isFilterKnownDevices()
                                    ) {
                                        // With known-device filtering on, a discovered device is
                                        // kept only when the device service's lookup by its id
                                        // returns a device whose mac is empty.
                                        discoverList.filter {
                                            AutoWakeupAdapter.deviceService()
                                                .getDevice(
                                                    it.id,
                                                    -1,
                                                    0
                                                ).mac == ""
                                        }.map {
                                            AutoWakeupAdapter.deviceService()
                                                .convertDiscoverDevice(it)
                                        }
                                    } else {
                                        discoverList.map {
                                            AutoWakeupAdapter.deviceService()
                                                .convertDiscoverDevice(it)
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
                deviceListManagerImplement.notifyLoadStatus(
                    LocalDevLoadStatus.LOCAL_DEV_DISCOVER_FINISH,
                    discover
                )
            }
            2 -> {
                deviceListManagerImplement.notifyLoadStatus(
                    LocalDevLoadStatus.LOCAL_DEV_GET_ALL_INFO_FINISH,
                    discover
                )
            }
        }
        // Relays the raw code, including codes not handled above, to the chained callback if one
        // was given.
        back?.onLoadDevListStatusChange(i)
        MethodTrace.exit(13300)
    }
}
