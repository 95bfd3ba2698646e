/*
 * Carries the get_pse_input value as a nullable string, null by default.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class PseInput(@SerializedName("get_pse_input") val getPseInput: String? = null)
