/*
 * Shows the screen that follows an NVR configuration, summarizing the per-channel camera add
 * results and the disk format results held in the shared NvrAddResultStore. onCreate first asks
 * AppRecoveryUtils whether the activity is being recreated. Only when it is not does it run
 * super.onCreate, readIntentExtras and then initViews, which builds the header, the two result
 * rows and the bottom button. onResume recomputes the count texts from the store on every resume.
 * Tapping the finish button notifies observers, refreshes the device info, and on success starts
 * device selection with the channel IDs whose results have errorCode 0.
 */
package com.jaltatia.tpdeviceaddimplmodule.ui.branebex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.async.ResponseCallback
import app.deviceadd.DeviceAddRepository
import app.deviceadd.DeviceInfoCallback
import app.deviceadd.IdRes
import app.deviceadd.ServiceLocator
import app.res.StringRes
import app.track2.TrackProxy
import app.ui.binding5.ItemDetailBinding
import app.devicehelper.AppRecoveryUtils
import com.jaltatia.deviceinfoliststorage.DevResponse
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdeviceaddimplmodule.ui.success.DeviceAddSuccessBaseActivity
import com.jaltatia.util.TPViewUtils
import app.devicenotify.DeviceAddSuccessObservable
import branebex.NvrAddResultStore
import tracelog.MethodTrace

/**
 * NVR配置成功页
 */
class BraneBexSuccessActivity : DeviceAddSuccessBaseActivity<ItemDetailBinding>() {

    companion object {
        @JvmField
        val TAG: String = BraneBexSuccessActivity::class.java.simpleName

        /**
         * Puts the pair ID under "extra_device_id", which readIntentExtras reads back into
         * mPairId; this class never reads "list_type" itself.
         */
        fun start(activity: Activity, listType: Int, deviceID: Long) {
            MethodTrace.enter(68611)
            val intent = Intent(activity, BraneBexSuccessActivity::class.java)
            intent.putExtra("list_type", listType)
            intent.putExtra("extra_device_id", deviceID)
            activity.startActivity(intent)
            MethodTrace.exit(68611)
        }
    }

    // 记录onCreate时是否已按重建流程处理
    private var activityRecovered = false

    /**
     * Delegates to inflateBinding, which inflates ItemDetailBinding from this activity's
     * layoutInflater.
     */
    override fun createBinding(): ItemDetailBinding {
        MethodTrace.enter(68855)
        val viewBinding = inflateBinding()
        MethodTrace.exit(68855)
        return viewBinding
    }

    override fun readIntentExtras() {
        MethodTrace.enter(68719)
        super.readIntentExtras()
        // A missing extra yields -1, and that value then becomes the key passed to
        // DeviceAddRepository.getDeviceForAdd and to both result screens.
        mPairId = intent.getLongExtra("extra_device_id", -1L)
        MethodTrace.exit(68719)
    }

    override fun initViews() {
        MethodTrace.enter(68724)
        super.initViews()
        // 1. 设置标题区域
        setupTitle()
        // 2. 设置添加结果按钮（可点击跳转）
        setupAddResultButton()
        // 3. 设置硬盘格式化结果按钮（可选，如果有数据）
        setupHdFormatButton()
        // 4. 设置底部按钮
        setNameButton.setText(StringRes.nvr_config_success_button)
        MethodTrace.exit(68724)
    }

    private fun setupAddResultButton() {
        MethodTrace.enter(68767)
        // 根据是否有添加结果数据显示/隐藏按钮
        if (NvrAddResultStore.finishedResults.isEmpty()) {
            binding.contentLayout.visibility = View.GONE
        } else {
            binding.contentLayout.visibility = View.VISIBLE
            binding.contentLayout.setOnClickListener {
                BraneBexAddResultActivity.start(this, mPairId, mAddType)
            }
            updateHintText()
        }

        MethodTrace.exit(68767)
    }

    /**
     * 设置标题区域
     */
    private fun setupTitle() {
        MethodTrace.enter(68728)
        // 设置标题
        // 隐藏相关按钮
        binding.header.apply {
            // The header's first text gets the success title and its second text is hidden.
            TPViewUtils.setText(firstText, getString(StringRes.nvr_config_success_title))
            TPViewUtils.setVisibility(View.GONE, secondText)
        }

        MethodTrace.exit(68728)
    }


    private fun setupHdFormatButton() {
        MethodTrace.enter(68775)
        // The disk row is shown when any normal or format-failed disk is recorded; for example,
        // zero normal disks and one failed disk still shows it.
        if (NvrAddResultStore.normalDisks.isEmpty() && NvrAddResultStore.formatFailDisks.isEmpty()) {
            binding.bottomLayout.visibility = View.GONE
        } else {
            binding.bottomLayout.visibility = View.VISIBLE
            binding.bottomLayout.setOnClickListener {
                BraneBexHDFormatResultActivity.start(this, mPairId, mAddType)
            }
        }

        MethodTrace.exit(68775)
    }

    fun inflateBinding(): ItemDetailBinding {
        MethodTrace.enter(68705)
        val viewBinding = ItemDetailBinding.inflate(layoutInflater)
        MethodTrace.exit(68705)
        return viewBinding
    }

    /**
     * 上报初始化完成埋点
     *
     * @param devIdList 通道设备ID列表
     */
    private fun reportInitFinish(devIdList: List<String>) {
        MethodTrace.enter(68844)
        val map = HashMap<String, String>()
        // Reads fresh repository data. chnTotalCount counts every channel of the device,
        // diskTotalCount counts every disk, and diskAddedCount counts only disks whose
        // isStorageInvalid() is false.
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)

        // 硬盘列表
        val diskList = DeviceAddRepository.loadDeviceStorage(
            devID = deviceForAdd.devID,
            listType = addType,
            channelId = deviceForAdd.channelID
        )

        // 可用硬盘
        val validDiskList = diskList.filter {
            !it.isStorageInvalid()
        }

        // 上报埋点信息
        map["chnTotalCount"] = deviceForAdd.getChannelList().size.toString()
        map["chnAddedCount"] = NvrAddResultStore.addedCameras.size.toString()
        map["diskTotalCount"] = diskList.size.toString()
        map["diskAddedCount"] = validDiskList.size.toString()
        // 通道设备列表
        map["chnDevList"] =
            devIdList.map { "\"$it\"" }.toString()
        // 硬盘型号列表
        map["diskVendorList"] =
            validDiskList.map { "\"${it.getModel()}\"" }.toString()
        // 硬盘容量列表
        map["diskSizeList"] = validDiskList.map { "\"${it.getTotalSpace()}\"" }.toString()

        // The event name is resolved from a string resource before tracking.
        DataRecordUtils.trackEventOnActivity(getString(StringRes.operands_nvr_init_finish), this, map)
        MethodTrace.exit(68844)
    }

    /**
     * 添加设备列表
     */
    private fun addDevices() {
        MethodTrace.enter(68791)
        // Resolves the device again from mPairId and addType so that refreshDeviceInfo gets its
        // devID.
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)
        DeviceAddRepository.refreshDeviceInfo(getCoroutineScope(), deviceForAdd.devID,
            addType, object : DeviceInfoCallback {
                override fun onSuccess(response: DevResponse) {
                    MethodTrace.enter(68650)
                    // Returns early once the activity is destroyed, because the steps below start
                    // another screen with this activity as the context.
                    if (isDestroyed) {
                        MethodTrace.exit(68650)
                        return
                    }
                    // Storage fetching and the init report happen only when addType is 0; any
                    // other type goes straight to channel selection.
                    if (addType == 0) {
                        fetchStorageInfo()
                    }
                    // 收集添加成功的通道
                    val selectChannelIds = arrayListOf<Int>()
                    NvrAddResultStore.finishedResults.forEach {
                        if (it.errorCode == 0) {
                            selectChannelIds += it.channelID
                        }
                    }
                    NvrAddResultStore.reAddResults.forEach {
                        if (it.errorCode == 0) {
                            selectChannelIds += it.channelID
                        }
                    }
                    // Removes the device from the list service under mAddType, then starts
                    // selection for mPairId with addType and the collected channels.
                    ServiceLocator.getDeviceListService()
                        .removeDeviceById(deviceForAdd.devID, mAddType)
                    ServiceLocator.getDeviceListService()
                        .startDeviceSelect(this@BraneBexSuccessActivity, mPairId, addType, selectChannelIds)

                    MethodTrace.exit(68650)
                }

                override fun onLoading() {
                }
            })
        MethodTrace.exit(68791)
    }

    override fun onResume() {
        MethodTrace.enter(68717)
        super.onResume()
        // Recomputed on every resume so that the counts follow the store after returning from the
        // result screens.
        updateAddedCountText()
        updateDiskCountText()
        MethodTrace.exit(68717)
    }

    /**
     * 获取通道设备列表并上报埋点
     */
    private fun fetchStorageInfo() {
        MethodTrace.enter(68797)
        val deviceForAdd = DeviceAddRepository.getDeviceForAdd(mPairId, addType)
        DeviceAddRepository.queryDeviceMeta(getCoroutineScope(), deviceForAdd.devID,
            addType, object : ResponseCallback<List<String>> {
                // reportInitFinish runs whatever errorCode is, using the delivered res list as the
                // channel device IDs.
                override fun callback(errorCode: Int, res: List<String>, error: String) {
                    MethodTrace.enter(68665)
                    reportInitFinish(res)
                    MethodTrace.exit(68665)
                }

                override fun onRequest() {
                    MethodTrace.enter(68667)
                    super.onRequest()
                    MethodTrace.exit(68667)
                }
            })
        MethodTrace.exit(68797)
    }

    /**
     * 更新通道设备添加成功数量显示
     */
    private fun updateAddedCountText() {
        MethodTrace.enter(68740)
        // With 4 added and 0 failed cameras the single-count format gets 4. With 4 added and 1
        // failed the with-fail format gets 4 and 1.
        binding.subtitleText.text = if (NvrAddResultStore.failedCameras.isEmpty()) {
            getString(StringRes.nvr_config_count_format, NvrAddResultStore.addedCameras.size)
        } else {
            getString(StringRes.nvr_config_count_with_fail_format, NvrAddResultStore.addedCameras.size,
                NvrAddResultStore.failedCameras.size)
        }
        MethodTrace.exit(68740)
    }

    /**
     * 更新添加成功硬盘数量显示
     */
    private fun updateDiskCountText() {
        MethodTrace.enter(68753)
        // Uses the same two format resources as the camera counts, filled from normalDisks and
        // formatFailDisks.
        TPViewUtils.setText(binding.statusText, if (NvrAddResultStore.formatFailDisks.isEmpty()) {
            getString(StringRes.nvr_config_count_format, NvrAddResultStore.normalDisks.size)
        } else {
            getString(StringRes.nvr_config_count_with_fail_format, NvrAddResultStore.normalDisks.size,
                NvrAddResultStore.formatFailDisks.size)
        })
        MethodTrace.exit(68753)
    }

    private fun updateHintText() {
        MethodTrace.enter(68762)
        // The hint embeds the account name and is always filled, but it is visible only when
        // hasSupportedVender() is true.
        binding.titleText.text =
            String.format(getString(StringRes.nvr_config_adding_dev_result_hint),
                ServiceLocator.getAccountService().getAccountName())
        binding.titleText.visibility = if (NvrAddResultStore.hasSupportedVender()) View.VISIBLE else View.GONE

        MethodTrace.exit(68762)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(68784)
        TrackProxy.onViewClicked(view)
        // Only the finish button is handled; clicks on any other view are just passed to
        // TrackProxy.onViewClicked.
        when (view.id) {
            // 完成
            IdRes.nvr_config_finish_btn -> {
                // Observers are notified before addDevices starts its asynchronous refresh, so
                // they hear of the addition even if the refresh never succeeds.
                DeviceAddSuccessObservable.notifyDeviceAdded()
                addDevices()
            }
        }
        MethodTrace.exit(68784)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(68710)
        // 处理Activity重建
        activityRecovered = AppRecoveryUtils.recoverAndFinish(this)
        if (activityRecovered) {
            MethodTrace.exit(68710)
            return
        }
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initViews()
        MethodTrace.exit(68710)
    }

    override fun onDestroy() {
        MethodTrace.enter(68714)
        // Receives the flag from onCreate. When restoreActivity returns true, super.onDestroy and
        // the onEventNames call are skipped, matching the skipped super.onCreate.
        if (AppRecoveryUtils.restoreActivity(this, activityRecovered)) {
            MethodTrace.exit(68714)
            return
        }
        super.onDestroy()
        // Runs after super.onDestroy and passes pendingPermissions to the repository.
        DeviceAddRepository.onEventNames(pendingPermissions)
        MethodTrace.exit(68714)
    }
}
