/*
 * Response that carries a single non-null integer status.
 */
package com.jaltatia.tpplayexport.bean

data class CheckSharePeriodResponse(val status: Int)
