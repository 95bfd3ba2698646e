/*
 * Keeps the group list and the loading flag as LiveData, and the select, linkage and sort modes as
 * plain fields that observers cannot watch. Subclasses react to page changes through
 * onPageSelected.
 */
package app.devicelist2

import androidx.lifecycle.MutableLiveData
import app.base.AbstractUiViewModel
import com.jaltatia.ipc.bean.GroupBean

abstract class GroupListViewModel : AbstractUiViewModel() {

    private var mSelectMode = false
    private var mLinkageMode = false
    private var mSortMode = false
    private val mGroupList = MutableLiveData<List<GroupBean>>()
    private val mLoading = MutableLiveData<Boolean>()

    fun isSelectMode(): Boolean {
        return mSelectMode
    }

    fun getGroupList(): List<GroupBean> {
        // Returns an empty list rather than null until setGroupList runs.
        return mGroupList.value ?: mutableListOf()
    }

    fun getGroupListLiveData(): MutableLiveData<List<GroupBean>> {
        return mGroupList
    }

    fun getLoadingLiveData(): MutableLiveData<Boolean> {
        return mLoading
    }

    fun isLoading(): Boolean {
        // Before any value is set, the screen counts as loading.
        return mLoading.value ?: true
    }

    fun isSortMode(): Boolean {
        return mSortMode
    }

    fun setGroupList(value: List<GroupBean>) {
        mGroupList.value = value
    }

    fun setLoading(isLoading: Boolean) {
        // Uses LiveData.setValue, so it must be called on the main thread.
        mLoading.value = isLoading
    }

    fun setSelectMode(isSelectMode: Boolean) {
        mSelectMode = isSelectMode
    }

    fun setLinkageMode(isLinkageMode: Boolean) {
        mLinkageMode = isLinkageMode
    }

    fun setSortMode(isSortMode: Boolean) {
        mSortMode = isSortMode
    }

    abstract fun onPageSelected(index: Int)
}
