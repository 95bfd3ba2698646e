/*
 * Two flags, support and on state, both false by default.
 */
package com.jaltatia.tplibcomm.bean

data class CloudDetInfoBean(val isSupport: Boolean = false, val isDetectOpen: Boolean = false)
