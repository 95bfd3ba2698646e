/*
 * Maps the JSON error_code field onto a nullable errorCode that defaults to -1.
 */
package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ActivateStatusResponseData(@SerializedName("error_code")
                                      val errorCode: Int? = -1)
