/*
 * Base type that holds only a method name; being open, it lets subclasses add fields.
 */
package com.jaltatia.tpmsgimplmodule.bean

import tracelog.MethodTrace

open class Method(val method: String) {
    init {
        MethodTrace.begin(14433)
        MethodTrace.end(14433)
    }
}
