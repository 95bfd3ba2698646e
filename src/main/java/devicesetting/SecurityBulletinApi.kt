/*
 * Declares reading and updating a device channel's bulletin settings: message push, highlight and
 * humanoid period. Both take the caller's scope and call back with an Int first. The update's
 * fields are nullable.
 */
package devicesetting

import com.jaltatia.tpdevicesettingexportmodule.bean.CheckSecurityBulletinStatusBean
import devicesetting.contract.TaskNameListener
import kotlinx.coroutines.CoroutineScope

interface SecurityBulletinApi : TaskNameListener {
    fun checkSecurityBulletinStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        callback: (Int, CheckSecurityBulletinStatusBean?, String) -> Unit
    )


    fun updateSecurityBulletinStatus(
        scope: CoroutineScope,
        deviceId: String,
        channel: Int,
        msgPushOpen: Boolean?,
        highlightOpen: Boolean?,
        humanoidPeriod: String?,
        callback: (Int, String, String) -> Unit
    )
}
