/*
 * Keeps the image object as an untyped map, so its nested keys pass through with no fixed schema.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("image")
    val image: Map<String, Any>?
)
