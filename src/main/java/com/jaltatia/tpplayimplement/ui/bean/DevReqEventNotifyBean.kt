package com.jaltatia.tpplayimplement.ui.bean

import com.jaltatia.tpplayexport.bean.protocolbean.Method
import com.google.gson.annotations.SerializedName as c_2

/**
 * The "do" method is fixed by the superclass; only the button_call payload varies.
 */
data class DevReqEventNotifyBean(
        @c_2("button_call")
        val buttonCall: ButtonCallEventNotifyBean = ButtonCallEventNotifyBean()
): Method("do")
