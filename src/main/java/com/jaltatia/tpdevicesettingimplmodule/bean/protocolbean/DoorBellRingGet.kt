package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as JsonKeyName

/**
 * Reads "doorbell_ring" through the generic get body, not through DoorBellRingBean, so responses
 * are parsed separately.
 */
data class DoorBellRingGet(@JsonKeyName("doorbell_ring")
                           val doorBellRing: CommonGetBean) : Method("get")
