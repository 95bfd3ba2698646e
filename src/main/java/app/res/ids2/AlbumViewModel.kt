/*
 * Backs the album screen: loadAlbum and deletePhotos mark the load as running, call
 * AlbumManagerImpl off the main thread, and publish its returned code through separate LiveData.
 * loadState and viewState describe progress for the screen, and finishing also dismisses the base
 * loading UI. An exception in either coroutine reaches CoroutineErrorHandler, which finishes the
 * load on the main thread but posts nothing to either LiveData.
 */
package app.res.ids2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.tpalbumimplmodule.core.AlbumManagerImpl
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

class AlbumViewModel : BaseUiViewModel() {
    enum class LoadState { IDLE, LOADING, FINISHED }

    enum class ViewState { SHOW_LOADING, SHOW_RESULT }

    /** Read by the grid from the main thread while a load runs on IO, hence volatile. */
    @Volatile
    var loadState = LoadState.IDLE
        private set
    var viewState = ViewState.SHOW_LOADING
        private set
    private val migrationResultLiveData = MutableLiveData<Int>()
    private val selectedCountLiveData = MutableLiveData<Int>()

    /** The album's load result: 0, or an error code. */
    fun getRefreshResult(): LiveData<Int> = migrationResultLiveData

    /** The delete result: 0, or an error code. */
    fun getDeleteResult(): LiveData<Int> = selectedCountLiveData

    /** Reads the album folder's index again; the result comes through getRefreshResult. */
    fun loadAlbum() {
        setLoadingState(finished = false)
        updateViewState(ViewState.SHOW_LOADING)
        viewModelScope.launch(CoroutineErrorHandler(this)) {
            val result = withContext(Dispatchers.IO) {
                // Set on the IO thread as soon as the data returns, so the grid sees FINISHED
                // before the main-thread step below dismisses the loading UI.
                AlbumManagerImpl.loadData().also { loadState = LoadState.FINISHED }
            }
            setLoadingState(finished = true)
            showMigrationResult(result)
        }
    }

    fun deletePhotos(sections: IntArray, items: IntArray, loadingMessage: String) {
        setLoadingState(finished = false)
        updateBaseUIState(loadingMessage = loadingMessage)
        // The whole delete runs on IO; deleteLocalItems switches to Main before setting LiveData,
        // because setValue must be called on the main thread.
        viewModelScope.launch(Dispatchers.IO + CoroutineErrorHandler(this)) {
            deleteLocalItems(sections, items)
        }
    }

    private fun updateViewState(state: ViewState) {
        viewState = state
    }

    /**
     * false only sets LOADING; true sets FINISHED and also dismisses the base loading dialog.
     */
    private fun setLoadingState(finished: Boolean) {
        loadState = if (finished) LoadState.FINISHED else LoadState.LOADING
        if (finished) {
            updateBaseUIState(dismissLoading = true)
        }
    }

    private class CoroutineErrorHandler(
        private val viewModel: AlbumViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        init {
            MethodTrace.enter(8542)
            MethodTrace.exit(8542)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(8549)
            // The handler can run on the failing IO thread, so the UI state is updated from a new
            // main-thread coroutine.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.updateViewState(ViewState.SHOW_RESULT)
                viewModel.setLoadingState(finished = true)
                exception.printStackTrace()
            }
            MethodTrace.exit(8549)
        }
    }

    private suspend fun deleteLocalItems(ids: IntArray, positions: IntArray) {
        MethodTrace.enter(8609)
        val selectedCount = AlbumManagerImpl.deleteFiles(ids, positions)
        // Main is needed here because setValue on selectedCountLiveData and the loading dismissal
        // both touch the UI.
        withContext(Dispatchers.Main) {
            setLoadingState(finished = true)
            selectedCountLiveData.value = selectedCount
        }
        MethodTrace.exit(8609)
    }

    private fun showMigrationResult(result: Int) {
        MethodTrace.enter(8661)
        updateViewState(ViewState.SHOW_RESULT)
        migrationResultLiveData.value = result
        MethodTrace.exit(8661)
    }
}
