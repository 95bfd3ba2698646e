/*
 * Loads the cloud's auto-upload config, keeps it in config and spreads each field into its own
 * LiveData for the settings page. A save merges a partial change over the kept config, sends the
 * whole result and republishes it once the cloud accepts it. When a save turns the master switch
 * on from off or unset, it asks for the space's usage; if none is left, it fetches the service
 * info that makes the page offer a purchase. Each request shows loading until its reply and turns
 * a failure code into a toast, and loadInitialData should run first so that saves merge over
 * loaded values.
 */
package dalrania

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.async.ResponseCallback
import app.base.BaseUiViewModel
import app.cloudservice.AppState
import app.cloudstorage.CloudServiceRepository
import com.jaltatia.ipc.bean.PlanBean
import com.jaltatia.tplibcomm.bean.DalraNiaUsage
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudStorageServiceInfo
import com.jaltatia.tpserviceimplmodule.bean.DalraNiaAutoUploadConfig

/**
 * The cloud space's auto-upload settings (DalraNiaSettingActivity): the master switch, the upload
 * period and one switch per kind of content, as the cloud's auto-upload config holds them.
 */
class DalraNiaSettingViewModel : BaseUiViewModel() {

    private val autoUploadEnabled = MutableLiveData<Boolean>()
    private val planTime = MutableLiveData<PlanBean>()
    private val videoEnabled = MutableLiveData<Boolean>()
    private val photoEnabled = MutableLiveData<Boolean>()
    private val docEnabled = MutableLiveData<Boolean>()
    private val musicEnabled = MutableLiveData<Boolean>()
    private val backupEnabled = MutableLiveData<Boolean>()
    private val storageEnabled = MutableLiveData<Boolean>()
    /** Set when auto upload is turned on while the space has no room left: the page asks to buy. */
    private val serviceInfo = MutableLiveData<CloudStorageServiceInfo>()
    /**
     * The last config loaded or accepted by the cloud; it stays null until one of those succeeds.
     */
    private var config: DalraNiaAutoUploadConfig? = null

    fun autoUploadEnabled(): LiveData<Boolean> = autoUploadEnabled
    fun planTime(): LiveData<PlanBean> = planTime
    fun videoEnabled(): LiveData<Boolean> = videoEnabled
    fun photoEnabled(): LiveData<Boolean> = photoEnabled
    fun docEnabled(): LiveData<Boolean> = docEnabled
    fun musicEnabled(): LiveData<Boolean> = musicEnabled
    fun backupEnabled(): LiveData<Boolean> = backupEnabled
    fun storageEnabled(): LiveData<Boolean> = storageEnabled
    fun serviceInfo(): LiveData<CloudStorageServiceInfo> = serviceInfo

    fun loadInitialData() {
        updateBaseUIState(loadingMessage = "")
        CloudServiceRepository.requestAutoUploadSwitch(viewModelScope) { errorCode, loaded ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // A success that carries no config changes nothing on the page.
                loaded?.let { publish(it) }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    /**
     * Sends [change] merged over the loaded config (its null fields keep their values) and shows the
     * result once the cloud has taken it.
     */
    fun saveAutoUploadConfig(change: DalraNiaAutoUploadConfig) {
        // Before any successful load, the merge starts from a no-argument config, so fields the
        // change leaves null take that config's values.
        val old = config ?: DalraNiaAutoUploadConfig()
        val merged = DalraNiaAutoUploadConfig(
            change.autoUploadMasterSwitch ?: old.autoUploadMasterSwitch,
            change.uploadStartTime ?: old.uploadStartTime,
            change.uploadEndTime ?: old.uploadEndTime,
            change.videoAutoUploadSwitch ?: old.videoAutoUploadSwitch,
            change.pictureAutoUploadSwitch ?: old.pictureAutoUploadSwitch,
            change.timeMiniatureAutoUploadSwitch ?: old.timeMiniatureAutoUploadSwitch,
            change.humanMiniatureAutoUploadSwitch ?: old.humanMiniatureAutoUploadSwitch,
            change.petDataAutoUploadSwitch ?: old.petDataAutoUploadSwitch,
            change.studyMiniatureAutoUploadSwitch ?: old.studyMiniatureAutoUploadSwitch
        )
        updateBaseUIState(loadingMessage = "")
        CloudServiceRepository.updateAutoUploadSwitch(viewModelScope, merged) { errorCode ->
            updateBaseUIState(dismissLoading = true)
            if (errorCode == 0) {
                // Compared with the config from before this save: an old switch that is null or
                // false and a merged value of true gives true, while true to true gives false, so
                // the usage check runs only on an off-to-on change.
                val turnedOn = merged.autoUploadMasterSwitch == true && old.autoUploadMasterSwitch != true
                // Published only after the cloud accepts it, so a rejected change leaves the page
                // and config as they were.
                publish(merged)
                if (turnedOn) {
                    checkSpaceLeft()
                }
            } else {
                updateBaseUIState(toastMessage = TPNetworkContext.getErrorMessage(errorCode))
            }
        }
    }

    private fun checkSpaceLeft() {
        AppState.fileListService.requestDalraNiaUsage(viewModelScope, object : ResponseCallback<DalraNiaUsage> {
            override fun callback(errorCode: Int, data: DalraNiaUsage, error: String) {
                // Stops on a failed usage request or when space remains; a null leftSize reads as
                // 1 and counts as space left, so only a leftSize of 0 or less goes on.
                if (errorCode != 0 || (data.leftSize ?: 1L) > 0L) {
                    return
                }
                CloudServiceRepository.requestServiceInfo(viewModelScope) { code, info ->
                    if (code == 0 && info != null) {
                        // A failed or empty info reply leaves serviceInfo unset, and the page asks
                        // nothing.
                        serviceInfo.value = info
                    }
                }
            }
        })
    }

    private fun publish(loaded: DalraNiaAutoUploadConfig) {
        config = loaded
        // Unset switches publish as off.
        autoUploadEnabled.value = loaded.autoUploadMasterSwitch ?: false
        // A missing or malformed period leaves planTime at its earlier value.
        toPlan(loaded.uploadStartTime, loaded.uploadEndTime)?.let { planTime.value = it }
        videoEnabled.value = loaded.videoAutoUploadSwitch ?: false
        photoEnabled.value = loaded.pictureAutoUploadSwitch ?: false
        docEnabled.value = loaded.timeMiniatureAutoUploadSwitch ?: false
        musicEnabled.value = loaded.humanMiniatureAutoUploadSwitch ?: false
        backupEnabled.value = loaded.petDataAutoUploadSwitch ?: false
        storageEnabled.value = loaded.studyMiniatureAutoUploadSwitch ?: false
    }

    /** "HH:mm" start and end as a plan; null when either is missing or malformed. */
    private fun toPlan(start: String?, end: String?): PlanBean? {
        // Example: "08:30" gives [8, 30] and "22:00" gives [22, 0], so the plan holds 8, 30, 22,
        // 0. Non-numeric parts are dropped, so "8:x" keeps one part and returns null, and parts
        // past the second are ignored.
        val s = start?.split(":")?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size >= 2 } ?: return null
        val e = end?.split(":")?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.size >= 2 } ?: return null
        return PlanBean(0, s[0], s[1], e[0], e[1], 0)
    }
}
