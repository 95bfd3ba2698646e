/*
 * Builds an action menu for one device, or for one channel of it, as a popup and places it next to
 * a tapped anchor view. initView runs from the constructor and handles each action row in turn.
 * For each row it decides whether the row shows, styles it by a network state read once, and wires
 * its click to the matching DeviceListClickListener callback followed by dismiss(). Most rows also
 * bump the inherited columnCount. showAsDropDown later turns that count into a height estimate,
 * chooses above or below and left or right of the anchor, and picks a matching animation. A
 * non-negative channelIndex on an NVR or multi-sensor device scopes most rows to that channel,
 * while -1 stands for the whole device.
 */
package app.devicelist2

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.devicelist.util.isChannelPushable
import app.devicelist.util.hasPendingUpgrade
import app.devicelist.util.isDefaultListType
import app.resources.R
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.phone.network.TPNetworkUtils
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.popupwindow.BaseMorePopupWindow
import com.jaltatia.util.TPViewUtils
import devicelist.DeviceListManagerProvider
import devicelist.ServiceLocator

/**
 * Takes the device being acted on, a nullable listener that receives the clicks, and a channel
 * index that defaults to -1 for the device as a whole; with a null listener a tap on a wired row
 * still dismisses the popup.
 */
class DevicePopupWindow(
    mContext: Context,
    private val mDeviceBean: DeviceForList,
    private val listener: DeviceListClickListener?,
    private val channelIndex: Int = -1
) : BaseMorePopupWindow(mContext) {

    /**
     * True only when a non-negative channel is given for an NVR or multi-sensor device:
     * channelIndex 2 on an NVR gives true, while -1, or any index on a device with neither flag,
     * gives false. Declared above the init block so it is already set when initView runs from the
     * constructor.
     */
    private val isChannelDevice = (mDeviceBean.isNVR || mDeviceBean.isSupportMultiSensor) && channelIndex >= 0

    init {
        // Rows are built once at construction, so the counter read by showAsDropDown is filled
        // before the popup can be shown.
        initView()
    }

    override fun setLayoutId(): Int {
        return R.layout.popupwindow_device_rename
    }

    override fun initView() {
        val popupView = contentView
        // Null for whole-device popups and also when the device has no channel with that ID;
        // several later checks treat both cases the same way.
        val channelDevice = if (isChannelDevice) {
            mDeviceBean.getChannelBeanByID(channelIndex)
        } else null
        // Read once; rows keep their online or offline look until a new popup is built, and rows
        // that need the network get no click listener while offline.
        val isCurrentNetworkAvailable = TPNetworkUtils.hasNetworkConnection(popupView.context)
        isTouchable = true
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        // listType 0 is treated as the default list, which many rows below require.
        val isDefaultListType = mDeviceBean.listType == 0
        // True for devices with neither the NVR nor the multi-sensor flag, and for dual doorbells;
        // only used to gate cloud storage on whole-device popups.
        val isSupportWiredBluetooth = (!mDeviceBean.isNVR && !mDeviceBean.isSupportMultiSensor) || mDeviceBean.isDoorbellDualDevice
        // First gate: default list, message permission for this channel index, and not deposited
        // from others.
        var showAlarm = isDefaultListType && mDeviceBean.isDeviceHasMsgPermission(channelIndex) && !mDeviceBean.isDepositFromOthers
        showAlarm =
            if (showAlarm) {
                // Second gate: a channel popup needs its channel to exist and be pushable; a whole
                // device needs a strict multi-sensor IPC with any pushable channel, a smart lock,
                // a robot, or message push support on a non-NVR.
                if (isChannelDevice) {
                    channelDevice != null && channelDevice.isChannelPushable()
                } else {
                    (mDeviceBean.isStrictIPCDevice && mDeviceBean.isSupportMultiSensor && mDeviceBean.channelList.any { channel -> channel.isChannelPushable() })
                            || mDeviceBean.isSmartLock || mDeviceBean.isRobot
                            || ((mDeviceBean.isSupportMessagePush) && !mDeviceBean.isNVR)
                }
            } else false


        val alarmLayout = popupView.findViewById<View>(R.id.device_popup_window_alarm_layout)
        if (showAlarm) {
            val alarmTv = alarmLayout.findViewById<View>(R.id.device_popup_window_alarm_tv) as TextView
            columnCount++
            alarmLayout.visibility = View.VISIBLE
            // Offline the row stays visible but is dimmed to 30% opacity and ignores taps, because
            // no listener is set.
            if (isCurrentNetworkAvailable) {
                alarmLayout.setOnClickListener {
                    listener?.onAlarmClicked(mDeviceBean, channelIndex)
                    dismiss()
                }
            }
            alarmTv.alpha = if (isCurrentNetworkAvailable) 1f else 0.3f
        } else {
            alarmLayout.visibility = View.GONE
        }

        val cloudStorageLayout =
            popupView.findViewById<View>(R.id.device_popup_window_cloud_storage_layout)
        // Devices using a shared cloud service never show the cloud storage row.
        val isBindDevice =
            ServiceLocator.getServiceService().isUsingSharedCloudService(mDeviceBean.cloudDeviceID, channelIndex)
        var showCloudStorage =
            (!mDeviceBean.isRobot) && isDefaultListType && (!mDeviceBean.isShareFromOthers) && !isBindDevice
        showCloudStorage = if (showCloudStorage) {
            // Channel popups need an existing, non-shared, active channel with cloud support;
            // whole devices need cloud support plus isSupportWiredBluetooth, which excludes NVR
            // and multi-sensor hosts unless they are dual doorbells.
            if (isChannelDevice) {
                when {
                    channelDevice == null -> false
                    else -> {
                        // 托管设备需云存储服务有效且支持回放才展示
                        val depositFromOthersShowCondition =
                            if (mDeviceBean.isDepositFromOthers) {
                                val ownerCloudStorageServiceInfo =
                                    ServiceLocator.getServiceService().getCloudStorageServiceInfo(
                                        mDeviceBean.cloudDeviceID,
                                        channelIndex
                                    )
                                // The owner's service info must exist with state equal to 1 and
                                // the channel must support playback; missing info hides the row.
                                ownerCloudStorageServiceInfo != null && ownerCloudStorageServiceInfo.state == 1
                                        && mDeviceBean.isSupportPlayback(channelIndex)
                            } else true

                        (!channelDevice.isOthers()) && channelDevice.isSupportCloudStorage()
                                && channelDevice.isActive() && depositFromOthersShowCondition
                    }
                }
            } else {
                //对于不支持云存储的设备，不显示此栏目 ，对于多通道主设备，不显示此栏目
                mDeviceBean.isSupportCloudStorage && isSupportWiredBluetooth
            }
        } else false
        cloudStorageLayout.visibility = if (showCloudStorage) View.VISIBLE else View.GONE
        if (showCloudStorage) {
            columnCount++
            val cloudStorageTv =
                popupView.findViewById<View>(R.id.device_popup_window_cloud_storage_tv) as TextView
            // Offline, this row is shown in subtitle color with a grey icon instead of being
            // dimmed by alpha.
            cloudStorageTv.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    if (isCurrentNetworkAvailable) R.color.black else R.color.list_subtitle_color
                )
            )
            val drawable =
                if (isCurrentNetworkAvailable) R.drawable.cloud_storage_orange_icon else R.drawable.cloud_storage_icon
            cloudStorageTv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
            if (isCurrentNetworkAvailable) {
                cloudStorageLayout.setOnClickListener {
                    listener?.onCloudStorageClicked(mDeviceBean, channelIndex)
                    dismiss()
                }
            }
        }
        // True when playback is available. For a multi-sensor whole device, it is enough that the
        // device itself or any active channel supports it, checked against the device list
        // manager's copy, unless linkage playback is marked unsupported. Otherwise the given index
        // is checked on this bean and, for multi-sensor devices, on the manager's copy.
        val isUnSupportPlayback = if (mDeviceBean.isSupportMultiSensor && channelIndex == -1) {
            (mDeviceBean.isSupportPlayback(
                channelIndex
            ) || mDeviceBean.channelList.filter { channel -> channel.isActive() }.any { channel ->
                DeviceListManagerProvider.getDeviceListManager().getDeviceById(
                    mDeviceBean.deviceID,
                    mDeviceBean.listType
                )?.isSupportPlayback(channel.getChannelID()) == true
            }) && (!mDeviceBean.isUnsupportLinkagePlayback)
        } else {
            mDeviceBean.isSupportPlayback(channelIndex) ||
                    mDeviceBean.isSupportMultiSensor && DeviceListManagerProvider.getDeviceListManager()
                        .getDeviceById(
                            mDeviceBean.deviceID,
                            mDeviceBean.listType
                        )?.isSupportPlayback(channelIndex) == true
        }
        // Needs an online, owned, non-robot device whose local storage is neither abnormal nor
        // unformatted. The last term requires an active channel on channel popups and a non-NVR
        // device elsewhere; a channel popup whose channel is missing falls back to the non-NVR
        // check.
        val showTfCardRecord =
            !mDeviceBean.isRobot && !mDeviceBean.isShareFromOthers && mDeviceBean.isOnline && isUnSupportPlayback && !mDeviceBean.isLocalStorageAbnormal && !mDeviceBean.isLocalStorageUnFormat &&
                    (if (isChannelDevice && channelDevice != null) channelDevice.isActive() else !mDeviceBean.isNVR)

        val recordLayout = popupView.findViewById<View>(R.id.device_popup_window_record_layout)
        if (showTfCardRecord) {
            val recordTv =
                popupView.findViewById<View>(R.id.device_popup_window_record_tv) as TextView
            val drawable =
                if (channelIndex >= 0 && mDeviceBean.subType == 1) {
                    recordTv.text =
                        recordTv.context.getString(R.string.device_list_popup_view_play_back)
                    R.drawable.lc230_tf_card_record_popup_window_icon
                } else {
                    recordTv.text =
                        recordTv.context.getString(R.string.device_list_device_list_tf_card_record_text)
                    R.drawable.device_list_popup_view_tf_card_record_icon
                }

            recordTv.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
            recordTv.alpha = if (isCurrentNetworkAvailable) 1f else 0.3f
            if (isCurrentNetworkAvailable) {
                recordLayout.setOnClickListener {
                    listener?.onRecordClicked(mDeviceBean, channelIndex)
                    dismiss()
                }
            }
            recordLayout.visibility = View.VISIBLE
        } else {
            recordLayout.visibility = View.GONE
        }

        // Requires the default list, a device not owned by others, and share support for this
        // channel index.
        val showShare = isDefaultListType && !mDeviceBean.isOthers && mDeviceBean.isDeviceSupportShare(channelIndex)
                && !(mDeviceBean.isNVR && channelIndex == -1) //多通道主设备不支持分享
        val shareLayout = popupView.findViewById<View>(R.id.device_popup_window_share_layout)
        val shareTv = shareLayout.findViewById<View>(R.id.device_popup_window_share_tv) as TextView
        // When hidden the row is set GONE; when shown its visibility is left as the layout defines
        // it.
        if (showShare) {
            columnCount++
            val serviceInfo =
                if (ServiceLocator.getServiceService().isUsingSharedCloudService(mDeviceBean.cloudDeviceID, channelIndex)) ServiceLocator.getServiceService().getCurrentCloudStorageInfo() else ServiceLocator.getServiceService()
                    .getCloudStorageInfoByDevice(mDeviceBean.cloudDeviceID, 0.coerceAtLeast(channelIndex))
            shareTv.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    if (isCurrentNetworkAvailable) R.color.black else R.color.list_subtitle_color
                )
            )
            val shareDrawable =
                if (isCurrentNetworkAvailable) R.drawable.share_channel_list_icon_ap else R.drawable.share_channel_list_icon
            shareTv.setCompoundDrawablesWithIntrinsicBounds(shareDrawable, 0, 0, 0)
            if (isCurrentNetworkAvailable) {
                shareLayout.setOnClickListener {
                    // NVR and multi-sensor devices pass the per-channel device from the manager,
                    // or this bean when none is found; other devices pass this bean. A missing
                    // service info sends service type 1.
                    val clickDevice =
                        if (!mDeviceBean.isSupportMultiSensor && !mDeviceBean.isNVR) mDeviceBean else DeviceListManagerProvider.getDeviceListManager()
                            .getDeviceByChannel(mDeviceBean.cloudDeviceID, channelIndex, 0) ?: mDeviceBean
                    listener?.onShareClicked(
                        clickDevice,
                        serviceInfo?.serviceType
                            ?: 1,
                        channelIndex
                    )
                    dismiss()
                }
            }
        } else {
            shareLayout.visibility = View.GONE
        }

        // The bluetooth and audio library rows do not depend on network state and always get a
        // click listener when shown.
        val isShowBluetoothLayout =
            mDeviceBean.isSupportBluetooth && mDeviceBean.isOnline && (!mDeviceBean.isOthers) && isDefaultListType

        val bluetoothLayout =
            popupView.findViewById<View>(R.id.device_popup_window_bluetooth_ota_layout)
        TPViewUtils.setVisibility(if (isShowBluetoothLayout) View.VISIBLE else View.GONE, bluetoothLayout)
        if (isShowBluetoothLayout) {
            columnCount++
            bluetoothLayout.setOnClickListener { view ->
                listener?.onBluetoothClicked(
                    mDeviceBean
                )
                dismiss()
            }
        }

        val isShowAudioLibrary = mDeviceBean.isSupportCloudSpeaker && !mDeviceBean.isOthers && isDefaultListType
        val audioLibrary = popupView.findViewById<View>(R.id.device_popup_window_audio_library)
        TPViewUtils.setVisibility(if (isShowAudioLibrary) View.VISIBLE else View.GONE, audioLibrary)
        if (isShowAudioLibrary) {
            columnCount++
            audioLibrary.setOnClickListener { view ->
                listener?.onAudioLibraryClicked(
                    mDeviceBean
                )
                dismiss()
            }
        }

        val newFirmwareVersion = mDeviceBean.newFirmwareVersion
        // Channel popups never offer an upgrade. Whole devices need a device or weak-repeater
        // upgrade, must be owned, online and bound, and must not be a smart lock or charging
        // station.
        val showUpgrade = if (isChannelDevice) {
            false
        } else {
            (mDeviceBean.needUpgrade() || mDeviceBean.batteryDoorbellWeakRepeaterNeedUpgrade()) && !mDeviceBean.isShareFromOthers && mDeviceBean.isOnline && mDeviceBean.isBind && !mDeviceBean.isSmartLock && !mDeviceBean.isChargingStation
        }


        val upgradeLayout = popupView.findViewById<View>(R.id.device_popup_window_upgrade_layout)
        if (showUpgrade) {
            columnCount++
            val upgradeVersion =
                upgradeLayout.findViewById<View>(R.id.device_popup_window_upgrade_version) as TextView
            val upgradeTv =
                popupView.findViewById<View>(R.id.device_popup_window_upgrade_tv) as TextView
            upgradeTv.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.getInstance(),
                    if (isCurrentNetworkAvailable) R.color.black else R.color.list_subtitle_color
                )
            )
            // hasPendingUpgrade selects the red icon set over the plain one; each set has a
            // disabled variant used while offline.
            val drawable = hasPendingUpgrade(mDeviceBean)
            val upgradeDrawable =
                when {
                    drawable -> if (isCurrentNetworkAvailable) R.drawable.upgrade_red_icon else R.drawable.upgrade_red_icon_disabled
                    else -> if (isCurrentNetworkAvailable) R.drawable.upgrade_list_icon else R.drawable.upgrade_list_icon_disabled
                }
            upgradeTv.setCompoundDrawablesWithIntrinsicBounds(upgradeDrawable, 0, 0, 0)
            // Devices with subType 7 or 10 show no version badge.
            if (mDeviceBean.subType == 7 || mDeviceBean.subType == 10) {
                upgradeVersion.visibility = View.GONE
            } else {
                // Falls back to the raw version string when it contains no 'B'; a null version
                // leaves the badge text empty.
                var newVersion = newFirmwareVersion
                newFirmwareVersion?.apply {
                    val indexOf = this.indexOf("B")
                    // Keeps the text before the first 'B', strips spaces and prefixes V, so "1.0.5
                    // Build 7" yields "V1.0.5". indexOf returns -1 when there is no 'B', which the
                    // range rejects, and it never returns the length, so any match passes.
                    if (indexOf in 0..this.length) {
                        newVersion = "V" + this.substring(0, indexOf).replace(" ", "")
                    }
                }
                upgradeVersion.setTextColor(
                    ContextCompat.getColor(
                        upgradeTv.getContext(),
                        R.color.badge_number_text_color
                    )
                )
                upgradeVersion.background =
                    TPViewUtils.getRectangularShape(
                        TPScreenUtils.dp2px(12, BaseApplication.getInstance()),
                        ContextCompat.getColor(BaseApplication.getInstance(), R.color.orange)
                    )
                upgradeVersion.text = newVersion
            }

            if (isCurrentNetworkAvailable) {
                upgradeLayout.setOnClickListener { view ->
                    listener?.onUpgradeClicked(
                        mDeviceBean
                    )
                    dismiss()
                }
            }
        } else {
            upgradeLayout.visibility = View.GONE
        }

        val settingLayout = popupView.findViewById<View>(R.id.device_popup_window_setting_layout)
        var settingTv = popupView.findViewById<View>(R.id.device_popup_window_setting_tv) as TextView

        val channelManagerTip =
            settingLayout.findViewById<View>(R.id.device_popup_window_channel_manager_tip) as TextView
        // Settings is shown for every popup, counted every time, and its tap works regardless of
        // network state.
        settingLayout.visibility = View.VISIBLE
        columnCount++
        if (mDeviceBean.isMeshDiscover) {
            settingTv.text = popupView.context.getString(
                when {
                    mDeviceBean.isRobot -> R.string.device_list_popup_view_mesh_device_setting_robot
                    mDeviceBean.isBatteryDoorbell -> R.string.device_list_popup_view_mesh_device_setting_doorbell
                    mDeviceBean.isIPC -> R.string.device_list_popup_view_mesh_device_setting_camera
                    mDeviceBean.isSmartLock -> R.string.device_list_popup_view_mesh_device_setting_smartlock
                    mDeviceBean.isSmartCenterControl -> R.string.device_list_popup_view_mesh_device_setting_smart_center_control
                    mDeviceBean.isSmartLight -> R.string.device_list_popup_view_mesh_device_setting_smart_light
                    mDeviceBean.isPanelSwitch -> R.string.device_list_popup_view_mesh_panel_switch_setting
                    mDeviceBean.isGasSensor -> R.string.device_list_popup_view_mesh_gas_sensor_setting
                    else -> R.string.device_list_popup_view_mesh_device_setting_others
                }
            )
        }

        channelManagerTip.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getInstance(),
                R.color.badge_number_text_color
            )
        )
        channelManagerTip.background =
            TPViewUtils.getRectangularShape(
                TPScreenUtils.dp2px(12, BaseApplication.getInstance()),
                ContextCompat.getColor(BaseApplication.getInstance(), R.color.orange)
            )
        // The badge appears for channel popups whose channel has a password error, except on
        // doorbell mates; showAsDropDown widens the popup under the same condition.
        channelManagerTip.setVisibility(
            if (channelDevice != null && channelDevice.isChannelPwdError && !mDeviceBean.isDoorbellMate) View.VISIBLE else View.GONE
        )
        settingLayout.setOnClickListener { view ->
            listener?.onSettingClicked(
                mDeviceBean,
                channelIndex
            )
            dismiss()
        }

        // 低功耗设备离线时,出现本地配网入口
        val isShowLanSmartConfig =
            mDeviceBean.subType == 11 && !mDeviceBean.isOnline && !mDeviceBean.lowPowerCapability.unSupportLanWakeup
        // The row is hidden first, so only a subType 11 offline device whose low power capability
        // does not mark LAN wakeup unsupported can reveal it.
        val localModeLayout = popupView.findViewById<View>(R.id.device_popup_window_local_mode)
        TPViewUtils.setVisibility(
            View.GONE,
            localModeLayout
        )
        if (isShowLanSmartConfig) {
            columnCount++
            TPViewUtils.setVisibility(View.VISIBLE, localModeLayout)
            localModeLayout.setOnClickListener {
                listener?.onLocalModeClicked(mDeviceBean)
                dismiss()
            }
        }

        // Hidden for NVR channel popups; otherwise needs online or offline reonboarding support,
        // an offline device not owned by others, and not a smart lock.
        val showReonboard =
            !(mDeviceBean.isNVR && channelIndex >= 0) && (mDeviceBean.isSupportReonboarding || mDeviceBean.isSupportOfflineReonboarding) && !mDeviceBean.isOnline && !mDeviceBean.isOthers && !mDeviceBean.isSmartLock
        val reonboardLayout = popupView.findViewById<View>(R.id.device_popup_window_reonboard_layout)
        reonboardLayout.visibility = View.GONE
        if (showReonboard) {
            columnCount++
            reonboardLayout.visibility = View.VISIBLE
            reonboardLayout.setOnClickListener { view ->
                listener?.onReonboardClicked(
                    mDeviceBean
                )
                dismiss()
            }
        }

        val bindLayout =
            popupView.findViewById<View>(R.id.device_popup_window_bind_layout)
        // Offered only to a logged-in account for an unbound, online whole device that was not
        // found through mesh discovery.
        if (ServiceLocator.getAccountService().isLoggedIn()
            && !mDeviceBean.isBind
            && channelIndex == -1
            && mDeviceBean.isOnline
            && !mDeviceBean.isMeshDiscover
        ) {
            bindLayout.visibility = View.VISIBLE
            columnCount++
            bindLayout.setOnClickListener {
                listener?.onBindClicked(mDeviceBean)
                dismiss()
            }
        } else {
            bindLayout.visibility = View.GONE
        }


        // Quick entry depends only on the default list type, and its click is wired whether or not
        // the row shows.
        val showQuickEntry = isDefaultListType
        val quickEntryLayout =
            popupView.findViewById<View>(R.id.device_popup_window_quick_entry_layout)
        quickEntryLayout.visibility = if (showQuickEntry) View.VISIBLE else View.GONE
        quickEntryLayout.setOnClickListener {
            listener?.onQuickEntryClicked(mDeviceBean, channelIndex)
            dismiss()
        }

        //【创建灯组】
        val createLightGroupLayout =
            popupView.findViewById<View>(R.id.device_popup_window_create_light_group_layout)
        // Smart lights, and smart relays whose customType is IOT.SMARTLIGHT, show the row when
        // online in the default list; this check uses the isDefaultListType extension rather than
        // the local flag.
        createLightGroupLayout.visibility =
            if (mDeviceBean.isSmartLight || (mDeviceBean.isSmartRelay && mDeviceBean.customType == "IOT.SMARTLIGHT")) {
                if (mDeviceBean.isDefaultListType() && mDeviceBean.isOnline) View.VISIBLE else View.GONE
            } else {
                View.GONE
            }
        columnCount++
        createLightGroupLayout.setOnClickListener {
            listener?.onCreateLightGroupClicked(mDeviceBean)
            dismiss()
        }
        val showLinkDevice =
            mDeviceBean.isOnline && mDeviceBean.isDoorbellMate && mDeviceBean.activeChannelNum == 0
        val addAccessDeviceLayout = popupView.findViewById<View>(R.id.device_popup_add_access_device)
        addAccessDeviceLayout.visibility = View.GONE
        if (showLinkDevice) {
            columnCount++
            addAccessDeviceLayout.visibility = View.VISIBLE
            addAccessDeviceLayout.setOnClickListener {
                listener?.onAccessDeviceClicked(mDeviceBean)
                dismiss()
            }
        }
    }

    /**
     * Places the popup at absolute screen coordinates derived from the anchor's on-screen
     * position, so the row count from initView must already be final.
     */
    override fun showAsDropDown(anchor: View) {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        //锚点位置
        val x = location[0]
        val y = location[1]
        var showUp = false
        val screenSize = TPScreenUtils.getScreenSize(anchor.context)
        //屏幕的高度
        val screenHeight = screenSize[1]
        //屏幕的宽度
        val screenWidth = screenSize[0]
        // Height estimate of one list item height per counted row: 6 rows at 120 px give 720 px.
        val popupHeight = anchor.resources.getDimensionPixelOffset(R.dimen.list_item_height) * columnCount
        var popupWidth: Int
        // The wider error width matches the password error badge that initView shows under the
        // same condition.
        popupWidth = if (isChannelDevice) {
            val channelForList = mDeviceBean.getChannelBeanByID(channelIndex)
            if (channelForList != null && channelForList.isChannelPwdError && !mDeviceBean.isDoorbellMate) {
                anchor.resources.getDimensionPixelOffset(R.dimen.device_popup_view_error_width)
            } else {
                anchor.resources.getDimensionPixelOffset(R.dimen.device_popup_view_normal_width)
            }
        } else {
            anchor.resources.getDimensionPixelOffset(R.dimen.device_popup_view_normal_width)
        }
        val offsetX = anchor.resources.getDimensionPixelOffset(R.dimen.device_popup_view_offset_x)
        val offsetY = anchor.resources.getDimensionPixelOffset(R.dimen.device_popup_view_offset_y)
        val navigationBarHeight = TPScreenUtils.getNavigationBarHeight(anchor.context)
        //显示在Y轴下方空间
        val remainedSpaceBottom = screenHeight - navigationBarHeight - y - anchor.height - popupHeight;
        //显示在X轴右方空间
        val remainedSpaceRight = screenWidth - x - popupWidth;
        var popupWindowX = x;
        var popupWindowY = y;
        var showRight = false
        var showLayoutCenter = false
        if (remainedSpaceRight >= 0) {
            showRight = true;
        } else {
            popupWindowX = x - popupWidth;
        }
        // Above placement puts the popup's bottom offsetY above the anchor's top, for example 1500
        // - 600 - offsetY.
        if (remainedSpaceBottom >= 0) {
            showLayoutCenter = true;
        } else {
            showUp = true;
            popupWindowY = y - popupHeight - offsetY;
        }
        popupWindowX += offsetX;

        // 动画
        var animationStyle = R.style.device_list_popup_view_show
        // Up-right, down-right and down-left each get their own style; up-left keeps the default
        // show style.
        if (showRight && !showLayoutCenter) {
            //右上
            animationStyle = R.style.device_list_popup_view_show_up_right
        } else if (showRight && showLayoutCenter) {
            //右下
            animationStyle = R.style.device_list_popup_view_show_bottom_right
        } else if (!showRight && showLayoutCenter) {
            //左下
            animationStyle = R.style.device_list_popup_view_show_bottom_left;
        }
        setAnimationStyle(animationStyle);
        // Below placement starts the popup at the anchor's vertical middle rather than at its
        // bottom edge.
        val popupWindowYFix = if (showUp) popupWindowY else popupWindowY + anchor.height / 2
        // START or TOP gravity makes the coordinates the popup's top-left corner on screen.
        showAtLocation(anchor, Gravity.START or Gravity.TOP, popupWindowX, popupWindowYFix)
    }

}
