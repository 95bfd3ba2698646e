package popup

import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel

/**
 * Base of the discover view models: one load state that the screens observe to show loading,
 * results, an empty page, a network error or the recommendations.
 */
open class BaseViewModel : BaseUiViewModel() {

    enum class LoadState {
        LOADING,
        ERROR_RELOADING,
        SHOW_RESULT,
        NO_RESULT,
        NET_ERROR,
        RECOMMEND,
        OTHER
    }

    val loadState = MutableLiveData<LoadState>()
}
