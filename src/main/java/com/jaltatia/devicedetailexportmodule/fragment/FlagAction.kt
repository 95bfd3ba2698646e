/*
 * Wraps a fixed Boolean as a no-argument function; invoking it returns, through getFlag, the value
 * given at construction.
 */
package com.jaltatia.devicedetailexportmodule.fragment

import tracelog.MethodTrace

class FlagAction(private val enable: Boolean) : Function0<Boolean> {
    final fun getFlag(): Boolean {
        MethodTrace.enter(27385)
        val flag = enable
        MethodTrace.exit(27385)
        return flag
    }

    override fun invoke(): Boolean {
        MethodTrace.enter(27388)
        val ret = getFlag()
        MethodTrace.exit(27388)
        return ret
    }
}
