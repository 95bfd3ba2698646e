package app.devicelist2

import app.async.ResponseCallback
import tracelog.MethodTrace

/**
 * Every response runs the action, whatever its code or message.
 */
class ErrorRetryCallback (private val action: ()->Unit): ResponseCallback<Any?>{
    fun handleError(code:Int, extra:Int, error:String){
        MethodTrace.enter(58557)
        action.invoke()
        MethodTrace.exit(58557)
    }
    override fun onRequest() {
        MethodTrace.enter(58559)
        super.onRequest()
        MethodTrace.exit(58559)
    }
    override fun callback(code:Int, data:Any?, error:String){
        MethodTrace.enter(58561)
        // data that is not a non-null Number is passed on as 0; the action still runs.
        handleError(code, (data as? Number)?.toInt() ?: 0, error)
        MethodTrace.exit(58561)
    }
}
