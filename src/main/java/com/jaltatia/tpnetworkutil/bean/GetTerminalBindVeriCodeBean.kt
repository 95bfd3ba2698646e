/*
 * Bind verification code request carrying credentials, app type and terminal UUID as required
 * strings; construction is traced.
 */
package com.jaltatia.tpnetworkutil.bean

import tracelog.MethodTrace

data class GetTerminalBindVeriCodeBean(

    //用户名，邮箱及手机号区分携带字段
    val cloudUserName:String,
    //用户密码
    val cloudPassword:String,
    //应用类型
    val appType:String,
    //终端唯一标识
    val terminalUUID:String

) {
    init {
        MethodTrace.enter(49805)
        MethodTrace.exit(49805)
    }
}
