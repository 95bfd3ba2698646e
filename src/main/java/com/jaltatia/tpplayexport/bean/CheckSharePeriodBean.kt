/*
 * Top-level integer constants: 0 for not in period and 1 for in period.
 */
package com.jaltatia.tpplayexport.bean

const val STATUS_NOT_IN_PERIOD = 0
const val STATUS_IN_PERIOD = 1
