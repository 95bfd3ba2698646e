/*
 * Wraps either a MessageTypeBeanForFilter or a MessageChannelBeanForFilter as one filter list
 * item, and records which kind it is in messageFilterItemType. Getters read from whichever bean is
 * present and return fixed defaults (0, -1, empty) when it is absent. Selection reads and writes
 * go to the bean that messageFilterItemType selects, so the flag lives on that bean rather than on
 * the wrapper. groupContent and childContent are set through setters that return the wrapper for
 * chaining.
 */
package com.jaltatia.ipc.bean

import tracelog.MethodTrace

class MessageTypeBeanForFilterWrapper {

    companion object {
        /**
         * Values for messageFilterItemType; isSelect and setSelect choose a bean based on them.
         */
        const val MESSAGE_FILTER_TYPE_EVENT = 0
        const val MESSAGE_FILTER_TYPE_CHANNEL = 1
    }

    private var typeBean: MessageTypeBeanForFilter? = null

    private var channelBean: MessageChannelBeanForFilter? = null

    var groupContent = ""
        private set

    var childContent = ""
        private set

    /**
     * Stored as given and not interpreted in this class.
     */
    val listItemType: Int

    /**
     * Mutable, and isSelect/setSelect branch on it: if it is set to CHANNEL on a wrapper built
     * from a type bean, channelBean is null, so reads give false and writes do nothing.
     */
    var messageFilterItemType: Int

    constructor(bean: MessageTypeBeanForFilter, listItemType: Int) {
        MethodTrace.enter(25185)
        this.typeBean = bean
        this.listItemType = listItemType
        messageFilterItemType = MESSAGE_FILTER_TYPE_EVENT
        MethodTrace.exit(25185)
    }

    constructor(channelBean: MessageChannelBeanForFilter, listItemType: Int) {
        MethodTrace.enter(25200)
        this.channelBean = channelBean
        this.listItemType = listItemType
        messageFilterItemType = MESSAGE_FILTER_TYPE_CHANNEL
        MethodTrace.exit(25200)
    }

    /**
     * Delegates with a new type bean holding the single pair (0, 0), so getSingleType and
     * getSingleSubType return 0 and getMessageTypeArray returns that one pair.
     */
    constructor(listItemType: Int) : this(MessageTypeBeanForFilter(0, 0), listItemType) {
        MethodTrace.enter(25193)
        messageFilterItemType = MESSAGE_FILTER_TYPE_EVENT
        MethodTrace.exit(25193)
    }

    fun getMessageTypeArray(): MutableList<Pair<Int, Int>> {
        MethodTrace.enter(25210)
        // Returns the type bean's own list, so edits by the caller change that bean; for a channel
        // wrapper a new empty list is returned, and edits to it are not kept.
        val list = typeBean?.messageTypeArray ?: mutableListOf()
        MethodTrace.exit(25210)
        return list
    }

    fun getSingleType(): Int {
        MethodTrace.enter(25217)
        // Only the first pair is read; an empty list or a channel wrapper yields 0.
        val pair = typeBean?.messageTypeArray?.getOrNull(0)
        val first = pair?.first ?: 0
        MethodTrace.exit(25217)
        return first
    }

    fun getSingleSubType(): Int {
        MethodTrace.enter(25222)
        val pair = typeBean?.messageTypeArray?.getOrNull(0)
        val second = pair?.second ?: 0
        MethodTrace.exit(25222)
        return second
    }

    fun getChannelId(): Int {
        MethodTrace.enter(25227)
        // -1 when the wrapper holds a type bean instead of a channel bean.
        val id = channelBean?.channelId ?: -1
        MethodTrace.exit(25227)
        return id
    }

    fun getChannelAlias(): String {
        MethodTrace.enter(25232)
        val alias = channelBean?.channelAlias ?: ""
        MethodTrace.exit(25232)
        return alias
    }

    /**
     * Returns this so calls chain, e.g. setGroupContent(a).setChildContent(b).
     */
    fun setGroupContent(content: String): MessageTypeBeanForFilterWrapper {
        MethodTrace.enter(25204)
        this.groupContent = content
        MethodTrace.exit(25204)
        return this
    }

    fun setChildContent(content: String): MessageTypeBeanForFilterWrapper {
        MethodTrace.enter(25262)
        this.childContent = content
        MethodTrace.exit(25262)
        return this
    }

    fun isSelect(): Boolean {
        MethodTrace.enter(25247)
        // Any value other than CHANNEL, not just EVENT, reads the type bean.
        val select = if (messageFilterItemType == MESSAGE_FILTER_TYPE_CHANNEL) {
            channelBean?.isSelect ?: false
        } else {
            typeBean?.isSelect ?: false
        }
        MethodTrace.exit(25247)
        return select
    }

    fun setSelect(isSelect: Boolean) {
        MethodTrace.enter(25256)
        if (messageFilterItemType == MESSAGE_FILTER_TYPE_CHANNEL) {
            channelBean?.isSelect = isSelect
        } else {
            typeBean?.isSelect = isSelect
        }
        MethodTrace.exit(25256)
    }
}
