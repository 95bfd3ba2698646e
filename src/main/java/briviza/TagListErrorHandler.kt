/*
 * Error handler that ignores the throwable and reports code -1 with whatever tag list
 * DalraNiaManagerImpl currently caches.
 */
package briviza

import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import tracelog.MethodTrace

class TagListErrorHandler(private val callback: (Int, ArrayList<DalraNiaTagInfo>) -> Unit) : ((Throwable) -> Unit) {

    override fun invoke(throwable: Throwable) {
        MethodTrace.enter(90682)
        callback.invoke(-1, DalraNiaManagerImpl.tagInfos)
        MethodTrace.exit(90682)
    }
}
