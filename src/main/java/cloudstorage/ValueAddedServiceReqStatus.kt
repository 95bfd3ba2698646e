/*
 * Mutable set of cloud service types currently being requested, added or removed individually.
 */
package cloudstorage

data class ValueAddedServiceReqStatus(val requestServices: MutableSet<CloudServiceType>) {
    fun isEmpty() = requestServices.isEmpty()

    fun updateService(serviceType: CloudServiceType, isRemove: Boolean) {
        // Set semantics make adding a present type or removing an absent one a no-op.
        if (isRemove) requestServices.remove(serviceType) else requestServices.add(serviceType)
    }
}
