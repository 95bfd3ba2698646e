/*
 * Holds mutable, nullable device and cluster ids, with errorCode defaulting to -1.
 */
package com.jaltatia.tplibcomm.bean

data class AddressInfo(

    var deviceId: String?="",
    var clusterId: String?="",
    var errorCode: Int? = -1

)
