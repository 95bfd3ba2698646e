package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName

/**
 * @ClassName ReqSetSimpleMode
 * @Description function :精简模式设置
 *
 */
data class ReqSetSimpleMode(
    @SerializedName(value = "simple_mode") val simpleMode: SimpleMode? = null,
) : Method("set")
