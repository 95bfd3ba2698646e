/*
 * Packs the stored pair's two lists and the given list into one Triple and passes it to the
 * callback.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

class AllTypesResultNotifier(
    private val callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit,
    private val pair: Pair<ArrayList<Int>, ArrayList<Int>>,
    private val list: List<Int>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(4631)
        callback(Triple(pair.first, pair.second, list))
        MethodTrace.exit(4631)
    }
}
