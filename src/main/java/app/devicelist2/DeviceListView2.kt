/*
 * Contract for a screen that hosts a device list: range refresh hooks, edit-mode state, the
 * selected, shown and full device lists, the search keyword, the device types and a presenter.
 */
package app.devicelist2

import android.app.Activity
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants

interface DeviceListView2 {
    fun notifyRangeChanged(start:Int,end: Int)
    fun updateRange(start: Int,end: Int)
    val activity:Activity?
    val isEditMode: Boolean
    val selectedDevices: List<DeviceForList>
    val deviceList: List<DeviceForList>
    val keyword: String
    val presenter: tm.l0_2
    val allDevices: List<DeviceForList>
    val deviceTypes: List<IPCAppBaseConstants.DeviceType>
    fun setEditMode(editMode: Boolean)
}
