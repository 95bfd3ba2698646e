/*
 * Handles the reply to an earlier device request and, when it succeeded, chains a second request
 * that changes the remote device password on one channel. The outer callback hears exactly one
 * final reply: either the first failure or the reply to the password request. refDeviceForSetting
 * is written before the second request is launched.
 */
package devicesetting

import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmDo
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.ChmUpdateRemoteDevPwdBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import kotlin.jvm.internal.Ref.ObjectRef

class RemoteDevPwdChangeCallback(
    val refDeviceForSetting: ObjectRef<DeviceForSetting?>,
    val deviceForSetting: DeviceForSetting,
    val chId: Int,
    val editPassword: String,
    val devId: String,
    val deviceChildId: Int,
    val coroutineTag: String,
    val callback: ResponseCallback
): ResponseCallback {
    override fun onLoading() {

    }
    override fun onResponse(response: DevResponse) {
        if (response.error == 0) {
            // Remember the device attached to this channel (null when the channel is unknown)
            deviceForSetting.getChannelBeanByID(chId)?.let {
                DeviceSettingManagerImpl.getDeviceSetting(it.getDeviceIdUnderChannel(),0)
            }.apply {
                refDeviceForSetting.element = this
            }
            // An empty password is sent as the literal text "null"; any other password is encoded
            // according to the device type.
            val editValue = if (editPassword.isEmpty()) "null" else SettingUtil.encodePassword(deviceForSetting.getType(), editPassword)
            // The channel number sent is one-based, so chId 0 goes out as "1", and the user is
            // always "admin".
            val chm = ChmDo(
                ChmBean(chmUpdateRemoteDevPwdBean = ChmUpdateRemoteDevPwdBean((chId+1).toString(), "admin", editValue))
            )
            SettingManagerContext.launchLoad(devId, -1,deviceChildId,chm,false,object: ResponseCallback{
                override fun onResponse(response: DevResponse) {
                    if (response.error == 0) {
                        // Only a confirmed password change resets the channel's remote display
                        // status.
                        SettingManagerContext.setDisplayRemoteStatusNormal(deviceForSetting.cloudDeviceID, deviceChildId,chId)
                    }
                    // The password request's reply is forwarded whether it succeeded or failed.
                    callback.onResponse(response)
                }

                override fun onLoading() {
                }
            },coroutineTag)
        } else {
            // A failed first reply skips the password change and reaches the caller unchanged.
            callback.onResponse(response)
        }
    }
}
