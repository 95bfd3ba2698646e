/*
 * Request body under the key led, mapping string keys to enable beans, built as a set Method.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class LedSet(
    @SerializedName("led")
    val led: Map<String, CommonEnableBean>?
): Method("set")
