package app.torbetix

import tracelog.MethodTrace

/** 在协程中按 key 查找 cell 索引，找到时为该 cell 启动接力倒计时。 */
public suspend fun relayCountDown(vm: BaseTorbeTixViewModel, key: String) {
    MethodTrace.enter(13833)
    // A null index means the key no longer maps to a cell, and then no countdown starts.
    val index = vm.findCellIndex(key)
    index?.let { vm.startCellRelayCountDown(it.toInt()) }
    MethodTrace.exit(13833)
}
