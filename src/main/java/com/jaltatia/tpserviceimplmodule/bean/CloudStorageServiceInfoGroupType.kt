package com.jaltatia.tpserviceimplmodule.bean

/**
 * The group a cloud storage service row falls in on the service choice list: services of devices
 * whose flow card has a lifetime free plan, services restricted by a special flow package, and the
 * rest.
 */
enum class CloudStorageServiceInfoGroupType {
    SupportLifeFreeFlowCloudStorage,
    SpecialVelnoDorRestrictCloudService,
    Normal
}
