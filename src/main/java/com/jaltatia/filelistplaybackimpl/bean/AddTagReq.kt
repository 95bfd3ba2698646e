/*
 * Request carrying a tag name; its init block only records a trace marker.
 */
package com.jaltatia.filelistplaybackimpl.bean

import tracelog.MethodTrace

data class AddTagReq(val tagName: String) {
    init {
        MethodTrace.begin(25789)
        MethodTrace.end(25789)
    }
}
