/*
 * Reports any thrown error to the list callback as code -1 with an empty list. A null message
 * becomes the text "null" through toString.
 */
package app.cloudstorage

import app.async.ResponseCallback
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageOrderBean
import tracelog.MethodTrace

class OrderListErrorCallback(private val listCallback: ResponseCallback<java.util.ArrayList<CloudStorageOrderBean>>) :(Throwable)->Unit{
    override fun invoke(it: Throwable) {
        MethodTrace.enter(76166)
        listCallback.callback(-1, ArrayList(), it.message.toString())
        MethodTrace.exit(76166)
    }

}
