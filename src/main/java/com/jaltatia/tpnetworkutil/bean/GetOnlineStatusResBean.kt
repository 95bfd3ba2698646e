/*
 * Online-status reply whose Int online field defaults to 0.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetOnlineStatusResBean(
        val online: Int = 0
)
