/*
 * Gson-mapped single-field body carrying an optional name under "name".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class GetCloudStatus(@SerializedName("name") val name: String? = null)
