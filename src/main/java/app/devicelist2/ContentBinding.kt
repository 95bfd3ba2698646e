package app.devicelist2

import android.app.Activity
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.constant.IPCAppBaseConstants
import kotlinx.coroutines.CoroutineScope

/**
 * What a device list page hands to its adapters (DeviceListMixAdapter, devicelist3.DeviceListAdapter)
 * and to DeviceDragCallback: the lists they show and reorder, and the page state they read.
 */
interface ContentBinding {

    /** First section: the group's devices; reordered in place by a drag. */
    fun getDeviceList(): MutableList<DeviceForList>

    /** Second section, shown after the first one and a title row. */
    fun getSecondDeviceList(): List<DeviceForList>

    /** The second section as the drag reorders it. */
    fun getIpcList(): MutableList<DeviceForList>

    /** Both sections in one list; a drag in the second section moves its item here too. */
    fun getAllDeviceList(): MutableList<DeviceForList>

    /** The cloud devices of the page. */
    fun getCloudList(): List<DeviceForList>

    /** Rows shown above the devices; one more leading row when not empty. */
    fun getHeaderItems(): List<Any>

    /** The scene filters shown as the extra row; none means no such row. */
    fun getSceneTypeList(): List<IPCAppBaseConstants.VirtualGroupType>

    /** Id of the group the page shows. */
    fun getGroupId(): String

    fun isEditMode(): Boolean

    fun setBatchMode(enabled: Boolean)

    /** The page's scope, in which the rows load device and host images. */
    fun getHost(): CoroutineScope

    fun getHostActivity(): Activity

    fun onItemMoved(from: Int, to: Int)

    fun onItemRangeChanged(positionStart: Int, itemCount: Int)
}
