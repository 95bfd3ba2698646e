/*
 * Pairs a group id with its order update and traces each construction.
 */
package com.jaltatia.devicelistmanagerexport.bean

import tracelog.MethodTrace

data class GroupOrderTag(val groupId: String, val orderUpdate: OrderUpdate) {
    init {
        MethodTrace.enter(32806)
        MethodTrace.exit(32806)
    }
}
