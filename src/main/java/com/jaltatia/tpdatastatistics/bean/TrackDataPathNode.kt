/*
 * A singly linked data-path node holding its text, an optional interpreter and a mutable link to
 * the next node.
 */
package com.jaltatia.tpdatastatistics.bean

import app.datapath.Interpreter
import tracelog.MethodTrace

data class TrackDataPathNode(val nodeStr:String, val interpreter: Interpreter?, var nextNode:TrackDataPathNode? = null) {
    init {
        MethodTrace.enter(45795)
        MethodTrace.exit(45795)
    }
}
