/*
 * Defines a top-level constant holding the idle status string.
 */
package com.jaltatia.tpplayexport.bean.protocolbean

const val STATUS_IDLE = "idle"
