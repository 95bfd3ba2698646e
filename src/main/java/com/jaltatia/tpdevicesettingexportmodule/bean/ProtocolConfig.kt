package com.jaltatia.tpdevicesettingexportmodule.bean

import tracelog.MethodTrace

/**
 * Holds a key and a description; equality and hashing use both, and both can change later.
 */
data class ProtocolConfig(var key: String, var description: String) {
    init {
        MethodTrace.enter(31543)
        MethodTrace.exit(31543)
    }

    constructor(configString : String) : this("", "") {
        MethodTrace.enter(31588)
        // The key and description are set only when the split gives exactly two parts. For
        // example, "a;b" gives key "a", while "a" or "a;b;c" leaves both empty.
        configString.split(";").let {
            if (it.size != 2) {
                null
            } else {
                it
            }
        }?.let {
            key = it[0]
            description = it[1]
        }
        MethodTrace.exit(31588)
    }
}
