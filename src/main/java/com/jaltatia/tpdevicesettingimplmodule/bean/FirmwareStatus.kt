/*
 * Immutable pair of an overall firmware flag and a list of per-channel ChnFirmwareStatus entries.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class FirmwareStatus (
        val firmwareStatus: Boolean,
        val chnFirmwareStatusList: ArrayList<ChnFirmwareStatus>
) {
    /**
     * Only traces enter and exit with id 18434.
     */
    init {
        MethodTrace.enter(18434)
        MethodTrace.exit(18434)
    }
}
