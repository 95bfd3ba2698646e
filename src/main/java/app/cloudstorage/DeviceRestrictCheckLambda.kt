/*
 * Checks result against the last stored record for the device, channel and service type. It passes
 * operator that verdict plus retCode when newer, otherwise 0.
 */
package app.cloudstorage

class DeviceRestrictCheckLambda(
    private val devIds: String,
    private val chnId: Int,
    private val serviceType: Int,
    private val operator: (Boolean, Int) -> Unit
) : Function2<Long, Int, Unit> {
    override fun invoke(result: Long, retCode: Int) {
        val isNewer = CloudStorageServiceManagerImpl.isNewerThanLastRecord(devIds, chnId, serviceType, result)
        operator.invoke(
            isNewer,
            if (!isNewer) 0 else retCode
        )
    }
}
