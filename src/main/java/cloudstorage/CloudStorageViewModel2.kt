/*
 * Queries one cloud storage service by id and publishes the response code and the result string as
 * a pair. While a query is pending, the requesting flag makes further calls return at once. The
 * flag is cleared only in the callback, just before the pair is posted. showRecord holds the two
 * show-record flags for the screen.
 */
package cloudstorage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.cloudstorage.CloudStorageOrderManager

class CloudStorageViewModel2 : ViewModel() {

    /**
     * Guards against overlapping service queries.
     */
    private var requesting = false
    private val mutableResult = MutableLiveData<Pair<Int, String>>()
    val result: LiveData<Pair<Int, String>>
        get() = mutableResult

    val showRecord = CloudStorageShowEventRecored()

    fun requestService(serviceId: String) {
        if (requesting) return
        requesting = true
        CloudStorageOrderManager.queryServiceById(viewModelScope, serviceId, object : ResponseCallback<String> {
            override fun onRequest() {
                super.onRequest()
            }

            override fun callback(code: Int, res: String, error: String) {
                requesting = false
                // The response code is first and the result string second; postValue allows
                // delivery from any thread.
                mutableResult.postValue(code to res)
            }

        })
    }

}
