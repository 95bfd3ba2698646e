package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Defaults to null when "detection_mutex_config" is absent, so callers must null-check.
 */
data class MutexConfigBean(@JsonKeyName("detection_mutex_config") val curMutexMode: MutexModeBean? = null)
