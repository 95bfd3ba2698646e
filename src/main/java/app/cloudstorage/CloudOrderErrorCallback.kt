/*
 * Turns any thrown error into the order callback's failure form: code -1 and null product info.
 * The throwable's own details are dropped.
 */
package app.cloudstorage

import com.jaltatia.tpserviceimplmodule.bean.ProductInfoBean
import tracelog.MethodTrace

/**
 * 下单异常回调
 */
class CloudOrderErrorCallback(private val callback:(errorCode:Int, productInfoBean:ProductInfoBean?) -> Unit):(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.enter(75650)
        callback.invoke(-1, null)
        MethodTrace.exit(75650)
    }
}
