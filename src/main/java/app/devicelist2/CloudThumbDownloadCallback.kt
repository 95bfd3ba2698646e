/*
 * Download callback that reacts only to code 5. On that code it launches the stored callback in
 * the given scope. Every other code is ignored.
 */
package app.devicelist2

import com.jaltatia.tpdownloader.DownloadCallbackWithID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tracelog.MethodTrace

class CloudThumbDownloadCallback (private val scope:CoroutineScope, private val callback: ()->Unit): DownloadCallbackWithID{
    override fun onCallback(code:Int, curLen:Int, downloadId:Long, currentPath:String, totalLen:Long){
        MethodTrace.enter(59124)
        if (code == 5){
            // Launching on Dispatchers.Main runs the callback on the main thread, whichever thread
            // reported the download.
            scope.launch(Dispatchers.Main){
                callback.invoke()
            }
        }
        MethodTrace.exit(59124)
    }
}
