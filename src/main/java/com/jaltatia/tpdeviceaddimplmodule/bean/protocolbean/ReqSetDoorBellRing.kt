package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import g6.c_2

/**
 * A "set" request; doorbellRing is serialized as "doorbell_ring" and defaults to null when no ring
 * info is given.
 */
data class ReqSetDoorBellRing(
    @c_2(value = "doorbell_ring") val doorbellRing: DoorbellRingInfo? = null,
) : Method("set")
