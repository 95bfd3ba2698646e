/*
 * Carries image switch beans, keyed by string, under "image", with Method given "set".
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class ImageSwitchSet(
    @SerializedName("image")
    val imageSwitch: Map<String, ImageSwitchBean>
) : Method("set")
