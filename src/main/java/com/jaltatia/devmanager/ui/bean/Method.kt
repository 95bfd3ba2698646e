/*
 * Open base class holding one method name string, fixed at construction.
 */
package com.jaltatia.devmanager.ui.bean

import tracelog.MethodTrace

open class Method(val method: String) {
    init {
        MethodTrace.enter(28497)
        MethodTrace.exit(28497)
    }
}
