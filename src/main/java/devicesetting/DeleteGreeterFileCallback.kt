/*
 * When the result is zero, removes the greeter file matching fileId from the shared GreeterConfig
 * and rebuilds its direction list; the result code is forwarded to the callback either way.
 */
package devicesetting

import app.async.ResponseCallback
import tracelog.MethodTrace

class DeleteGreeterFileCallback(private val callback: ResponseCallback<Unit>, private val fileId: Int): (Int) -> Unit {
    override fun invoke(result: Int) {
        handleDeleteResult(result)
    }

    fun handleDeleteResult(result: Int) {
        MethodTrace.enter(92898)
        if (result == 0) {
            GreeterConfig.getInstance().configBean.run {
                allGreeterFiles.iterator().let {
                    while (it.hasNext()) {
                        // Ids are stored as strings, so fileId is compared as decimal text, and
                        // only the first match is removed.
                        if (it.next().id == fileId.toString()) {
                            it.remove()
                            break
                        }
                    }
                }
                this.initDirectionList()
            }
        }
        callback.callback(result, Unit, "")
        MethodTrace.exit(92898)
    }
}
