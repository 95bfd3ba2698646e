package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * Sends the "get" method with an "image" section; image stays null unless set, and SerializedName supplies
 * the wire key instead of the property name.
 */
data class ImageComfigGet(
    @field:SerializedName("image") var image: CommonGetBean? = null
) : Method("get")
