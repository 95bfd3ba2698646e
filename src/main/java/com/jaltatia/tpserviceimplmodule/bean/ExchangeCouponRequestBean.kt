/*
 * Pairs one product id with a mutable list of coupon exchanges.
 */
package com.jaltatia.tpserviceimplmodule.bean

import java.util.ArrayList

data class ExchangeCouponRequestBean(val productId: Int, val exchangeList: ArrayList<ExchangeCoupon>) {

}
