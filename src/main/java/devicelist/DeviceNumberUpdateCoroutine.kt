package devicelist

import kotlin.jvm.internal.Ref.IntRef

/**
 * Updates the device number of every home; the error code of a failed request is stored in result.
 * 更新每个家庭的设备数量，请求失败时将错误码写入 result。
 */
suspend fun DeviceListManagerImplement.updateDeviceNumber(result: IntRef) {
    // A failing home does not stop the loop; the remaining homes are still updated.
    for (bean in this.homeBeanList) {
        val groupName = this.fetchGroupName(bean.groupId)
        val deviceNumberResult = this.requestDeviceNumber(groupName, bean.groupId, deviceType = -1)
        if (deviceNumberResult.first != 0) {
            // When several homes fail, only the last error code remains in result; successful
            // homes leave it unchanged.
            result.element = deviceNumberResult.first
        } else {
            bean.setDeviceNumber(calculateDeviceNumber(deviceNumberResult.second)
            )
        }
    }
}
