/*
 * Reads the account kind and the masked user name to decide who has bound a device. Each check
 * needs both fields, so the all-null default makes every check false.
 */
package com.jaltatia.tpdeviceaddexportmodule.bean

import tracelog.MethodTrace

data class DeviceBindAccountTypeBean(
    //设备当前绑定的账号类型，个人账号为personal，VMS为vms
    val accountType: String? = null,
    //绑定该设备的账号的模糊用户名；
    // 为null时表明该账号和当前登录的账号是同一个账号，
    // 非空时表明设备被其他账号所绑定
    val fuzzyCloudUserName: String? = null
) {

    /**
     * The account kind is compared as an exact, case-sensitive string.
     */
    fun isCurrentAccountInVMS(): Boolean {
        MethodTrace.enter(22066)
        val result = accountType == "vms" && fuzzyCloudUserName == null
        MethodTrace.exit(22066)
        return result
    }

    fun isOtherAccountInVMS(): Boolean {
        MethodTrace.enter(22072)
        val result = accountType == "vms" && fuzzyCloudUserName != null
        MethodTrace.exit(22072)
        return result
    }

    /**
     * A personal binding by the current account is not covered by any of these checks.
     */
    fun isOtherAccountInPersonal(): Boolean {
        MethodTrace.enter(22079)
        val result = accountType == "personal" && fuzzyCloudUserName != null
        MethodTrace.exit(22079)
        return result
    }
}
