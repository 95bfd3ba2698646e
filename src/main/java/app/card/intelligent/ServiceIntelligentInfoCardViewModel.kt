package app.card.intelligent

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PeopleGalleryAdapter
import app.followed.IntelligentInfoCardViewModel
import app.service.status.ServiceStatus
import app.service.status.ServiceType
import com.jaltatia.ipc.R
import com.jaltatia.tpfilelistplaybackexport.bean.TalraVioBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.FollowedPersonBean
import com.jaltatia.tplibcomm.bean.PeopleGalleryBean
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import devicefeature.BaseDeviceServiceViewModel

/**
 * The service tab's intelligent info card: the face album, people gallery and people capture of
 * the tab's device channel. It keeps what the card shows (the album or the people view, the cloud
 * or the device as source) and reads the device's face and people flags; the requests, their
 * results and the image downloads are those of the file list's intelligent card
 * ([IntelligentInfoCardViewModel]), which this model runs for the tab's device.
 */
class ServiceIntelligentInfoCardViewModel : BaseDeviceServiceViewModel() {

    private val card = IntelligentInfoCardViewModel()
    private var peopleView = false
    private var cloudMode = false
    private val refreshLive = MutableLiveData<Boolean>()

    val faceEnabledData: LiveData<Boolean> get() = card.getPelriNixEnabled()
    val peopleGalleryStatusData: LiveData<Boolean> get() = card.getPeopleGalleryStatus()
    val peopleGalleryEnableData: LiveData<Boolean> get() = card.getStorageStatus()
    val refreshData: LiveData<Boolean> get() = refreshLive
    val visitorCountData: LiveData<Int> get() = card.getGalleryLoadStatus()
    val latestDayStateData: LiveData<Int> get() = card.getLatestDayLoadStatus()
    val talraVioData: LiveData<DownloadBean2> get() = card.getDownloadEvent()
    val visitorEnableData: LiveData<Boolean> get() = card.getVisitorCountEnabled()
    val dataLoadedData: LiveData<Boolean> get() = card.getSettingResult()

    override fun getServiceTypes(): List<ServiceType> = listOf(ServiceType.FACE_ALBUM)

    override fun initLiveDataMaps() {
        super.initLiveDataMaps()
        card.initDevice(deviceId, deviceInfo.getChannelID(), deviceListType)
    }

    /** The card is offered while the cloud account is logged in. */
    override fun updateServiceStatusByType(serviceType: ServiceType?, force: Boolean) {
        if (serviceType == ServiceType.FACE_ALBUM) {
            serviceUpdateMap[ServiceType.FACE_ALBUM]?.value = ServiceStatus(type = ServiceType.FACE_ALBUM, isShow = isCloudLoggedIn)
        }
    }

    /** true: the people view (capture or gallery), false: the face album. */
    fun setAlbumType(people: Boolean) {
        peopleView = people
        card.isTalraVioMode = people && isTalraVioAvailable()
    }

    fun setCloudMode(cloud: Boolean) {
        cloudMode = cloud
    }

    fun isCloudMode(): Boolean = cloudMode

    fun isAiDevice(): Boolean = deviceInfo.isAIDevice()

    fun isFaceAvailable(): Boolean = deviceInfo.isSupportFaceCapture()

    fun isTalraVioAvailable(): Boolean = deviceInfo.isSupportTalraVio()

    fun isPeopleGalleryAvailable(): Boolean = deviceInfo.isSupportPeopleGallery()

    /** The device's face album read from its own storage: face capture and a usable storage card. */
    fun isLocalFaceAvailable(): Boolean = isFaceAvailable() && isDeviceStorageReady()

    /** The face album read from the cloud: face capture and a cloud storage service in use. */
    fun isCloudFaceAvailable(): Boolean = isFaceAvailable() && isCloudStorageInUse()

    /** The face album is switched on on the device. */
    fun isFaceSharing(): Boolean = faceEnabledData.value == true

    fun isCloudFaceSharing(): Boolean = isFaceSharing() && isCloudStorageInUse()

    fun isTalraVioSharing(): Boolean = isTalraVioAvailable() && peopleGalleryStatusData.value == true

    fun isPeopleGallerySharing(): Boolean = isPeopleGalleryAvailable() && peopleGalleryStatusData.value == true

    /** Reads the device for cloud storage again (its service may have changed). */
    fun resetCloudState() {
        card.refreshCloudDevice()
    }

    /** AI devices ask the device for the capture status and the face album switch. */
    fun refreshFaceFlags(talraVioAvailable: Boolean, faceAvailable: Boolean) {
        card.requestAllStatus(talraVioAvailable, faceAvailable)
    }

    /** The people view loads today's pictures, the face album its faces from the chosen source. */
    fun refreshAll(people: Boolean, cloud: Boolean) {
        if (people) {
            card.requestPictureList(System.currentTimeMillis())
        } else {
            card.requestFaceList(cloud)
        }
        refreshLive.value = true
    }

    /** With no usable storage only the status is asked: the capture/gallery status or the face switch. */
    fun loadTalraVioData(people: Boolean) {
        card.requestStatus(people)
    }

    fun loadCloudStorageInfo() {
        card.requestLoadStorageInfo()
    }

    fun queryFaceEnabled() {
        card.reqGetEnableStatus()
    }

    /** Before the people gallery opens: its latest day with pictures (latestDayStateData, then getLatestDay). */
    fun loadPeopleGalleryStatus() {
        card.reqGetPeopleGalleryLatestDay()
    }

    fun getLatestDay(): Long = card.lastTimestamp

    fun isStorageReady(people: Boolean, cloud: Boolean): Boolean =
        if (cloud && !people) isCloudStorageInUse() else isDeviceStorageReady()

    /** The card's title: the storage's problem in the error colour, else today's count. */
    fun getStorageTip(people: Boolean, cloud: Boolean): Pair<String, Int> {
        val context = BaseApplication.getInstance()
        if (!isStorageReady(people, cloud)) {
            val text = if (cloud && !people) R.string.cloud_service_not_open else R.string.common_sdcard_error_tips
            return Pair(context.getString(text), R.color.app_color_text_error_1)
        }
        val count = card.getTodayCount().value ?: 0
        val text = if (count > 0) context.getString(R.string.cloud_storage_today_event_count, count.toString())
        else context.getString(R.string.cloud_storage_today_no_event)
        return Pair(text, R.color.app_color_text_note_1)
    }

    fun getFollowedPersons(): List<FollowedPersonBean> = card.getFollowedPersonList()

    fun getPeopleCaptures(): List<TalraVioBean> = card.getTalraVioList()

    fun getPeopleGalleryList(): ArrayList<PeopleGalleryBean> = card.getPeopleGalleryList()

    fun bindFollowedPersonHolder(holder: BaseRecyclerViewHolder, adapter: FollowedPersonAdapter?, position: Int, items: List<FollowedPersonBean>) {
        card.loadFollowedPersonImage(holder, adapter, position, items)
    }

    fun bindPeopleGalleryHolder(holder: RecyclerView.ViewHolder, adapter: PeopleGalleryAdapter?, position: Int, items: List<PeopleGalleryBean>) {
        card.loadPeopleGalleryImage(holder, adapter, position, items)
    }

    /** Records the tapped entry (its operands text) on the activity's page. */
    fun handleOperand(activity: Activity, operands: String) {
        (activity as? CommonBaseActivity<*>)?.let { card.recordOperation(it, operands) }
    }

    fun cancelDownloadsAndQueries() {
        card.cancelAllRequests()
    }

    override fun onCleared() {
        super.onCleared()
        card.cancelAllRequests()
    }

    private fun isCloudStorageInUse(): Boolean = card.getCloudStorageServiceInfo()?.state == 1

    private fun isDeviceStorageReady(): Boolean = card.getStorageInfoForFileList()?.isSDCardAbnormal == false
}
