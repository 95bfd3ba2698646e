/*
 * Bit masks that each pick one auto-wakeup capability out of the Long capability value.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

const val AUTO_WAKEUP_CAPABILITY_BIT_MASK_PASSBY = 0x400000000L
const val AUTO_WAKEUP_CAPABILITY_BIT_MASK_DOORBELL_CALL = 0x8000000L
const val AUTO_WAKEUP_CAPABILITY_BIT_MASK_DISASSEMBLE = 0x800000000L
const val AUTO_WAKEUP_CAPABILITY_BIT_MASK_LINGER = 0x2000000000000L
