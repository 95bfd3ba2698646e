package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * Sends the "get" method with an "image" section; image stays null unless set, and c_2 supplies
 * the wire key instead of the property name.
 */
data class ImageComfigGet(
    @field:c_2("image") var image: CommonGetBean? = null
) : Method("get")
