/*
 * Non-null id, name and price for one item, with the price kept as a String.
 */
package com.jaltatia.tpserviceimplmodule.bean

import tracelog.MethodTrace

data class FlowCardUpgradeableItemBean (
        val id: Int,
        val name: String,
        val price: String
) {
        /**
         * Runs on every construction, including instances made with copy().
         */
        init {
                MethodTrace.enter(15749)
                MethodTrace.exit(15749)
        }
}
