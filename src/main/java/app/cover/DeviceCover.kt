/*
 * Extends DeviceForCover with an isSupportMultiTrans flag and a Long device ID getter.
 */
package app.cover

import com.jaltatia.tplibcomm.bean.DeviceForCover

interface DeviceCover : DeviceForCover {

    fun isSupportMultiTrans(): Boolean
    fun getDeviceID():Long

}
