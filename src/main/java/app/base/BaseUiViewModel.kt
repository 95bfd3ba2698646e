/*
 * Sends loading, dismiss and toast requests to the UI as BaseUiModel values through one LiveData,
 * and records when the view model has been cleared. setLoading and showState are shortcuts that
 * fill different parameters of updateBaseUIState, and both go through it. Values are sent with
 * postValue, so callers may be on any thread.
 */
package app.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import tracelog.MethodTrace

/**
 * 基础 ViewModel，用于处理一些基础状态
 */
open class BaseUiViewModel : ViewModel() {

    /** UI状态 */
    private val _baseUiState: MutableLiveData<BaseUiModel> = MutableLiveData()
    val baseUiStateLiveData: LiveData<BaseUiModel>
        get() = _baseUiState

    private val errorData: MutableLiveData<Throwable> = MutableLiveData()

    /**
     * Set to true in onCleared before the parent's cleanup runs; readable from outside, but only
     * this class changes it.
     */
    var cleared: Boolean = false
        private set

    /**
     * 更新UI状态
     */
    fun updateBaseUIState(
        loadingMessage: String? = null,
        dismissLoading: Boolean = false,
        toastMessage: String? = null,
        toastIcon: Int? = null
    ) {
        MethodTrace.enter(84712)
        // If several values are posted before the main thread runs, observers only get the last
        // one.
        _baseUiState.postValue(
            BaseUiModel(
                loadingMessage,
                dismissLoading,
                toastMessage,
                toastIcon
            )
        )
        MethodTrace.exit(84712)
    }

    /**
     * Shows the loading state with this message, or takes it down when isDismiss is true.
     */
    fun setLoading(loadingMessage: String? = null, isDismiss: Boolean = false) {
        updateBaseUIState(loadingMessage, isDismiss)
    }

    /**
     * Shows loading with message, takes it down when loading is true, and toasts error.
     */
    fun showState(message: String? = null, loading: Boolean = false, error: String? = null) {
        // The arguments map by position: message fills loadingMessage, loading fills
        // dismissLoading and error fills toastMessage, and no icon is passed.
        updateBaseUIState(message, loading, error)
    }

    override fun onCleared() {
        MethodTrace.enter(84711)
        cleared = true
        super.onCleared()
        MethodTrace.exit(84711)
    }

    /** UI状态类 */
    data class BaseUiModel(
        val loadingMessage: String? = null,
        val isDismissLoading: Boolean = false,
        val toastMessage: String? = null,
        val showToastIcon: Int? = null
    ){
        override fun toString(): String {
            MethodTrace.enter(84696)
            val toString =
                "BaseUiModel(loadingMessage=$loadingMessage, isDismissLoading=$isDismissLoading, toastMessage=$toastMessage, showToastIcon=$showToastIcon)"
            MethodTrace.exit(84696)
            return toString
        }
    }
}
