/*
 * String constants naming the tracking event types: click, long click, proactive user action, show
 * and hide.
 */
package com.jaltatia.tpdatastatistics.bean

// 点击事件
// 格式：Click

const val TRACK_EVENT_TYPE_CLICK = "Click"
const val TRACK_EVENT_TYPE_LONGCLICK = "LongClick"
const val TRACK_EVENT_TYPE_PROACTIVE = "Proactive" // 用户主动行为
const val TRACK_EVENT_TYPE_SHOW = "Show"
const val TRACK_EVENT_TYPE_HIDE = "Hide"
