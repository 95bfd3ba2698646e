/*
 * Holds three Long sizes; leftSize is stored as given, not computed from totalSize minus usedSize.
 */
package com.jaltatia.tpserviceimplmodule.bean

data class GetDalraNiaUsageResponse(val totalSize: Long, val usedSize: Long, val leftSize: Long)
