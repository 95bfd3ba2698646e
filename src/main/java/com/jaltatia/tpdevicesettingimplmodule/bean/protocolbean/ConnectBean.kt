package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * ssidBean is non-null with no default, so it must be given.
 */
data class ConnectBean(
        @c_2("connect") val ssidBean: SsidBean
)
