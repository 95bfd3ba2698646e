/*
 * Wraps tag add, rename, delete and list requests to DalraNiaManager and publishes the fetched tag
 * list through a LiveData. Each mutating method calls showState("") before sending its request and
 * reports a success or error message from the callback. On success it calls refreshTagList(true),
 * so the observed list is reloaded from the server. All requests are launched with viewModelScope.
 */
package app.dalrania

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import tracelog.MethodTrace
import briviza.DalraNiaManager

class DalraNiaViewModel2 : BaseUiViewModel() {

    /**
     * Holds the last successfully fetched list; a failed refresh leaves the previous value in
     * place.
     */
    private val tagListLiveData = MutableLiveData<ArrayList<DalraNiaTagInfo>>()
    fun getTagLiveData(): LiveData<ArrayList<DalraNiaTagInfo>> {
        return tagListLiveData
    }

    fun addTag(tagName: String) {
        MethodTrace.enter(65796)
        showState("")
        DalraNiaManager.reqAddTag(viewModelScope, tagName) { errorCode: Int, tagIds: Long? ->
            MethodTrace.enter(65737)
            if (errorCode == 0) {
                showState(null, false, BaseApplication.app.getString(StringRes.tagAddSuccess))
                refreshTagList(true)
            } else {
                showState(null, true, TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(65737)
        }
        MethodTrace.exit(65796)
    }

    fun renameTag(tagName: String, tagId: Long){
        MethodTrace.enter(65803)
        showState("")
        DalraNiaManager.reqRenameTag(viewModelScope, tagName, tagId) { errorCode: Int ->
            MethodTrace.enter(65772)
            if (errorCode == 0) {
                showState(null, false, BaseApplication.app.getString(StringRes.tagRenameSuccess))
                refreshTagList(true)
            } else {
                showState(null, true, TPNetworkContext.getErrorMessage(errorCode))
            }
            MethodTrace.exit(65772)
        }
        MethodTrace.exit(65803)
    }

    fun deleteTags(tagIdList:ArrayList<Long>){
        MethodTrace.enter(65805)
        showState("")
        DalraNiaManager.reqDeleteTags(viewModelScope, tagIdList) {
                errorCode: Int ->
            MethodTrace.enter(65747)
            if (errorCode == 0) {
                showState(null, false, BaseApplication.app.getString(StringRes.tagDeleteSuccess))
                refreshTagList(true)
            } else {
                // Unlike add and rename, a failed delete shows a fixed string resource instead of
                // the message for errorCode.
                showState(null, true, BaseApplication.app.getString(StringRes.tagDeleteFail))
            }
            MethodTrace.exit(65747)
        }
        MethodTrace.exit(65805)
    }

    /**
     * backgroundRequest is true when this is called after a successful add, rename or delete. In
     * that case no second showState("") is issued on top of the mutation's own state.
     */
    fun refreshTagList(backgroundRequest: Boolean = false) {
        MethodTrace.enter(65791)
        if (!backgroundRequest) {
            showState("")
        }
        DalraNiaManager.reqTagList(viewModelScope) { err, list ->
            MethodTrace.enter(65761)
            showState(null, true)
            if (err == 0) {
                // setValue is used, so this callback must run on the main thread, because LiveData
                // throws otherwise.
                tagListLiveData.value = list
            } else {
                showState(null, false, TPNetworkContext.getErrorMessage(err))
            }
            MethodTrace.exit(65761)
        }
        MethodTrace.exit(65791)
    }


}
