/*
 * Holds a name plus delay and lost strings and a ChnNetworkLevel, all stored as given. Its init
 * block only traces.
 */
package com.jaltatia.tpdevicesettingimplmodule.bean

import tracelog.MethodTrace

data class ItemOfChnNetwork(
    val name: String,
    val delay: String,
    val lost: String,
    val level: ChnNetworkLevel
) {
    init {
        MethodTrace.begin(19427)
        MethodTrace.end(19427)
    }
}
