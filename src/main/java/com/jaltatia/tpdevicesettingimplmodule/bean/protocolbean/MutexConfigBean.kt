/*
 * Reads the detection_mutex_config object; a missing key leaves curMutexMode null.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class MutexConfigBean(@SerializedName("detection_mutex_config") val curMutexMode: MutexModeBean? = null)
