/*
 * Holds the state of a batch password activation screen and runs the request through
 * DeviceAddRepository. The screen fills devices, selectedIndex and pwd, then calls activate. The
 * repository reports progress through the loading listener and the outcome as a list of integers,
 * which is exposed as LiveData along with a load state and a password visibility flag. Every
 * update uses postValue, so it can be called from any thread and reaches observers later on the
 * main thread.
 */
package addcamera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.base.BaseUiViewModel
import app.deviceadd.DeviceAddRepository
import app.deviceadd.IntListCallback
import app.deviceadd.LoadingListener
import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBeanFromOnvif
import com.jaltatia.tpdeviceaddimplmodule.ui.DeviceBatchActivatePwdActivity
import tracelog.MethodTrace

/**
 * 批量激活设备ViewModel
 */
class BatchActivatePwdViewModel : BaseUiViewModel(){
    var devices :ArrayList<DeviceBeanFromOnvif> = arrayListOf()
    set(value) {
        MethodTrace.begin(53598)
        field = value
        MethodTrace.end(53598)
    }
    private val resultList = MutableLiveData<ArrayList<Int>>()
    var selectedIndex : Int = -1
    var pwd : String = ""
        set(value) {
            MethodTrace.begin(53604)
            field = value
            MethodTrace.end(53604)
        }
    private val pwdVisible = MutableLiveData(false)
    private val loadState = MutableLiveData<Int>()
    companion object{
        const val LOADING = 0
        const val LOAD_SUCCESS = 1
    }

    init {
        MethodTrace.begin(53593)
        MethodTrace.end(53593)
    }

    fun activate(){
        MethodTrace.begin(53625)
        // Besides the screen's fields, it passes fixed values to the repository: 0, "admin", 80
        // and an empty string, plus the activity's request tag.
        DeviceAddRepository.changeCameraPasswords(devices,selectedIndex,0,"admin",80,"",pwd,object:LoadingListener{
            override fun onLoading() {
                MethodTrace.begin(53551)
                setLoadState(LOADING)
                MethodTrace.end(53551)
            }
        },object : IntListCallback{
            override fun onResult(list: ArrayList<Int>) {
                MethodTrace.begin(53573)
                // Empties the list the LiveData still holds before posting the new one. On the
                // first result the value is null, so nothing is cleared.
                resultList.value?.clear()
                resultList.postValue(list)
                setLoadState(LOAD_SUCCESS)
                MethodTrace.end(53573)
            }
        }, DeviceBatchActivatePwdActivity.requestTag)
        MethodTrace.end(53625)
    }

    fun getResultListLiveData(): LiveData<ArrayList<Int>> = resultList

    fun setPwdVisible(visible:Boolean){
        MethodTrace.begin(53628)
        pwdVisible.postValue(visible)
        MethodTrace.end(53628)
    }

    fun setLoadState(state : Int){
        MethodTrace.begin(53613)
        loadState.postValue(state)
        MethodTrace.end(53613)
    }

    fun getPwdVisibleLiveData(): LiveData<Boolean> = pwdVisible

    fun setLoadStateLiveData(): LiveData<Int> = loadState


}
