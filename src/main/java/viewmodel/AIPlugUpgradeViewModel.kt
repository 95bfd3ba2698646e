package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdevicesettingimplmodule.bean.AIPlugBean
import devicesetting.CheckPlugUpgradeCoroutine
import devicesetting.DevResponseCallback
import devicesetting.DeviceCoverManager
import devicesetting.DeviceSettingManagerImpl
import devicesetting.SettingStateListener
import devicesetting.devReqUpgradePlug
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The AI plug-in upgrade page's state (SettingAIPlugUpgradeFragment): the device's plug-ins after
 * the cloud version check (CheckPlugUpgradeCoroutine) and the upgrade's steps (devReqUpgradePlug),
 * both kept by DeviceCoverManager. Written from the fragment's calls.
 */
class AIPlugUpgradeViewModel : BaseUiViewModel() {

    enum class UpgradeStep { NORMAL, NEED_UPGRADE, DOWNLOADING, UPGRADING, COMPLETE, FAIL }

    data class UpgradeState(val step: UpgradeStep, val progress: Int)

    private val _plugList = MutableLiveData<List<AIPlugBean>>()
    val plugList: LiveData<List<AIPlugBean>> get() = _plugList

    private val _upgradeState = MutableLiveData(UpgradeState(UpgradeStep.NORMAL, 0))
    val upgradeState: LiveData<UpgradeState> get() = _upgradeState

    private var deviceIdInLocal = -1L
    private var listType = -1

    fun setDeviceChannelId(deviceId: Long) {
        deviceIdInLocal = deviceId
    }

    fun setChannelId(type: Int) {
        listType = type
    }

    fun setUpgradeStep(step: UpgradeStep, progress: Int) {
        _upgradeState.postValue(UpgradeState(step, progress))
    }

    private fun cloudDeviceId(): String =
        DeviceSettingManagerImpl.getDeviceSetting(deviceIdInLocal, listType).cloudDeviceID

    /** The device's plug-ins, checked against the cloud; NEED_UPGRADE when one has a newer version. */
    fun loadPlugList() {
        setLoading("")
        // The newer versions are the ones this check finds.
        DeviceCoverManager.plugUpdateInfo = null
        val callback = object : DevResponseCallback {
            override fun onLoading() {}
            override fun onResponse(response: DevResponse) {
                setLoading(isDismiss = true)
                val beans = DeviceCoverManager.plugBeans()
                _plugList.value = beans
                setUpgradeStep(if (beans.any { it.mNewVersion }) UpgradeStep.NEED_UPGRADE else UpgradeStep.NORMAL, 0)
            }
        }
        val id = cloudDeviceId()
        viewModelScope.launch(Dispatchers.IO) {
            CheckPlugUpgradeCoroutine(Ref.IntRef(), id, listType, Ref.LongRef(), callback).execute()
        }
    }

    /** The button's first state checks again for newer versions. */
    fun startUpgrade() = loadPlugList()

    /** The confirmed upgrade: download (stage 0), install (stage 1), done (stage 2) or a failure code. */
    fun confirmUpgrade() {
        setUpgradeStep(UpgradeStep.DOWNLOADING, 0)
        val listener = object : SettingStateListener {
            override fun onLoading() {}
            override fun onFinish() {}
            override fun onSuccess() {}
            override fun onFailure(errorCode: Int) = setUpgradeStep(UpgradeStep.FAIL, 0)
            override fun onProgress(progress: Int, stage: Int) {
                // The notifiers pass the stage first and the percentage second.
                when (progress) {
                    0 -> setUpgradeStep(UpgradeStep.DOWNLOADING, stage)
                    1 -> setUpgradeStep(UpgradeStep.UPGRADING, stage.coerceIn(0, 100))
                    else -> {
                        setUpgradeStep(UpgradeStep.COMPLETE, 100)
                        DeviceCoverManager.plugUpdateInfo = null
                        _plugList.value = DeviceCoverManager.plugBeans()
                    }
                }
            }
        }
        val id = cloudDeviceId()
        viewModelScope.launch(Dispatchers.IO) {
            devReqUpgradePlug(Ref.IntRef(), id, listType, Ref.IntRef(), Ref.LongRef(), Ref.LongRef(), Ref.LongRef(),
                Ref.LongRef(), Ref.LongRef(), Ref.LongRef(), Ref.IntRef(), 10, listener)
        }
    }
}
