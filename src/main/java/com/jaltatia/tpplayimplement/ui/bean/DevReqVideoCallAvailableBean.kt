/*
 * Request that passes "do" to Method; its "button_call" part defaults to a ButtonCallBean built
 * with no arguments.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName

data class DevReqVideoCallAvailableBean(
        @SerializedName("button_call")
        val buttonCall: ButtonCallBean = ButtonCallBean()
): Method("do")
