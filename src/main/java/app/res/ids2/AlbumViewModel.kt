package app.res.ids2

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
    /**
     * Catches uncaught coroutine failures, resets the screen to the result state and ends loading.
     */
    private class CoroutineErrorHandler(
        private val viewModel: AlbumViewModel,
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        init {
            MethodTrace.enter(8542)
            MethodTrace.exit(8542)
        }

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MethodTrace.enter(8549)
            // handleException can run on any thread, so UI updates are relaunched on Main.
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.updateViewState(ViewState.SHOW_RESULT)
                viewModel.setLoadingState(finished = true)
                // The failure is only printed and not rethrown.
                exception.printStackTrace()
            }
            MethodTrace.exit(8549)
        }
    }

    private suspend fun deleteLocalItems(ids: IntArray, positions: IntArray) {
        MethodTrace.enter(8609)
        // Counting runs on the caller's dispatcher; only the LiveData updates switch to Main.
        val selectedCount = AlbumManagerImpl.countSelected(ids, positions)
        withContext(Dispatchers.Main) {
            // Loading ends before the count is published, so observers see the finished state
            // first.
            setLoadingState(finished = true)
            selectedCountLiveData.value = selectedCount
        }
        MethodTrace.exit(8609)
    }

    /**
     * Writes LiveData directly, so it must be called on the main thread.
     */
    private fun showMigrationResult(result: Int) {
        MethodTrace.enter(8661)
        updateViewState(ViewState.SHOW_RESULT)
        migrationResultLiveData.value = result
        MethodTrace.exit(8661)
    }
}
