package feature.download

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jaltatia.tplibcomm.bean.BaseDetAlbumFeatureBean
import com.jaltatia.tplibcomm.bean.EditFollowResult

abstract class BaseAlbumDetailViewModel<T : BaseDetAlbumFeatureBean> : BaseAlbumPlaybackViewModel<T>() {
    private val itemLiveData = MutableLiveData<T>()

    var currentItem: T? = null
        private set

    /**
     * The first item only sets the value; each later item also triggers reloadData.
     */
    fun updateCurrentItem(item: T) {
        val wasNull = currentItem == null
        currentItem = item
        // setValue dispatches synchronously and must be called on the main thread.
        itemLiveData.setValue(item)
        if (!wasNull) {
            reloadData()
        }
    }

    /**
     * Subclasses may override; the default is no item.
     */
    open fun createDefaultItem(): T? {
        return null
    }

    fun getItemLiveData(): LiveData<T> {
        return itemLiveData
    }

    open fun isFeatureSupported(): Boolean {
        return false
    }

    /**
     * Intentionally empty; loading follows updateCurrentItem instead.
     */
    override fun initData() {
    }

    open fun isEditable(): Boolean {
        return false
    }

    abstract fun onEditFollowResult(result: EditFollowResult)
}
