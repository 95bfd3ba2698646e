/*
 * Delivers the stored pair to the callback as a Triple whose third element is always a new empty
 * list.
 */
package com.jaltatia.tpmsgimplmodule

import tracelog.MethodTrace

class EmptySubTypesNotifier(
    private val callback: (Triple<ArrayList<Int>, ArrayList<Int>, List<Int>>) -> Unit,
    private val pair: Pair<ArrayList<Int>, ArrayList<Int>>
) {
    suspend operator fun invoke() {
        MethodTrace.enter(4674)
        callback(Triple(pair.first, pair.second, listOf()))
        MethodTrace.exit(4674)
    }
}
