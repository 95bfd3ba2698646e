/*
 * Password-setting strategy with Int codes: 0 for one shared password, 1 for separate passwords.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

/**
 * description：设置密码的策略
 */
enum class SetPwdType(val value: Int) {
    SET_ONE(0),     //设置一致密码
    SET_ALL(1)      //独立设置密码
}
