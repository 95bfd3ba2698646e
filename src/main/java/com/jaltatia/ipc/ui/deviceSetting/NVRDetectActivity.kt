/*
 * Shows the progress and outcome of a twelve-item device detection run by NVRDetectViewModel, and
 * turns the user's taps into view-model actions or launches of follow-up screens. initData reads
 * the device id and list type from the intent, looks up the device, and starts detection. From
 * then on, LiveData observers registered in startObserve push each item's list, status and action
 * state into its ExpandableLayout section. Each section builds its detail view lazily through a
 * ViewGroupCreatedListener, using the list field that holds that item's latest data. The fields
 * itemUpdatedFlags, isFirstUpdate and loadingAnimation carry state from one result update to the
 * next: they control when the page scrolls to the top, when the check time is stamped, and which
 * flag each setStatus call receives.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.BaseEvent
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.bean.ItemOfChnNetwork
import com.jaltatia.ipc.bean.ItemWithBottomDesc
import com.jaltatia.ipc.bean.ItemWithDesc
import com.jaltatia.ipc.bean.ItemWithDescAndBtn
import com.jaltatia.ipc.bean.NVRDetectItem
import com.jaltatia.ipc.bean.NVRDetectResult
import com.jaltatia.ipc.bean.NVRDetectionStatus
import com.jaltatia.ipc.bean.OptimizeStatus
import com.jaltatia.ipc.bean.SetPwdType
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.ExpandableLayout
import com.jaltatia.ipc.common.request.RequestCallback
import com.jaltatia.ipc.common.request.RequestTask
import com.jaltatia.ipc.ui.deposit.DepositVerifyAccountActivity
import com.jaltatia.ipc.ui.deposit.helper.DepositHelper
import com.jaltatia.ipc.util.TimeUtils
import lib.base.util.DisplayUtils
import lib.base.util.ViewUtils

/**
 * Screen that displays one detection run and acts on it. It listens to its own sections in two
 * ways: as OnDetectingListener, a section asks for a scroll once the next layout pass completes,
 * and as OnGlobalLayoutListener, the activity performs that one-shot scroll.
 */
class NVRDetectActivity :
    BaseVMActivity<NVRDetectViewModel>(false), ViewTreeObserver.OnGlobalLayoutListener, ExpandableLayout.OnDetectingListener {

    /**
     * Detail views for each section. They stay null until the matching ExpandableLayout reports
     * its view group through the listener set in the init methods. A NORMAL status creates the
     * simple text variant; any other status creates the list variant. Observers therefore call
     * setItems null-safely, and an update that arrives before creation only changes the list
     * field.
     */
    private var networkStatusLayout: NVRDetectItemWithDescLayout? = null
    private var chnConnStatusLayout: NVRDetectItemWithDescAndBtnLayout? = null
    private var chnConnNormalLayout: NVRDetectSimpleTextLayout? = null
    private var chnNetworkStatusLayout: NVRDetectChnNetworkLayout? = null
    private var chnNetworkNormalLayout: NVRDetectSimpleTextLayout? = null
    private var ipConflictStatusLayout: NVRDetectItemWithBottomDescLayout? = null
    private var ipConflictNormalLayout: NVRDetectSimpleTextLayout? = null
    private var hardDiskStatusLayout: NVRDetectItemWithDescLayout? = null
    private var hardDiskNormalLayout: NVRDetectSimpleTextLayout? = null
    private var hardDiskDisconnectStatusLayout: NVRDetectItemWithDescLayout? = null
    private var hardDiskUnformatStatusLayout: NVRDetectItemWithDescLayout? = null
    private var chnRecordStatusLayout: NVRDetectItemWithLongDescLayout? = null
    private var chnRecordNormalLayout: NVRDetectSimpleTextLayout? = null
    private var chnCodecStatusLayout: NVRDetectItemWithLongDescLayout? = null
    private var chnCodecNormalLayout: NVRDetectSimpleTextLayout? = null
    private var chnOsdStatusLayout: NVRDetectItemWithDescAndBtnLayout? = null
    private var chnOsdNormalLayout: NVRDetectSimpleTextLayout? = null
    private var chnSecurityStatusLayout: NVRDetectItemWithDescAndBtnLayout? = null
    private var chnSecurityNormalLayout: NVRDetectSimpleTextLayout? = null
    private var firmwareStatusLayout: NVRDetectItemWithDescLayout? = null
    private var firmwareNormalLayout: NVRDetectSimpleTextLayout? = null

    /**
     * The latest items per section, replaced wholesale by the observers. A detail layout created
     * later is built from whatever list is stored here at that moment, so these fields must be
     * updated even when the layout is still null.
     */
    private var networkStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var chnConnStatusList: ArrayList<ItemWithDescAndBtn> = ArrayList()
    private var chnNetworkStatusList: ArrayList<ItemOfChnNetwork> = ArrayList()
    private var ipConflictStatusList: ArrayList<ItemWithBottomDesc> = ArrayList()
    private var hardDiskStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var hardDiskDisconnectStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var hardDiskUnformatStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var chnRecordStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var chnCodecStatusList: ArrayList<ItemWithDesc> = ArrayList()
    private var chnOsdStatusList: ArrayList<ItemWithDescAndBtn> = ArrayList()
    private var chnSecurityStatusList: ArrayList<ItemWithDescAndBtn> = ArrayList()
    private var firmwareStatusList: ArrayList<ItemWithDesc> = ArrayList()

    /**
     * True from a DETECTING result until the first later non-DETECTING result. While it is true, a
     * result update scrolls the page to the top, and applyResultStyle stamps the check time on a
     * finished result. Its initial value of true also covers a first result that is never preceded
     * by DETECTING.
     */
    private var isFirstUpdate: Boolean = true

    // The rotation animator started by the latest DETECTING result.
    private var loadingAnimation: ObjectAnimator? = null

    // 布局的父布局(方便滚动scrollview)
    private var layoutList: ArrayList<ExpandableLayout> = ArrayList()

    // 布局的更新状态标志
    private var itemUpdatedFlags: MutableList<Boolean> = MutableList(12) { false }

    override fun getLayoutResId(): Int {
        return R.layout.activity_nvr_detect
    }

    /**
     * The ViewModelProvider scoped to this activity returns the same view model across
     * configuration changes, so detection state survives recreation.
     */
    override fun initVM(): NVRDetectViewModel {
        return ViewModelProvider(this).get(NVRDetectViewModel::class.java)
    }

    override fun initView() {
        // The deposit button shows only for the user's own device: not deposited by others, not
        // currently depositing, supporting deposit, and in list type 0. If deviceBean is null
        // here, the button keeps the visibility given in the layout.
        viewModel.deviceBean?.let {
            if (!it.isDepositFromOthers && !it.isDepositing && it.isSupportDeposit && viewModel.listType == 0) {
                ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.nvr_detect_deposit_btn))
            } else {
                ViewUtils.setVisibility(View.GONE, findViewById(R.id.nvr_detect_deposit_btn))
            }
        }
        immersionBar.apply {
            e()
            e(R.id.nvr_detect_status_bg_view)
            c(false)
            c()
        }

        // status item
        initNetworkStatusLayout()       // 检测网络状况
        initChnConnStatusLayout()       // 检测通道连接数
        initChnNetworkStatusLayout()    // 检测IPC的网络状况
        initIPConflictStatusLayout()    // 检测IP冲突
        initHardDiskStatusLayout()      // 检测硬盘数量
        initHardDiskDisconnectStatusLayout() // 检测硬盘脱机
        initHardDiskUnformatLayout()    // 检测硬盘未格式化
        initChnRecordStatusLayout()     // 检测通道录像
        initChnCodecStatusLayout()      // 检测视频码率模式
        initChnOsdStatusLayout()        // 检测添加OSD
        initChnSecurityStatusLayout()   // 检测通道加密
        initFirmwareStatusLayout()      // 检测固件版本

        // 滚动监听
        findViewById<NVRDetectScrollView>(R.id.nvr_detect_scrollview).setScrollViewListener(
            object : NVRDetectScrollView.ScrollViewListener {
                // The toolbar title appears once the content has scrolled at least the
                // DisplayUtils.dp2px(44f) threshold, and hides again below it. The visibility
                // checks keep the title from being set again on every scroll event while it is
                // already in the wanted state.
                override fun onScrollChanged(scrollView: NVRDetectScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
                    if (t >= DisplayUtils.dp2px(44f, this@NVRDetectActivity) && findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).visibility == View.GONE) {
                        findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).visibility = View.VISIBLE
                    }
                    if (t < DisplayUtils.dp2px(44f, this@NVRDetectActivity) && findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).visibility == View.VISIBLE) {
                        findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).visibility = View.GONE
                    }
                }
            }
        )

        // Only the views listed here reach onClick. The help buttons of the channel-connection,
        // hard-disk-count and OSD sections are not registered, so those sections act only through
        // their adapters' own listeners.
        ViewUtils.setOnClickListeners(
            this,
            findViewById(R.id.nvr_detect_toolbar_back_iv),
            findViewById<ExpandableLayout>(R.id.nvr_detect_network_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_network_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout)
                .findViewById(R.id.expandable_layout_help_btn),
            findViewById(R.id.nvr_detect_stop_detect_btn),
            findViewById(R.id.nvr_detect_detect_again_btn),
            findViewById(R.id.nvr_detect_deposit_btn))
    }

    override fun initData() {
        // The order here must match NVRDetectItem and viewModel.statusList. onGlobalLayout uses a
        // position in statusList to pick a layout from this list, and onDestroy releases every
        // entry.
        layoutList = arrayListOf(
            findViewById(R.id.nvr_detect_network_status_layout),
            findViewById(R.id.nvr_detect_chn_conn_status_layout),
            findViewById(R.id.nvr_detect_chn_network_status_layout),
            findViewById(R.id.nvr_detect_ip_conflict_status_layout),
            findViewById(R.id.nvr_detect_hard_disk_status_layout),
            findViewById(R.id.nvr_detect_hard_disk_disconnect_status_layout),
            findViewById(R.id.nvr_detect_hard_disk_unformat_layout),
            findViewById(R.id.nvr_detect_chn_record_status_layout),
            findViewById(R.id.nvr_detect_chn_codec_status_layout),
            findViewById(R.id.nvr_detect_chn_osd_status_layout),
            findViewById(R.id.nvr_detect_chn_security_status_layout),
            findViewById(R.id.nvr_detect_firmware_status_layout))

        // If an extra is missing, both values default to -1. launch always supplies the two keys
        // read here.
        viewModel.deviceId = intent.getLongExtra("device_id", -1)
        viewModel.listType = intent.getIntExtra("list_type", -1)
        viewModel.deviceBean = IPCApplication.INSTANCE.appContext.devGetDeviceBeanById(viewModel.deviceId, viewModel.listType)
        viewModel.deviceBean?.let {
            viewModel.deviceAlias = it.alias
        }
        // Detection starts only after deviceId, listType, deviceBean and deviceAlias are set,
        // because startDetect works from this view-model state.
        viewModel.startDetect()
    }

    private fun initNetworkStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_network_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_view_help)
        // The network section always uses the list layout, whatever status it is created with. No
        // simple text variant exists for it.
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                networkStatusLayout = NVRDetectItemWithDescLayout(viewGroup, networkStatusList)
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnConnStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_conn_status_layout)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                // For a non-NORMAL status, the channel-connection list adapter gets three
                // callbacks. The row button goes to the view model, password revalidation opens
                // the validation screen, and help opens the help page for this section.
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnConnNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_conn_normal_text))
                } else {
                    chnConnStatusLayout = NVRDetectItemWithDescAndBtnLayout(viewGroup, chnConnStatusList)
                    chnConnStatusLayout?.adapter?.setOnItemBtnClickListener(object : NVRDetectItemWithDescAndBtnAdapter.OnItemBtnClickListener {
                        override fun onItemBtnClick(chnID: Int) {
                            viewModel.handleChnConnBtnClick(chnID)
                        }
                    })
                    chnConnStatusLayout?.adapter?.setOnRevalidatePwdListener(object : NVRDetectItemWithDescAndBtnAdapter.OnRevalidatePwdListener {
                        override fun onRevalidatePwd(chnID: Int, chnName: String) {
                            revalidatePwd(chnID, chnName)
                        }
                    })
                    chnConnStatusLayout?.adapter?.setOnHelpClickListener(object : NVRDetectItemWithDescAndBtnAdapter.OnHelpClickListener {
                        override fun onHelpClick() {
                            NVRDetectHelpActivity.start(this@NVRDetectActivity, viewModel.deviceId, viewModel.listType, 2)
                        }
                    })
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnNetworkStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_network_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_view_help)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnNetworkNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_network_normal_text))
                } else {
                    chnNetworkStatusLayout = NVRDetectChnNetworkLayout(viewGroup, chnNetworkStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initIPConflictStatusLayout() {
        // The IP conflict section is shown only for list type 0. Its status observer still runs
        // for other list types but leaves the section hidden.
        if (viewModel.listType == 0) {
            findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout).visibility = View.VISIBLE
        } else {
            findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout).visibility = View.GONE
        }
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout)
        // In this section the help button acts as an optimize button. onClick sends it to
        // viewModel.optimizeIpConflict rather than to a help page.
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_optimize_now)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    ipConflictNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_ip_conflict_normal_text))
                } else {
                    ipConflictStatusLayout = NVRDetectItemWithBottomDescLayout(viewGroup, ipConflictStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initHardDiskStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_status_layout)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    hardDiskNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_hard_disk_normal_text))
                } else {
                    hardDiskStatusLayout = NVRDetectItemWithDescLayout(viewGroup, hardDiskStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initHardDiskDisconnectStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_view_help)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                // The disconnect section builds a detail view only when it is created with
                // ABNORMAL status. With any other status the field stays null and setItems updates
                // are only stored.
                if (status == NVRDetectionStatus.ABNORMAL.value) {
                    hardDiskDisconnectStatusLayout = NVRDetectItemWithDescLayout(viewGroup, hardDiskDisconnectStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initHardDiskUnformatLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_format_now)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                // Like the disconnect section, the unformatted-disk detail view exists only for
                // ABNORMAL status. Its button opens the format confirmation dialog.
                if (status == NVRDetectionStatus.ABNORMAL.value) {
                    hardDiskUnformatStatusLayout = NVRDetectItemWithDescLayout(viewGroup, hardDiskUnformatStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnRecordStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_optimize_now)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnRecordNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_record_normal_text))
                } else {
                    chnRecordStatusLayout = NVRDetectItemWithLongDescLayout(viewGroup, chnRecordStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnCodecStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_optimize_now)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnCodecNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_codec_normal_text))
                } else {
                    chnCodecStatusLayout = NVRDetectItemWithLongDescLayout(viewGroup, chnCodecStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnOsdStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_osd_status_layout)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnOsdNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_osd_normal_text))
                } else {
                    chnOsdStatusLayout = NVRDetectItemWithDescAndBtnLayout(viewGroup, chnOsdStatusList)
                    // Each OSD row button opens the OSD settings screen for that one channel. Its
                    // result comes back through onActivityResult.
                    chnOsdStatusLayout?.adapter?.setOnSetupOsdListener(object : NVRDetectItemWithDescAndBtnAdapter.OnSetupOsdListener {
                        override fun onSetupOsd(chnID: Int) {
                            setupOSD(chnID)
                        }
                    })
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initChnSecurityStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_unified_encrypt)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    chnSecurityNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_chn_security_normal_text))
                } else {
                    chnSecurityStatusLayout = NVRDetectItemWithDescAndBtnLayout(viewGroup, chnSecurityStatusList)
                    // Encrypting a single row passes a one-element channel list together with that
                    // channel's name. The non-empty name makes encryptIPC choose SET_ONE.
                    chnSecurityStatusLayout?.adapter?.setOnEncryptListener(object : NVRDetectItemWithDescAndBtnAdapter.OnEncryptListener {
                        override fun onEncrypt(chnID: Int, chnName: String) {
                            encryptIPC(ArrayList(listOf(chnID)), chnName)
                        }
                    })
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    private fun initFirmwareStatusLayout() {
        val layout = findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout)
        layout.findViewById<Button>(R.id.expandable_layout_help_btn).text = getString(R.string.nvr_detect_btn_upgrade_all)
        layout.setViewGroupCreatedListener(object : ExpandableLayout.ViewGroupCreatedListener {
            override fun onViewGroupCreated(viewGroup: ViewGroup, status: Int) {
                if (status == NVRDetectionStatus.NORMAL.value) {
                    firmwareNormalLayout = NVRDetectSimpleTextLayout(viewGroup, getString(R.string.nvr_detect_firmware_normal_text))
                } else {
                    firmwareStatusLayout = NVRDetectItemWithDescLayout(viewGroup, firmwareStatusList)
                }
            }
        })
        layout.setOnDetectingListener(this)
    }

    override fun startObserve() {
        super.startObserve()
        // The same progress value feeds both the large progress text and the toolbar title, so the
        // two always show the same number.
        viewModel.detectProgress.observe(this, Observer {
            findViewById<TextView>(R.id.nvr_detect_detecting_progress_tv).text = getString(R.string.nvr_detect_detect_progress, it)
            findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).text = getString(R.string.nvr_detect_toolbar_detect_progress, it)
        })

        // Every result update restyles the header first. Then it switches between the detecting
        // bar and the detected bar, and on a DETECTING result it resets isFirstUpdate and
        // itemUpdatedFlags for the new run.
        viewModel.detectResult.observe(this, Observer {
            applyResultStyle(it)
            // Every result update cancels the animator kept from the latest DETECTING update; a
            // DETECTING update then starts a new one.
            loadingAnimation?.cancel()
            if (it == NVRDetectResult.DETECTING) {
                // The loading view spins one full turn every 2000 ms at constant speed and keeps
                // repeating until the next result update cancels it.
                val animation = ObjectAnimator.ofFloat(findViewById<View>(R.id.nvr_detect_loading_view), "rotation", 0F, 360F)
                animation.duration = 2000
                animation.interpolator = LinearInterpolator()
                animation.repeatCount = ObjectAnimator.INFINITE
                animation.start()
                loadingAnimation = animation
                ViewUtils.setVisibility(View.VISIBLE, findViewById<LinearLayout>(R.id.nvr_detect_bottom_detecting_layout))
                ViewUtils.setVisibility(View.GONE, findViewById<LinearLayout>(R.id.nvr_detect_bottom_detected_layout))
                isFirstUpdate = true
                for (i in itemUpdatedFlags.indices) {
                    itemUpdatedFlags[i] = false
                }
            } else {
                ViewUtils.setVisibility(View.GONE, findViewById<LinearLayout>(R.id.nvr_detect_bottom_detecting_layout))
                ViewUtils.setVisibility(View.VISIBLE, findViewById<LinearLayout>(R.id.nvr_detect_bottom_detected_layout))
            }

            // On DETECTING this scrolls to the top and leaves isFirstUpdate true. On the first
            // finished result it scrolls to the top once more and then clears the flag, so later
            // result changes, such as after an optimization, keep the user's scroll position.
            if (isFirstUpdate) {
                findViewById<NVRDetectScrollView>(R.id.nvr_detect_scrollview).fullScroll(View.FOCUS_UP)
                if (it != NVRDetectResult.DETECTING) {
                    isFirstUpdate = false
                }
            }
        })

        startNetworkStatusLayoutObserve()
        startChnConnStatusLayoutObserve()
        startChnNetworkStatusLayoutObserve()
        startIPConflictStatusLayoutObserve()
        startHardDiskStatusLayoutObserve()
        startHardDiskDisconnectStatusLayoutObserve()
        startHardDiskUnformatLayoutObserve()
        startChnRecordStatusLayoutObserve()
        startChnCodecStatusLayoutObserve()
        startChnOsdStatusLayoutObserve()
        startChnSecurityStatusLayoutObserve()
        startFirmwareStatusLayoutObserve()
    }

    private fun startNetworkStatusLayoutObserve() {
        viewModel.networkItems.observe(this, Observer {
            networkStatusList = it
            networkStatusLayout?.setItems(networkStatusList)
        })

        viewModel.networkStatus.observe(this, Observer {
            // setStatus receives the flag before markItemChecked updates it. Reversing these two
            // lines would report the first finished status with true instead of false.
            findViewById<ExpandableLayout>(R.id.nvr_detect_network_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.NETWORK.ordinal])
            markItemChecked(it, NVRDetectItem.NETWORK.ordinal)
            // The network help button appears for every status except NORMAL, including while the
            // item is DETECTING.
            findViewById<ExpandableLayout>(R.id.nvr_detect_network_status_layout).setHelpBtnVisible(it != NVRDetectionStatus.NORMAL)
        })
    }

    private fun startChnConnStatusLayoutObserve() {
        viewModel.chnConnItems.observe(this, Observer {
            chnConnStatusList = it
            chnConnStatusLayout?.setItems(chnConnStatusList)
        })

        viewModel.chnConnStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_conn_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_CONN.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_CONN.ordinal)
        })
    }

    private fun startChnNetworkStatusLayoutObserve() {
        viewModel.chnNetworkItems.observe(this, Observer {
            chnNetworkStatusList = it
            chnNetworkStatusLayout?.setItems(chnNetworkStatusList)
        })

        viewModel.chnNetworkStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_network_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_NETWORK.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_NETWORK.ordinal)
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_network_status_layout).setHelpBtnVisible(it != NVRDetectionStatus.NORMAL)
        })
    }

    private fun startIPConflictStatusLayoutObserve() {
        viewModel.ipConflictItems.observe(this, Observer {
            ipConflictStatusList = it
            ipConflictStatusLayout?.setItems(ipConflictStatusList)
        })

        viewModel.ipConflictStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.IP_CONFLICT.ordinal])
            markItemChecked(it, NVRDetectItem.IP_CONFLICT.ordinal)
            // The optimize button appears for any status other than NORMAL.
            if (it == NVRDetectionStatus.NORMAL) {
                findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout).setHelpBtnVisible(false)
            } else {
                findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout).setHelpBtnVisible(true)
            }
        })

        viewModel.ipConflictOptimizeStatus.observe(this, Observer {
            val optimizeBtn: Button = findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout)
                .findViewById(R.id.expandable_layout_help_btn)
            // Only OPTIMIZING disables the button and shows the in-progress label. Every other
            // optimize status restores the enabled button and its original label.
            if (it == OptimizeStatus.OPTIMIZING) {
                setBtnOptimizing(optimizeBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setBtnNormal(optimizeBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
        })
    }

    private fun startHardDiskStatusLayoutObserve() {
        viewModel.hardDiskItems.observe(this, Observer {
            hardDiskStatusList = it
            hardDiskStatusLayout?.setItems(hardDiskStatusList)
        })

        viewModel.hardDiskStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.HARD_DISK.ordinal])
            markItemChecked(it, NVRDetectItem.HARD_DISK.ordinal)
            // An UNDETERMINED hard-disk result hides the whole section. Any other status,
            // DETECTING included, shows it.
            if (it == NVRDetectionStatus.UNDETERMINED) {
                ViewUtils.setVisibility(View.GONE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_status_layout))
            } else {
                ViewUtils.setVisibility(View.VISIBLE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_status_layout))
            }
        })
    }

    private fun startHardDiskDisconnectStatusLayoutObserve() {
        viewModel.hardDiskDisconnectItems.observe(this, Observer {
            hardDiskDisconnectStatusList = it
            hardDiskDisconnectStatusLayout?.setItems(hardDiskDisconnectStatusList)
        })

        viewModel.hardDiskDisconnectStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.HARD_DISK_DISCONNECT.ordinal])
            markItemChecked(it, NVRDetectItem.HARD_DISK_DISCONNECT.ordinal)
            // The disconnect section is visible only while the status is ABNORMAL and is hidden
            // during DETECTING and for every other status.
            if (it == NVRDetectionStatus.ABNORMAL) {
                findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout).setHelpBtnVisible(true)
                ViewUtils.setVisibility(View.VISIBLE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout))
            } else {
                ViewUtils.setVisibility(View.GONE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout))
            }
        })
    }

    private fun startHardDiskUnformatLayoutObserve() {
        viewModel.hardDiskUnformatItems.observe(this, Observer {
            // Null lists are ignored, so the stored list and the layout keep their previous items.
            if (it != null) {
                hardDiskUnformatStatusList = it
                hardDiskUnformatStatusLayout?.setItems(hardDiskUnformatStatusList)
            }
        })

        viewModel.hardDiskUnformatStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.HARD_DISK_UNFORMAT.ordinal])
            markItemChecked(it, NVRDetectItem.HARD_DISK_UNFORMAT.ordinal)
            if (it == NVRDetectionStatus.ABNORMAL) {
                // A device deposited by others shows the unformatted section without the format
                // button. If deviceBean is null, the button keeps its previous visibility.
                viewModel.deviceBean?.let { bean ->
                    if (!bean.isDepositFromOthers) {
                        findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout).setHelpBtnVisible(true)
                    } else {
                        findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout).setHelpBtnVisible(false)
                    }
                }
                ViewUtils.setVisibility(View.VISIBLE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout))
            } else {
                ViewUtils.setVisibility(View.GONE, findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout))
            }
        })

        viewModel.hardDiskFormatStatus.observe(this, Observer {
            val formatBtn: Button = findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout)
                .findViewById(R.id.expandable_layout_help_btn)
            // While formatting runs, the format button is disabled and shows the in-progress text.
            // Any other status re-enables it with the format label.
            if (it == OptimizeStatus.OPTIMIZING) {
                setBtnOptimizing(formatBtn, getString(R.string.nvr_detect_btn_formating))
            } else {
                setBtnNormal(formatBtn, getString(R.string.nvr_detect_btn_format_now))
            }
        })
    }

    private fun startChnRecordStatusLayoutObserve() {
        viewModel.chnRecordItems.observe(this, Observer {
            chnRecordStatusList = it
            chnRecordStatusLayout?.setItems(chnRecordStatusList)
        })

        viewModel.chnRecordStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_RECORD.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_RECORD.ordinal)
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout).setHelpBtnVisible(it != NVRDetectionStatus.NORMAL)
        })

        viewModel.chnRecordOptimizeStatus.observe(this, Observer {
            val optimizeBtn: Button = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout)
                .findViewById(R.id.expandable_layout_help_btn)
            if (it == OptimizeStatus.OPTIMIZING) {
                setBtnOptimizing(optimizeBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setBtnNormal(optimizeBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
        })
    }

    private fun startChnCodecStatusLayoutObserve() {
        viewModel.chnCodecItems.observe(this, Observer {
            chnCodecStatusList = it
            chnCodecStatusLayout?.setItems(chnCodecStatusList)
        })

        viewModel.chnCodecStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_CODEC.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_CODEC.ordinal)
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout).setHelpBtnVisible(it != NVRDetectionStatus.NORMAL)
        })

        viewModel.chnCodecOptimizeStatus.observe(this, Observer {
            val optimizeBtn: Button = findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout)
                .findViewById(R.id.expandable_layout_help_btn)
            if (it == OptimizeStatus.OPTIMIZING) {
                setBtnOptimizing(optimizeBtn, getString(R.string.nvr_detect_btn_optimizing))
            } else {
                setBtnNormal(optimizeBtn, getString(R.string.nvr_detect_btn_optimize_now))
            }
        })
    }

    private fun startChnOsdStatusLayoutObserve() {
        viewModel.chnOsdItems.observe(this, Observer {
            chnOsdStatusList = it
            chnOsdStatusLayout?.setItems(chnOsdStatusList)
        })

        viewModel.chnOsdStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_osd_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_OSD.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_OSD.ordinal)
        })
    }

    private fun startChnSecurityStatusLayoutObserve() {
        viewModel.chnSecurityItems.observe(this, Observer {
            chnSecurityStatusList = it
            chnSecurityStatusLayout?.setItems(chnSecurityStatusList)
        })

        viewModel.chnSecurityStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.CHN_SECURITY.ordinal])
            markItemChecked(it, NVRDetectItem.CHN_SECURITY.ordinal)
            // The unified-encrypt button is considered only while the item is OPTIMIZABLE or
            // DETECTING. It is shown only for a device not deposited by others whose security list
            // has more than one entry. The size check reads the list as it is when this status
            // arrives, so it relies on chnSecurityItems having been delivered first. If deviceBean
            // is null, visibility is left unchanged.
            if (it != NVRDetectionStatus.OPTIMIZABLE && it != NVRDetectionStatus.DETECTING) {
                findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout).setHelpBtnVisible(false)
            } else {
                viewModel.deviceBean?.let { bean ->
                    if (!bean.isDepositFromOthers && chnSecurityStatusList.size > 1) {
                        findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout).setHelpBtnVisible(true)
                    } else {
                        findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout).setHelpBtnVisible(false)
                    }
                }
            }
        })
    }

    private fun startFirmwareStatusLayoutObserve() {
        viewModel.firmwareItems.observe(this, Observer {
            firmwareStatusList = it
            firmwareStatusLayout?.setItems(firmwareStatusList)
        })

        viewModel.firmwareStatus.observe(this, Observer {
            findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout)
                .setStatus(it.value, itemUpdatedFlags[NVRDetectItem.FIRMWARE.ordinal])
            markItemChecked(it, NVRDetectItem.FIRMWARE.ordinal)
            findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout).setHelpBtnVisible(it != NVRDetectionStatus.NORMAL)
        })

        viewModel.firmwareUpgradeStatus.observe(this, Observer {
            val upgradeBtn: Button = findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout)
                .findViewById(R.id.expandable_layout_help_btn)
            // During an upgrade the button is disabled with the upgrading label. Any other status
            // restores the upgrade-all label and enables it.
            if (it == OptimizeStatus.OPTIMIZING) {
                setBtnOptimizing(upgradeBtn, getString(R.string.nvr_detect_btn_upgrading))
            } else {
                setBtnNormal(upgradeBtn, getString(R.string.nvr_detect_btn_upgrade_all))
            }
        })
    }

    override fun onClick(v: View?) {
        // Each branch looks up the help button inside one specific ExpandableLayout. Every section
        // reuses the same button id, so the lookup through the parent is what tells the sections
        // apart.
        if (v == findViewById<ImageView>(R.id.nvr_detect_toolbar_back_iv)) {
            onBackPressed()
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_network_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.listType, 1)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_chn_network_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.listType, 3)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_ip_conflict_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            viewModel.optimizeIpConflict()
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_disconnect_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            NVRDetectHelpActivity.start(this, viewModel.deviceId, viewModel.listType, 4)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_hard_disk_unformat_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            // The format confirmation dialog closes on either button. Only the button added with
            // tag 2 starts viewModel.formatHardDisk; the cancel button uses tag 1.
            TipsDialog.newInstance(getString(R.string.nvr_detect_hard_disk_unformat_dialog_content), null, false, false).addButton(2,
                getString(R.string.nvr_detect_btn_format), R.color.red).addButton(1,
                    getString(R.string.common_cancel)).setOnClickListener(TipsDialog.OnTipsDialogClickListener { tag, dialog ->
                dialog.dismiss()
                if (tag == 2) {
                    viewModel.formatHardDisk()
                }
            }).show(supportFragmentManager, TAG)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_chn_record_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            viewModel.optimizeChnRecord(viewModel.chnRecordOptimizeList)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_chn_codec_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            viewModel.optimizeChnCodec(viewModel.chnCodecOptimizeList)
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_chn_security_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            // An empty channel name makes encryptIPC choose SET_ALL for every unencrypted channel
            // the view model reports.
            encryptIPC(viewModel.unencryptedChnIDList, "")
        } else if (v == findViewById<ExpandableLayout>(R.id.nvr_detect_firmware_status_layout).findViewById<Button>(R.id.expandable_layout_help_btn)) {
            viewModel.upgradeFirmware()
        } else if (v == findViewById<Button>(R.id.nvr_detect_stop_detect_btn)) {
            viewModel.stopDetect()
        } else if (v == findViewById<Button>(R.id.nvr_detect_detect_again_btn)) {
            viewModel.detectAgain()
        } else if (v == findViewById<Button>(R.id.nvr_detect_deposit_btn)) {
            // The deposit flow first sends the request built by DepositHelper. The loading
            // indicator is shown when the request starts and dismissed on either outcome. On
            // success, the verification screen opens with the device id, the cloud device id and
            // the alias. If deviceBean is null at that point, nothing more happens. On failure,
            // the error message is shown as a toast.
            val requestTask = RequestTask()
            requestTask.prepare()
            requestTask.setCallback(object : RequestCallback {
                override fun onRequest(reqID: Int) {
                    showLoading("")
                }

                override fun onSuccess(event: BaseEvent) {
                    dismissLoading()
                    viewModel.deviceBean?.apply {
                        val deviceBean = DepositDeviceBean(viewModel.deviceId,
                            this.cloudDeviceID)
                        deviceBean.deviceAlias = this.alias
                        DepositVerifyAccountActivity.start(this@NVRDetectActivity, deviceBean)
                    }
                }

                override fun onFailure(event: BaseEvent) {
                    dismissLoading()
                    showToast(event.errorMsg)
                }
            })
            requestTask.execute(DepositHelper.createDepositRequest())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 411 and 2602 notify the view model whatever the result code. Code 2601
        // notifies it only when resultCode is 1.
        when (requestCode) {
            411 -> {
                viewModel.onOsdSettingResult()
            }
            2602 -> {
                viewModel.onValidatePwdResult()
            }
        }
        if (resultCode == 1 && requestCode == 2601) {
            viewModel.onSetPwdResult()
        }
    }

    override fun onDestroy() {
        // Every section is released, then the view model, before the base activity is destroyed.
        // The list is empty if initData never ran.
        for (i in layoutList.indices) {
            layoutList[i].release()
        }
        viewModel.release()
        super.onDestroy()
    }

    override fun onGlobalLayout() {
        // The listener removes itself first, so each onDetecting call produces at most one scroll
        // pass.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val barBottom: Int = findViewById<LinearLayout>(R.id.nvr_detect_bottom_detecting_layout).top
        // For each item still DETECTING, the target scroll offset is the section's bottom minus
        // the top of the detecting bar. The page scrolls down only when that target exceeds the
        // current scrollY; it never scrolls up. For example, a bottom of 1500, a bar top of 1200
        // and a scrollY of 100 give a target of 300, so the page scrolls by 200.
        viewModel.statusList.forEachIndexed { index, value ->
            if (value.value == NVRDetectionStatus.DETECTING) {
                if (layoutList[index].bottom - barBottom > findViewById<NVRDetectScrollView>(R.id.nvr_detect_scrollview).scrollY) {
                    findViewById<NVRDetectScrollView>(R.id.nvr_detect_scrollview).smoothScrollBy(0,
                            layoutList[index].bottom - barBottom - findViewById<NVRDetectScrollView>(R.id.nvr_detect_scrollview).scrollY)
                }
            }
        }
    }

    override fun onDetecting() {
        // Scrolling waits for the next global layout, so that the detecting section's new bottom
        // position is measured before onGlobalLayout reads it.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * The disabled look comes from a fixed background, and isEnabled = false blocks further clicks
     * until setBtnNormal runs.
     */
    private fun setBtnOptimizing(button: Button, text: String) {
        button.text = text
        button.setBackgroundResource(R.drawable.background_nvr_detect_content_btn_enable)
        button.isEnabled = false
    }

    private fun setBtnNormal(button: Button, text: String) {
        button.text = text
        button.setBackgroundResource(R.drawable.selector_nvr_detect_content_btn_blue)
        button.isEnabled = true
    }

    private fun applyResultStyle(result: NVRDetectResult) {
        // DETECTING and INTERRUPT share the blue theme. PERFECT, EXCELLENT and OPTIMIZABLE each
        // have their own status bar, toolbar and content backgrounds.
        when (result) {
            NVRDetectResult.DETECTING -> {
                findViewById<View>(R.id.nvr_detect_status_bg_view).setBackgroundResource(R.drawable.shape_nvr_detect_statusbar_blue_bg)
                findViewById<Toolbar>(R.id.nvr_detect_toolbar).setBackgroundResource(R.drawable.shape_nvr_detect_toolbar_blue_bg)
                findViewById<LinearLayout>(R.id.nvr_detect_scrollview_container).setBackgroundResource(R.drawable.layerlist_nvr_detect_content_blue_bg)
            }
            NVRDetectResult.PERFECT -> {
                findViewById<View>(R.id.nvr_detect_status_bg_view).setBackgroundResource(R.drawable .shape_nvr_detect_statusbar_green_bg)
                findViewById<Toolbar>(R.id.nvr_detect_toolbar).setBackgroundResource(R.drawable.shape_nvr_detect_toolbar_green_bg)
                findViewById<LinearLayout>(R.id.nvr_detect_scrollview_container).setBackgroundResource(R.drawable.layerlist_nvr_detect_content_green_bg)
            }
            NVRDetectResult.EXCELLENT -> {
                findViewById<View>(R.id.nvr_detect_status_bg_view).setBackgroundResource(R.drawable .shape_nvr_detect_statusbar_bluish_green_bg)
                findViewById<Toolbar>(R.id.nvr_detect_toolbar).setBackgroundResource(R.drawable.shape_nvr_detect_toolbar_bluish_green_bg)
                findViewById<LinearLayout>(R.id.nvr_detect_scrollview_container).setBackgroundResource(R.drawable.layerlist_nvr_detect_content_bluish_green_bg)
            }
            NVRDetectResult.OPTIMIZABLE -> {
                findViewById<View>(R.id.nvr_detect_status_bg_view).setBackgroundResource(R.drawable .shape_nvr_detect_statusbar_orange_bg)
                findViewById<Toolbar>(R.id.nvr_detect_toolbar).setBackgroundResource(R.drawable.shape_nvr_detect_toolbar_orange_bg)
                findViewById<LinearLayout>(R.id.nvr_detect_scrollview_container).setBackgroundResource(R.drawable.layerlist_nvr_detect_content_orange_bg)
            }
            NVRDetectResult.INTERRUPT -> {
                findViewById<View>(R.id.nvr_detect_status_bg_view).setBackgroundResource(R.drawable .shape_nvr_detect_statusbar_blue_bg)
                findViewById<Toolbar>(R.id.nvr_detect_toolbar).setBackgroundResource(R.drawable.shape_nvr_detect_toolbar_blue_bg)
                findViewById<LinearLayout>(R.id.nvr_detect_scrollview_container).setBackgroundResource(R.drawable.layerlist_nvr_detect_content_blue_bg)
            }
        }

        // While detecting, the toolbar shows the current progress and the detecting panel is
        // visible. Otherwise the result text goes to both the summary and the toolbar, and the
        // result panel replaces the detecting panel.
        if (result == NVRDetectResult.DETECTING) {
            findViewById<TextView>(R.id.nvr_detect_detecting_text_tv).text = result.text
            findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).text =
                getString(R.string.nvr_detect_toolbar_detect_progress, viewModel.detectProgress.value)

            findViewById<TextView>(R.id.nvr_detect_detecting_device_tv).text =
                getString(R.string.nvr_detect_detect_device, viewModel.deviceBean?.alias)
            findViewById<RelativeLayout>(R.id.nvr_detect_detecting_layout).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.nvr_detect_result_layout).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.nvr_detect_result_summary_tv).text = result.text
            findViewById<TextView>(R.id.nvr_detect_toolbar_title_tv).text = result.text
            findViewById<TextView>(R.id.nvr_detect_result_device_tv).text =
                getString(R.string.nvr_detect_detect_device, viewModel.deviceBean?.alias)

            // This runs before the result observer clears isFirstUpdate, so the check time is
            // written only on the first finished result of a run. Later result changes keep the
            // original time.
            if (isFirstUpdate) {
                findViewById<TextView>(R.id.nvr_detect_result_time_tv).text =
                    getString(R.string.nvr_detect_detect_time, DisplayUtils.formatTime(TimeUtils.getSimpleDateFormat(
                        getString(R.string.nvr_detect_time_format)), System.currentTimeMillis()))
            }

            findViewById<RelativeLayout>(R.id.nvr_detect_detecting_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.nvr_detect_result_layout).visibility = View.VISIBLE
        }
    }

    fun revalidatePwd(chnID: Int, chnName: String) {
        // The channel is stored on the view model before the validation screen opens. The result
        // arrives later in onActivityResult without the channel id.
        viewModel.revalidateChnID = chnID
        NVRDetectValidatePwdActivity.start(this, viewModel.deviceId, viewModel.listType, chnID, chnName)
    }

    fun encryptIPC(chnIDList: ArrayList<Int>, chnName: String) {
        // A non-empty channel name means a single channel, so SET_ONE is used. An empty name means
        // a bulk request, so SET_ALL is used. The channel list is passed through unchanged in both
        // cases.
        if (!chnName.isEmpty()) {
            NVRDetectSetPwdActivity.start(this, viewModel.deviceId, viewModel.listType, chnIDList, chnName, SetPwdType.SET_ONE)
        } else {
            NVRDetectSetPwdActivity.start(this, viewModel.deviceId, viewModel.listType, chnIDList, chnName, SetPwdType.SET_ALL)
        }
    }

    fun setupOSD(chnID: Int) {
        // The OSD screen takes arrays, so the single device and channel are each wrapped in a
        // one-element array.
        SettingOsdInfoActivity.start(this, longArrayOf(viewModel.deviceId), viewModel.listType, intArrayOf(chnID))
    }

    private fun markItemChecked(status: NVRDetectionStatus, index: Int) {
        // Only finished statuses set the flag. DETECTING and any other status leave it as it is,
        // so the flag stays false until an item's first final result.
        when (status) {
            NVRDetectionStatus.NORMAL,
            NVRDetectionStatus.OPTIMIZABLE,
            NVRDetectionStatus.ABNORMAL,
            NVRDetectionStatus.UNDETERMINED -> {
                if (!itemUpdatedFlags[index]) {
                    itemUpdatedFlags[index] = true
                }
            }
        }
    }

    override fun handleDepositDeleteEvent(resultDevID: String?) {
        super.handleDepositDeleteEvent(resultDevID)
        // The event is handled only when its device id equals this device's cloud id, and then
        // only for list type 0.
        val device: DeviceBean = AppSdk.devGetDeviceBeanById(viewModel.deviceId, viewModel.listType)
        if (TextUtils.equals(resultDevID, device.cloudDeviceID)) {
            if (viewModel.listType == 0) {
                DepositHelper.handleDepositDeleted(this, TAG)
            }
        }
    }

    companion object {
        @JvmStatic
        fun launch(activity: Activity, deviceId: Long, listType: Int) {
            // The extra keys must match the ones initData reads. Otherwise both values fall back
            // to -1.
            with(Intent(activity, NVRDetectActivity::class.java)) {
                putExtra("device_id", deviceId)
                putExtra("list_type", listType)
                activity.startActivity(this)
            }
        }
    }
}
