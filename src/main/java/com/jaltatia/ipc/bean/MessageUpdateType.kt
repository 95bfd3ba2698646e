package com.jaltatia.ipc.bean

/**
 * What a MessageUpdate event announces: new messages, or a new unread-badge count.
 */
enum class MessageUpdateType {
    MESSASGE_UPDATE,
    MESSASGE_BADGE_NUM_UPDATE
}
