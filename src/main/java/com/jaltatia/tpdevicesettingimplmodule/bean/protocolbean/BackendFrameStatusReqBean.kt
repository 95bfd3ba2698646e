/*
 * Request bean that passes "do" to Method's constructor, with smart_data mapping string keys to
 * ChannelListGetBean values.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

data class BackendFrameStatusReqBean(
    @SerializedName("smart_data")
    val smartData: Map<String, ChannelListGetBean>
): Method("do")
