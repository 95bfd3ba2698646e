/*
 * Callback with a no-op onRequest default and a result delivery carrying error code, nullable
 * result and message.
 */
package app.callback

interface RequestCallback<T> {
    fun onRequest(){

    }
    fun callback(err:Int,result:T?,msg:String?)
}
