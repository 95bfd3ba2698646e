/*
 * Pairs a device category with an optional list of card records, null by default.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class QueryCardInfoResult(val deviceCategory: Int?, val cardDetailList: ArrayList<QueryCardInfoBean>? = null)
