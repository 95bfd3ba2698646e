package com.jaltatia.tpshareexportmodule.bean

/**
 * A device's one-key share group: the devices of one group are shared together, under the group's
 * ID. A state of 0 means the device is shared on its own; shareReqIDs holds the request IDs of the
 * group's last share requests (comma-separated), cleared before new requests are built.
 */
data class ShareGroupInfo(
    var groupID: String = "",
    var shareGroupState: Int = 0,
    var shareReqIDs: String = ""
)
