/*
 * Request carrying a single cloud user name; each instance logs a trace enter/exit pair.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class GetEmailVC4VerifyReqBean(
    //用户名，邮箱及手机号区分携带字段
    val cloudUserName:String

) {
    init {
        MethodTrace.enter(49640)
        MethodTrace.exit(49640)
    }
}
