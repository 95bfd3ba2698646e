/*
 * Request that passes "do" to Method and carries a button call event notification under the
 * "button_call" key.
 */
package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName

data class DevReqEventNotifyBean(
        @SerializedName("button_call")
        val buttonCall: ButtonCallEventNotifyBean = ButtonCallEventNotifyBean()
): Method("do")
