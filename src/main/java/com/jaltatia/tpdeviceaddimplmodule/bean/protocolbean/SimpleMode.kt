/*
 * Wraps the simple-mode settings found under the JSON key simple_mode.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class SimpleMode(@SerializedName("simple_mode") val simpleModeInfo: SimpleModeInfo? = null)
