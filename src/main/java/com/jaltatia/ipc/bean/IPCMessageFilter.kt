package com.jaltatia.ipc.bean

/**
 * 消息拉取过滤器
 */
data class IPCMessageFilter(
    var lessThanIndex: Long = -1,
    val lessThanOrEqualToIndex: Long = -1,
    var cloudIndexes: MutableList<Long> = mutableListOf(),
    var excludeCloudIndex: MutableList<Long> = mutableListOf(),
    val onlyOneForEachDate: Boolean = false,
    val typesFilter: MutableList<IPCMessageTypeFilter> = mutableListOf(),
    val channelIds: MutableList<Int> = mutableListOf(),
    val channelDevices: MutableList<DeviceBeanForMessageSelect> = mutableListOf()

) : IPCBaseFilter() {

}
