/*
 * Holds the home and group lists for a home-management screen as LiveData and turns UI actions
 * (fetch, rename, delete a home, move devices between homes or groups) into calls on the manager
 * from DeviceListManagerProvider. Each request reports back through a ResponseCallback whose
 * onRequest and callback drive loading and toast state through updateBaseUIState, then publish
 * results into homeDeleted, moveSuccess or errorCode for the view to observe. The index-based
 * getters read the cached lists, so setHomeList or setGroupHomeList must have run before they get
 * a valid index. Deleting a home that still holds devices runs moveDeviceBeforeDeleteHome first,
 * which then calls deleteHome with isOnlyDeleteHome true.
 */
package app.devicelist2

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.GroupBean
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpnetworkutil.TPNetworkContext
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.resources.ResourceIds
import devicelist.DeviceListManagerProvider
import tracelog.MethodTrace
import kotlinx.coroutines.launch

class FamilyManageViewModel : BaseUiViewModel(){
    private val app = BaseApplication.getInstance()
    private val homes = MutableLiveData<List<HomeBean>>()    //家列表
    private val groupHomes = MutableLiveData<List<HomeBean>>()   //可移动到的家列表
    /**
     * Target groups for a move, filled by filterGroupList and changeCurrentHomeID; both drop the
     * excluded group id and keep only groups whose identity is CUSTOM.
     */
    private val groups=MutableLiveData<List<GroupBean>>();
    /**
     * Set true on success and false on failure by the callbacks of moveDevicesToGroup,
     * moveDevicesToHome and moveDeviceToNoGroup. deleteHome sets it, to true only, and only when
     * isOnlyDeleteHome is true, so observers get one signal for either kind of finished operation.
     */
    private val homeDeleted = MutableLiveData<Boolean>()    //删除家或移动设备的结果
    /**
     * Written only by the failure branches of moveDeviceBeforeDeleteHome: true after error -20107
     * prunes the target home, false for any other error. A successful move reports through
     * deleteHome instead.
     */
    private val moveSuccess = MutableLiveData<Boolean>()
    /**
     * Codes 1 and 3 are set before any request is sent, from the first recent device's type. Code
     * 2 is set only after a failed move of a light group whose error code divided by 10 equals 2.
     */
    private val errorCode = MutableLiveData<Int>()   //错误码 1：智能中继 2：智能灯组 3：智能中控

    fun getHomeListLive():LiveData<List<HomeBean>>{
        return homes
    }
    /**
     * Like the other index getters, this reads the cached list, which is empty until setHomeList
     * runs, so any index then throws IndexOutOfBoundsException.
     */
    fun getHomeNameAt(index: Int):String{
        MethodTrace.enter(64125)
        val home=getHomeList()[index]
        MethodTrace.exit(64125)
        return  home.name
    }
    /**
     * Indexes groupHomes, the list of target homes, not homes; a position taken from a view over
     * one list must not be passed to the other list's getters.
     */
    fun getGroupHomeNameAt(index: Int):String{
        MethodTrace.enter(64142)
        val home=getGroupHomeList()[index]
        MethodTrace.exit(64142)
        return  home.name
    }
    fun getHomeGroupIdAt(index: Int):String{
        MethodTrace.enter(64129)
        val home=getHomeList()[index]
        MethodTrace.exit(64129)
        return  home.groupId
    }
    fun getGroupHomeIdAt(index: Int):String{
        MethodTrace.enter(64149)
        val home=getGroupHomeList()[index]
        MethodTrace.exit(64149)
        return  home.groupId
    }
    fun getHomeIdentityAt(index: Int):String{
        MethodTrace.enter(64163)
        val home=getHomeList()[index]
        MethodTrace.exit(64163)
        return  home.identity
    }
    fun getGroupListLive():LiveData<List<GroupBean>>{
        return groups
    }
    fun setHomeList(value: List<HomeBean>) {
        MethodTrace.enter(64010)
        homes.value = value
        MethodTrace.exit(64010)
    }
    /**
     * Falls back to a new empty list when no value has been set, so callers never receive null.
     */
    fun getHomeList():List<HomeBean>{
        MethodTrace.enter(64007)
        val list = homes.value ?: ArrayList()
        MethodTrace.exit(64007)
        return list
    }
    fun setGroupList(value: List<GroupBean>) {
        MethodTrace.enter(64021)
        groups.value = value
        MethodTrace.exit(64021)
    }
    fun setGroupHomeList(value: List<HomeBean>) {
        MethodTrace.enter(64014)
        this.groupHomes.value = value
        MethodTrace.exit(64014)
    }
    fun getGroupHomeList():List<HomeBean>{
        MethodTrace.enter(64013)
        val list = groupHomes.value ?: ArrayList()
        MethodTrace.exit(64013)
        return list
    }
    fun getErrorCodeLive(): LiveData<Int> {
        return errorCode;
    }
    fun getMoveSuccessLive(): LiveData<Boolean> {
        return moveSuccess
    }
    fun getHomeDeletedLive(): LiveData<Boolean> {
        return homeDeleted
    }
    fun getGroupHomeListLive():LiveData<List<HomeBean>>{
        return groupHomes
    }
    //是否为当前家
    fun isCurrentHome(index:Int):Boolean{
        MethodTrace.enter(64103)
        val home=getHomeList()[index];
        // A home counts as current when its groupId equals the manager's getHomeId, the same id
        // getCurrentHomeId returns.
        val result=home.groupId==DeviceListManagerProvider.getDeviceListManager().getHomeId();
        MethodTrace.exit(64103)
        return result;
    }

    companion object

    /**
     * Reads getCurrentId, a separate source from the getHomeId used by getCurrentHomeId and
     * isCurrentHome.
     */
    fun getDefaultHomeId():String{
        MethodTrace.enter(64212)
        val id=DeviceListManagerProvider.getDeviceListManager().getCurrentId()
        MethodTrace.exit(64212)
        return  id
    }
    fun  selectHomeByName(name:String){
        MethodTrace.enter(64101)
        val selected= getHomeList().indexOfFirst { it.name == name };
        if(selected>=0){
            deleteGroupAt(selected);
            refreshHomes()
        }
        MethodTrace.exit(64101)
    }
    /**
     * The callback republishes the manager's getHomeList even when errCode is nonzero, so the list
     * is replaced either way and a failure also gets a toast text from TPNetworkContext.
     */
    fun fetchHomeList() {
        MethodTrace.enter(64063)
        DeviceListManagerProvider.getDeviceListManager().fetchHomeInfo(viewModelScope,
            object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(63967)
                    // Called with an empty string, as every bare onRequest in this class does;
                    // callback pairs it with dismissLoading true.
                    updateBaseUIState("")

                    MethodTrace.exit(63967)
                }

                override fun callback(errCode: Int, res: String, error: String) {
                    MethodTrace.enter(63973)
                    updateBaseUIState(dismissLoading = true);
                    setHomeList( DeviceListManagerProvider.getDeviceListManager().getHomeList())
                    if (errCode != 0) {
                        updateBaseUIState(toastMessage =
                            TPNetworkContext.getErrorMessage(errCode))
                    }
                    MethodTrace.exit(63973)
                }
            })
        MethodTrace.exit(64063)
    }

    /**
     * isOnlyDeleteHome is true when called from moveDeviceBeforeDeleteHome after devices have
     * moved, so that path shows the move loading text and reports through homeDeleted instead of
     * refreshing the list.
     */
    fun deleteHome(homeID: String, isOnlyDeleteHome: Boolean = false) {
        MethodTrace.enter(64074)
        if (isOnlyDeleteHome) {
            updateBaseUIState(app.getString(ResourceIds.moveDeviceLoadingTip))
        } else {
            updateBaseUIState(app.getString(ResourceIds.deleteHomeLoadingTip))
        }
        // Left empty because the loading state is already set just above, before the request
        // starts.
        DeviceListManagerProvider.getDeviceListManager().fetchDeviceInfo(homeID, object : ResponseCallback<String> {
            override fun onRequest() {

            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(63752)
                updateBaseUIState(dismissLoading = true)
                if (errorCode == 0) {
                    if (isOnlyDeleteHome) {
                        homeDeleted.value = true
                    } else {
                        // If the deleted home is the current one, the manager's selection is
                        // cleared before refreshHomes reloads the list from the manager.
                        if (homeID == DeviceListManagerProvider.getDeviceListManager().getHomeId()) {
                            DeviceListManagerProvider.getDeviceListManager().clearSelection()
                        }
                        refreshHomes()
                    }
                    // The success toast is shown in both branches, including the move-then-delete
                    // path.
                    updateBaseUIState(toastMessage = app.getString(ResourceIds.deleteHomeSuccessTip))
                } else {
                    updateBaseUIState(toastMessage = app.getString(ResourceIds.deleteHomeFailTip))
                }
                MethodTrace.exit(63752)
            }
        })
        MethodTrace.exit(64074)
    }

    fun getCurrentHomeId(): String {
        MethodTrace.enter(64042)
        val id=DeviceListManagerProvider.getDeviceListManager().getHomeId()
        MethodTrace.exit(64042)
        return  id
    }

    fun getDeviceCountAt(index: Int): Int {
        MethodTrace.enter(64127)
        val homes=getHomeList()[index]
        MethodTrace.exit(64127)
        return  homes.deviceNumber
    }

    /**
     * With curTab 1, groups are fetched for the first home in the list, and an empty home list
     * passes an empty home id. Any other tab filters the manager's cached getGroups synchronously.
     * Both paths drop groupId and keep only CUSTOM groups.
     */
    fun filterGroupList(groupId: String, curTab: Int) {
        MethodTrace.enter(64037)
        if (curTab == 1) {
            changeCurrentHomeID(
                getCurrentHomeId(),
                if (getHomeList().isNotEmpty()) getHomeList()[0].groupId else "",
                groupId
            )
        } else {
            setGroupList(DeviceListManagerProvider.getDeviceListManager().getGroups().filter{
                it.id!=groupId&&TextUtils.equals(it.identity,"CUSTOM")
            })
        }
        MethodTrace.exit(64037)
    }

    /**
     * Runs in viewModelScope, whose main dispatcher lets setGroupList assign LiveData.value
     * directly. The trace exit is recorded as soon as the coroutine is launched, before the groups
     * arrive.
     */
    fun changeCurrentHomeID(srcHomeID: String, homeID: String, groupID: String) {
        MethodTrace.enter(64110)
        viewModelScope.launch {
            val groups = DeviceListManagerProvider.getDeviceListManager().fetchGroups(homeID)
            val newGroupList = ArrayList<GroupBean>()
            newGroupList.addAll(groups.filter { it.id != groupID && TextUtils.equals(it.identity,"CUSTOM") })
            // Example: current home A and target home B give srcHomeID A and homeID B, so a
            // GroupBean with id "-1" named by noGroupName is appended. moveDevicesToHome later
            // routes any destination list containing "-1" to moveDeviceToNoGroup. When both ids
            // are A, nothing is appended.
            if (srcHomeID != homeID) {
                newGroupList.add(GroupBean("-1", "-1", "-1", app.getString(ResourceIds.noGroupName), 0, 0, false)) //增加未分组
            }
            setGroupList(newGroupList)
        }
        MethodTrace.exit(64110)
    }

    /**
     * Passes the groupId of the home at index to removeDeviceById; the cached homes list is not
     * changed here, so callers reload it with refreshHomes.
     */
    fun deleteGroupAt(index: Int) {
        MethodTrace.enter(64091)
        val selectedHome = getHomeList()[index]
        DeviceListManagerProvider.getDeviceListManager().removeDeviceById(selectedHome.groupId)
        MethodTrace.exit(64091)
    }

    /**
     * loginCloud true reads the manager's getHomes, false its getHomeList; either result replaces
     * the homes LiveData wholesale.
     */
    fun refreshHomes(loginCloud: Boolean=false) {
        MethodTrace.enter(64057)
        setHomeList( if(loginCloud) DeviceListManagerProvider.getDeviceListManager().getHomes() else DeviceListManagerProvider.getDeviceListManager().getHomeList())
        MethodTrace.exit(64057)
    }
    /**
     * Mutates the HomeBean in the cached list in place and sets the same list back.
     * LiveData.setValue dispatches even for an identical reference, so observers still see the new
     * name. Nothing here sends the name to the manager.
     */
    fun renameHome(index: Int,homeName: String) {
        MethodTrace.enter(64122)
        val homes=getHomeList()
        homes[index].name=homeName
        setHomeList(homes)
        MethodTrace.exit(64122)
    }

    /**
     * Fills groupHomes with every home from the manager except the one whose groupId is homeID,
     * giving the homes that devices can be moved to before that home is deleted.
     */
    fun removeHomesWithGroup(homeID: String) {
        MethodTrace.enter(64138)
        val groups = DeviceListManagerProvider.getDeviceListManager().getHomeList()
        val newList = groups.filter { it.groupId != homeID }
        setGroupHomeList(newList)
        MethodTrace.exit(64138)
    }

    /**
     * position indexes groupHomes and names the destination homeId; homeID, which differs only in
     * case, is the home being deleted. On success the chain goes into deleteHome(homeID, true)
     * without dismissing loading, since deleteHome sets its own loading text and dismisses it in
     * its callback.
     */
    fun moveDeviceBeforeDeleteHome(position: Int, homeID: String) {
        MethodTrace.enter(64158)
        viewModelScope.launch {
            val homeId = getGroupHomeIdAt(position)
            val strings = arrayListOf(DeviceListManagerProvider.getDeviceListManager().fetchStringValue(homeId))
            DeviceListManagerProvider.getDeviceListManager().queryNames(this, strings, homeId, homeID, object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(63766)
                    updateBaseUIState(app.getString(ResourceIds.moveDeviceLoadingTip))
                    MethodTrace.exit(63766)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(63791)
                    if (errorCode == 0) {
                        deleteHome(homeID, true);
                    } else {
                        updateBaseUIState(dismissLoading = true)
                        // For error -20107 the chosen destination is removed from groupHomes and
                        // moveSuccess is set true; deleteHome is not called on this branch.
                        if (errorCode == -20107) {
                            val list = ArrayList<HomeBean>()
                            val itr = getGroupHomeList().iterator()
                            while (itr.hasNext()) {
                                val home = itr.next()
                                if (home.groupId != homeId) {
                                    list.add(home)
                                }
                            }
                            setGroupHomeList(list)
                            moveSuccess.value = true;
                        } else {
                            moveSuccess.value = false
                            updateBaseUIState(toastMessage = error)
                        }
                    }
                    MethodTrace.exit(63791)
                }
            })
        }
        MethodTrace.exit(64158)
    }

    /**
     * Two requests run in order over the same getDevicesRecent snapshot: queryByList with groupID,
     * then queryDeviceList with dstGroupIdList only if the first returns 0. homeDeleted reports
     * whichever step ends the chain. Loading is dismissed only in the final callback or in the
     * first step's error branch.
     */
    fun moveDevicesToGroup(groupID: String, dstGroupIdList: List<String>) {
        MethodTrace.enter(64173)
        val devices = DeviceListManagerProvider.getDeviceListManager().getDevicesRecent()
        DeviceListManagerProvider.getDeviceListManager().queryByList(viewModelScope, devices, groupID, object : ResponseCallback<String> {
            override fun onRequest() {
               MethodTrace.enter(63868)
               updateBaseUIState("")
               MethodTrace.exit(63868)
            }

            override fun callback(errorCode: Int, res: String, error: String) {
                MethodTrace.enter(63876)
                if (errorCode == 0) {
                    DeviceListManagerProvider.getDeviceListManager().queryDeviceList(viewModelScope, devices, dstGroupIdList, object : ResponseCallback<String> {
                        override fun onRequest() {
                            MethodTrace.enter(63849)
                            updateBaseUIState("")
                            MethodTrace.exit(63849)
                        }

                        override fun callback(errorCode: Int, res: String, error: String) {
                            MethodTrace.enter(63857)
                            updateBaseUIState(dismissLoading = true);
                            if (errorCode == 0) {
                                homeDeleted.value = true
                            } else {
                                updateBaseUIState(toastMessage =
                                    app.getString(ResourceIds.moveDeviceFailTip))
                                homeDeleted.value = false
                            }
                            MethodTrace.exit(63857)
                        }
                    })
                } else {
                    homeDeleted.value = false
                    updateBaseUIState(dismissLoading = true)
                    updateBaseUIState(toastMessage = error)
                }
                MethodTrace.exit(63876)
            }

        })
        MethodTrace.exit(64173)
    }
    /**
     * Only the first recent device is inspected: a smart relay sets errorCode 1 and a smart center
     * control sets 3, both returning before any request. Each early return calls MethodTrace.exit
     * so that enter and exit stay paired.
     */
    fun moveDevicesToHome(curHomeId: String, dstGroupIdList: List<String>, dstHomeId: String) {
        MethodTrace.enter(64197)
        val devices = DeviceListManagerProvider.getDeviceListManager().getDevicesRecent()
        if (!devices.isEmpty() && devices[0].isSmartRelay) {
            errorCode.value = 1;
            MethodTrace.exit(64197)
            return
        }
        if (!devices.isEmpty() && devices[0].isSmartCenterControl) {
            errorCode.value = 3
            MethodTrace.exit(64197)
            return
        }
        // A destination list containing "-1", the id of the no-group entry added by
        // changeCurrentHomeID, takes the separate path.
        if (dstGroupIdList.contains("-1")) {
            moveDeviceToNoGroup(devices, curHomeId, dstHomeId)
        } else {
            DeviceListManagerProvider.getDeviceListManager().updateDeviceInfo(viewModelScope, devices, dstGroupIdList, dstHomeId, curHomeId, object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(63889)
                    updateBaseUIState("")
                    MethodTrace.exit(63889)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(63893)
                    updateBaseUIState(dismissLoading = true);
                    if (errorCode == 0) {
                        homeDeleted.value = true
                    } else {
                        homeDeleted.value = false
                        // Integer division truncates, so any errorCode from 20 to 29 gives 2: 25 /
                        // 10 = 2, while 19 and 30 do not. The errorCode LiveData is reached
                        // through this@FamilyManageViewModel because the callback parameter
                        // shadows it.
                        if (!devices.isEmpty() && devices[0].isSmartLightGroup && (errorCode / 10) == 2) {
                            this@FamilyManageViewModel.errorCode.value = 2;
                        } else {
                            updateBaseUIState(toastMessage = error);
                        }
                    }
                    MethodTrace.exit(63893)
                }
            })
        }
        MethodTrace.exit(64197)
    }

    /**
     * Called with curHomeId as oldGroupId and dstHomeId as newGroupid. Inside a coroutine, the
     * destination group list is built from the single id returned by fetchStringValue(newGroupid).
     * updateDeviceInfo then runs in that coroutine's scope with the same argument order as the
     * direct path in moveDevicesToHome.
     */
    private fun moveDeviceToNoGroup(devices: List<DeviceForList>, oldGroupId: String, newGroupid: String) {
        MethodTrace.enter(64206)
        viewModelScope.launch {
            val id = DeviceListManagerProvider.getDeviceListManager().fetchStringValue(newGroupid)
            val list = ArrayList<String>()
            list.add(id)
            DeviceListManagerProvider.getDeviceListManager().updateDeviceInfo(this, devices, list, newGroupid, oldGroupId, object : ResponseCallback<String> {
                override fun onRequest() {
                    MethodTrace.enter(63904)
                    updateBaseUIState("")
                    MethodTrace.exit(63904)
                }

                override fun callback(errorCode: Int, res: String, error: String) {
                    MethodTrace.enter(63914)
                    updateBaseUIState(dismissLoading = true)
                    if (errorCode == 0) {
                        homeDeleted.value = true
                    } else {
                        homeDeleted.value = false
                        // Same light-group rule as moveDevicesToHome: codes 20 to 29 set errorCode
                        // 2, and any other failure shows the callback's error text as a toast.
                        if (!devices.isEmpty() && devices[0].isSmartLightGroup && (errorCode / 10) == 2) {
                            this@FamilyManageViewModel.errorCode.value = 2;
                        } else {
                            updateBaseUIState(toastMessage = error);
                        }
                    }
                    MethodTrace.exit(63914)
                }
            })
        }
        MethodTrace.exit(64206)
    }

}
