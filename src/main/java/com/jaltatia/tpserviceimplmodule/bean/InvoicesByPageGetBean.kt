/*
 * Request parameters: invoice type strings, and a limit defaulting to five.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class InvoicesByPageGetBean (
    val type: ArrayList<String> = ArrayList(),
    val limit: Int = 5
)
