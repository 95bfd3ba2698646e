/*
 * Terminal-list request carrying two Int paging values, index and limit.
 */
package com.jaltatia.tpnetworkutil.bean

data class GetTerminalInfoListReqBean(
        val index: Int,
        val limit: Int
)
