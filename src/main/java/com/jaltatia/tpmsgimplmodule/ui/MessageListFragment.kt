package com.jaltatia.tpmsgimplmodule.ui

/**
 * The message list fragment: "/MessageManager/MessageListFragment" and its callbacks
 * (IndexCallback, HighlightResultCallback) name the list that MessageListV2Fragment is; it reads
 * the arguments that route is given (message_device_info, message_event_list_for_play ...).
 */
typealias MessageListFragment = MessageListV2Fragment
