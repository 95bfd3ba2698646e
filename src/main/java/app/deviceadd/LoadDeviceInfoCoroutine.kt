package app.deviceadd

/**
 * loadDeviceInfo by the device's long id: the same basic-info refresh as RefreshDeviceInfoCoroutine.
 */
internal class LoadDeviceInfoCoroutine(
    private val devIdLong: Long,
    private val listType: Int,
    private val callback: DeviceInfoCallback
) {
    suspend operator fun invoke() {
        val device = DeviceAddRepository.getDeviceForAddByLongId(devIdLong, listType, -1)
        RefreshDeviceInfoCoroutine(device.devID, listType, callback)()
    }
}
