/*
 * Holds a file list that is replaced whole, either at once on the calling thread or by building
 * the new items on a one-thread background dispatcher and copying them in on the main thread. Each
 * replacement clears and refills the same ArrayList, then posts an UpdateDataInfo that holds that
 * same list, with isSync telling which path produced it. The dispatcher is created on first access
 * and is cancelled and closed in onCleared.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.log.TPLog
import com.jaltatia.thread.TPThreadUtils
import com.jaltatia.tplibcomm.bean.FileListItemBean
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import tracelog.MethodTrace
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 文件列表ViewModel
 *
 * 数据可同步更新，也可先在单线程调度器上异步计算新的数据，再通过协程切换到主线程更新。
 */
open class BaseFileListViewModel<T : FileListItemBean> : BaseUiViewModel() {

    /**
     * With these ThreadPoolExecutor settings, one task runs and one waits; a newer task submitted
     * while both slots are taken pushes out the waiting one.
     */
    private val dispatcher by lazy {
        MethodTrace.enter(84652)
        val dispatcher = TPThreadUtils.createDispatcherByThreadPool(
            1,
            1,
            0,
            TimeUnit.MILLISECONDS,
            LinkedBlockingQueue(1),
            "UpdateFileListData",
            ThreadPoolExecutor.DiscardOldestPolicy()
        )
        MethodTrace.exit(84652)
        dispatcher
    }

    private val _dataLiveData: MutableLiveData<UpdateDataInfo<T>> = MutableLiveData()
    val dataLiveData: LiveData<UpdateDataInfo<T>>
        get() = _dataLiveData
    val dataList = ArrayList<T>()

    private val updateCounter = AtomicInteger(0)
    var currentItem: T? = null
    var timestamp: Long = 0

    fun updateDataAsync(dataUpdater: () -> List<T>) {
        MethodTrace.enter(84676)
        // The counter only makes the coroutine and log names distinct for each call.
        val taskName = "updateData${updateCounter.andIncrement}"
        TPLog.d(TAG, "updateDataAsync task $taskName")
        viewModelScope.launch(dispatcher + CoroutineName(taskName)) {
            // This local shadows the field, so the lines below reach the field through
            // this@BaseFileListViewModel.
            val dataList = dataUpdater.invoke()
            // The child coroutine on Main applies the result, so on this path the shared list only
            // changes on the main thread.
            launch(Dispatchers.Main) {
                this@BaseFileListViewModel.dataList.clear()
                this@BaseFileListViewModel.dataList.addAll(dataList)
                _dataLiveData.postValue(UpdateDataInfo(this@BaseFileListViewModel.dataList, false))
                TPLog.d(TAG, "updateDataAsync task $taskName finish")
            }
        }
        MethodTrace.exit(84676)
    }

    fun updateData(isSync: Boolean, dataUpdater: () -> List<T>) {
        MethodTrace.enter(84673)
        if (isSync) {
            dataList.clear()
            dataList.addAll(dataUpdater.invoke())
            _dataLiveData.postValue(UpdateDataInfo(dataList, true))
        } else {
            updateDataAsync(dataUpdater)
        }
        MethodTrace.exit(84673)
    }

    override fun onCleared() {
        MethodTrace.enter(84668)
        super.onCleared()
        dispatcher.cancel()
        dispatcher.close()
        MethodTrace.exit(84668)
    }

    companion object {
        private const val TAG = "BaseFileListViewModel"
    }

    /** The list's live data for a subclass that sets it in place (an empty search clears it at once). */
    protected val mutableDataLiveData: MutableLiveData<UpdateDataInfo<T>>
        get() = _dataLiveData
}
