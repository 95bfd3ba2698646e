/*
 * Builds a filter entry as a list of (type, subtype) pairs plus a selection flag. Each constructor
 * fills the list in argument order, pairing every subtype with its type.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

class MessageTypeBeanForFilter {

    var isSelect = false
    val messageTypeArray: MutableList<Pair<Int, Int>> = ArrayList()

    constructor(messageType: Int, messageSubType: IntArray) {
        MethodTrace.enter(25115)
        messageTypeArray.clear()
        // Example: type 3 with subtypes [1, 2] gives (3,1), (3,2); an empty array leaves the list
        // empty.
        messageSubType.forEach { messageTypeArray.add(Pair(messageType, it)) }
        MethodTrace.exit(25115)
    }

    constructor(messageType: Int, subType: Int) {
        MethodTrace.enter(25125)
        messageTypeArray.clear()
        messageTypeArray.add(Pair(messageType, subType))
        MethodTrace.exit(25125)
    }

    constructor(
        firstMessageType: Int,
        messageSubType: IntArray,
        secondMessageType: Int,
        secondMessageSubType: IntArray
    ) {
        MethodTrace.enter(25152)
        messageTypeArray.clear()
        // Pairs for the first type always come before those for the second.
        messageSubType.forEach { messageTypeArray.add(Pair(firstMessageType, it)) }
        secondMessageSubType.forEach { messageTypeArray.add(Pair(secondMessageType, it)) }
        MethodTrace.exit(25152)
    }

}
