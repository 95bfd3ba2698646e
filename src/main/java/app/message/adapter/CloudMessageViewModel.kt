/*
 * Backs the all-messages page. loadMessages fetches one week of cloud reminder records, sorts them
 * newest first into cloudMessages and posts the result code to countLiveData. loadMessageDetail
 * takes a snapshot of one message, looks it up in the repository's local list and posts it with
 * its index to detailLiveData. Observers should read cloudMessages and deviceAlias once the count
 * reports 0, because both are set in the callback before the code is posted. loadAiDevices fills
 * the list that getAiDevices hands out directly, not as a copy.
 */
package app.message.adapter

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.BaseUiViewModel
import app.devmsg.ops.MessageCallback
import app.devmsg.ops.MessageRepository
import app.devmsg.ops.R
import app.devmsg.ops.ServiceLocator
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.ipc.bean.MessageBean
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpmsgimplmodule.MessageManagerProxyImp
import com.jaltatia.tpmsgimplmodule.bean.CloudReminderMessageInfo
import com.jaltatia.util.TPTimeUtils
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 管理全部消息页的数据
 */
class CloudMessageViewModel : BaseUiViewModel() {
    companion object

    /**
     * 云消息的列表
     */
    val cloudMessages = ArrayList<CloudReminderMessageInfo>()

    /**
     * 请求消息列表的结果码LiveData
     */
    private val countLiveData = MutableLiveData<Int>()

    /**
     * 消息详情的数据
     * 包括[CloudReminderMessageInfo]，[MessageBean]，以及索引
     */
    private val detailLiveData = MutableLiveData<Triple<CloudReminderMessageInfo, MessageBean, Int>>()

    /**
     * 设备别名
     */
    var deviceAlias: String = ""

    /**
     * 支持AI助理的设备
     */
    private val aiDevices = ArrayList<DeviceForList>()

    /**
     * 请求云消息的接口
     * @param deviceId (String?) 设备ID，null代表所有设备
     * @param sdCardUnusualType (Int?) 可为null
     */
    fun loadMessages(deviceId: String? = null, sdCardUnusualType: Int? = null) {
        // Both bounds are whole seconds, and dividing milliseconds by 1000 truncates: for example,
        // 5999 ms becomes 5.
        val endTime: Long = TPTimeUtils.getCalendarInGMTByTimeZone().timeInMillis / 1000
        //开始时间，一周前，秒
        val startTime: Long = TPTimeUtils.getCalendarInGMTByTimeZone().apply {
            // This steps a second calendar back one week, so the window covers the seven days
            // ending now. The two calendars are read separately, so the bounds can differ by the
            // milliseconds between the two reads.
            add(Calendar.WEEK_OF_MONTH, -1)
        }.timeInMillis / 1000

        // Shows the loading indicator. The callback hides it first, whatever error code comes
        // back.
        setLoading("")
        //请求全部消息加载菊花

        (MessageManagerProxyImp.getInstance() as MessageManagerProxyImp)
            .getCloudReminderRecordList(
                viewModelScope,
                deviceId, sdCardUnusualType, startTime, endTime, 50, 1
            ) { errorCode, messages ->
                //关闭菊花
                setLoading(null, true)
                // Only a zero code replaces deviceAlias and cloudMessages. For any other code both
                // keep their previous values, but the code is still posted.
                if (errorCode == 0) {
                    //返回成功
                    //查询指定过滤设备名称
                    //全部消息没有指定设备
                    if (deviceId == null) {
                        deviceAlias = BaseApplication.BASEINSTANCE.getString(R.string.message_record_all_device)
                    } else {
                        // For a single-device filter, the label is the alias of the device record
                        // looked up by id.
                        val childInfo = ServiceLocator.getDevInfoForMsg()
                            .getDeviceBeanById(deviceId, -1, 0)
                        deviceAlias = childInfo.alias
                    }
                    //按消息时间的倒序来排序
                    cloudMessages.clear()
                    // Clearing before adding makes each successful load replace the list instead
                    // of appending to it. sortedWith returns a new list, so messages itself is
                    // left unsorted.
                    cloudMessages.addAll(messages.sortedWith(CloudMessageTimeComparator()))
                }
                // This is posted after the list update, so an observer that receives 0 already
                // sees the new cloudMessages. LiveData's value setter must run on the main thread.
                countLiveData.value = errorCode
            }
    }

    /**
     * 消息详情的LiveData，
     */
    fun getDetailLiveData(): LiveData<Triple<CloudReminderMessageInfo, MessageBean, Int>> {
        return detailLiveData
    }

    /**
     * 请求消息列表的结果码LiveData
     */
    fun getCountLiveData(): LiveData<Int> {
        return countLiveData
    }

    /**
     * 是否选择了全部设备
     */
    fun isAllDevicesSelected(): Boolean {
        // This holds only while deviceAlias is exactly the localized all-devices text set by
        // loadMessages. Before the first successful load, the empty alias makes it false.
        return TextUtils.equals(deviceAlias, BaseApplication.BASEINSTANCE.getString(R.string.message_record_all_device))
    }

    /**
     * 查询消息详情的接口
     */
    fun loadMessageDetail(event: CloudReminderMessageInfo) {
        (MessageManagerProxyImp.getInstance() as MessageRepository)
            .takeMsgSnapshot(viewModelScope,
                event.deviceId,
                intArrayOf(event.msgType),
                event.msgSubType,
                event.channelId,
                object : MessageCallback {
                    // The repository calls this when the snapshot request begins.
                    override fun onStart() {
                        setLoading("")
                    }

                    // The detail is not taken from the callback. It is read back from the
                    // repository's local message list once the snapshot finishes.
                    override fun onFinish() {
                        //关闭菊花
                        setLoading(null, true)
                        val localMsg = (MessageManagerProxyImp.getInstance() as MessageRepository)
                            .getMessageInfoList(0)
                        if (localMsg != null) {
                            // The copy gives find and indexOf one fixed list, so the index that is
                            // posted matches the bean that was found.
                            val localList = CopyOnWriteArrayList(localMsg)
                            (localList.find {
                                // Entries are matched on message index. If none matches, nothing
                                // is posted and the detail observer gets no update for this
                                // request.
                                event.msgIndex == (it as MessageBean).messageIndex
                            } as MessageBean?)?.run {
                                // The Triple holds the original list entry, the local bean and its
                                // position in the copied list. For example, the third element
                                // gives index 2.
                                detailLiveData.value = Triple(event, this, localList.indexOf(this))
                            }
                        }
                    }
                },
                msgIndexList = listOf(event.msgIndex))
    }

    /**
     * 获取支持AI助理的设备
     */
    fun loadAiDevices() {
        val deviceForLists = ServiceLocator.getDeviceListService().getDeviceList(0)
        // Each call clears the list before adding, so calling it twice keeps one entry per device.
        aiDevices.clear()
        // Keeps only devices that report isSupportAIAssistant and are not marked isOthers.
        aiDevices.addAll(deviceForLists.filter {
            it.isSupportAIAssistant && !it.isOthers
        })
    }

    /**
     * 获取支持AI的设备
     */
    fun getAiDevices(): ArrayList<DeviceForList> {
        return aiDevices
    }

}
