package com.jaltatia.tpdeviceaddimplmodule.bean.protocolbean

import com.google.gson.annotations.SerializedName as c_2

/**
 * @ClassName ReqSetSimpleMode
 * @Description function :精简模式设置
 *
 */
data class ReqSetSimpleMode(
    @c_2(value = "simple_mode") val simpleMode: SimpleMode? = null,
) : Method("set")
