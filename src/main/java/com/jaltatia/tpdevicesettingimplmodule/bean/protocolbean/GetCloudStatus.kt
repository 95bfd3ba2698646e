package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import g6.JsonKeyName

/**
 * Only a name is sent; leaving it null sends no value.
 */
data class GetCloudStatus(@JsonKeyName("name") val name: String? = null)
