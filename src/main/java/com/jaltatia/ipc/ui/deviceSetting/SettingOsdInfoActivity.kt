/*
 * Shows a single live preview of one device channel above a fragment of OSD settings, and links to
 * the OSD label position editor. The start helpers pass device, list type and channel arrays in
 * the Intent. onCreate sets the layout, then initData sets up the shared preview controller for
 * one locked window with switching, settings, sharing and database updates turned off, and loads
 * the device bean. initView then sizes the player container, adds the video pager, attaches the
 * fragment and wires up refresh and the editor entrance, whose enabled state also decides whether
 * tapping the video opens the editor.
 */
package com.jaltatia.ipc.ui.deviceSetting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import base.lib.util.DisplayUtils
import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.bean.IPCAppEvent
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.common.VideoActivity
import com.jaltatia.ipc.common.TorbeTixView
import com.jaltatia.ipc.common.VideoPager

class SettingOsdInfoActivity : VideoActivity() {
    companion object {
        private val TAG = SettingOsdInfoActivity::class.java.simpleName
        /**
         * Computed once when the class loads, from the application context; it is the inset on
         * each side of the player container.
         */
        private val PADDING = DisplayUtils.dp2px(16, IPCApplication.INSTANCE)

        /**
         * Both overloads put the same three extras and use request code 411, so the result returns
         * to the caller's onActivityResult with that code.
         */
        fun start(activity: Activity, deviceIdArray: LongArray, listType: Int, channelIdArray: IntArray) {
            val intent = Intent(activity, SettingOsdInfoActivity::class.java).apply {
                putExtra("extra_device_id", deviceIdArray)
                putExtra("extra_list_type", listType)
                putExtra("extra_channel_id", channelIdArray)
            }
            activity.startActivityForResult(intent, 411)
        }

        // fragment中跳转
        @JvmStatic
        fun start(fragment: Fragment, activity: Activity, deviceIdArray: LongArray, listType: Int, channelIdArray: IntArray) {
            // This overload calls fragment.startActivityForResult, so the result is delivered to
            // the fragment and not to the host activity.
            val intent = Intent(activity, SettingOsdInfoActivity::class.java).apply {
                putExtra("extra_device_id", deviceIdArray)
                putExtra("extra_list_type", listType)
                putExtra("extra_channel_id", channelIdArray)
            }
            fragment.startActivityForResult(intent, 411)
        }
    }

    /**
     * deviceID, channelID and listType stay at -1 until initData copies them; other classes can
     * read them but only this class sets them.
     */
    var deviceID = -1L
        private set
    var channelID = -1
        private set
    var listType = -1
        private set
    private lateinit var mDevice: DeviceBean
    private var mContainerWidth: Int = 0
    private var mContainerHeight: Int = 0

    /**
     * Looked up by TAG on each access; this is null before the fragment transaction has run, or if
     * the tag belongs to another fragment type.
     */
    private val currentFragment: SettingOsdInfoFragment?
        get() {
            val fragment = supportFragmentManager.findFragmentByTag(TAG)
            return if (fragment is SettingOsdInfoFragment) {
                fragment
            } else null
        }

    private lateinit var mPlayerContainer: FrameLayout

    fun setSwipeLayoutRefresh(refreshing: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.setting_osd_info_refresh_layout).isRefreshing = refreshing
    }

    private fun initContainerLayoutParams() {
        mPlayerContainer = findViewById(R.id.setting_osd_info_player_container)
        (mPlayerContainer.layoutParams as RelativeLayout.LayoutParams).run {
            // For example, with a 1080 px screen and a 48 px PADDING the width is 1080 - 96 = 984
            // px and the height is 984 * 0.5625 = 553.5, truncated to 553 px; a fisheye device
            // gets 984 px.
            mContainerWidth = DisplayUtils.getScreenSize(this@SettingOsdInfoActivity)[0] - PADDING * 2
            mContainerHeight = (mContainerWidth * getCoverHeightWidthRatio()).toInt()
            width = mContainerWidth
            height = mContainerHeight
            mPlayerContainer.layoutParams = this
        }
    }

    // 鱼眼设备按1:1显示, 其他设备按16:9显示
    private fun getCoverHeightWidthRatio(): Double {
        // 0.5625 is 9/16 as height over width, and 1.0 is square.
        return if (mDevice.isSupportFishEye) 1.0 else 0.5625
    }

    // 进行数据初始化设置
    private fun initData() {
        // Falls back to -1 when the extra is missing.
        mListType = intent.getIntExtra("extra_list_type", -1)
        mPreviewWindowController = IPCApplication.INSTANCE.ipcAppContext.previewWindowController
        mPreviewWindowController.apply {
            // 设置预览回调
            setWindowControllerListener(this@SettingOsdInfoActivity)
            // 设置预览界面类型
            setPreviewType(0)
            // 设置当前传入的devcie 和 channel在AppConfig中的存储模式
            mIPCAppContext.AppConfigSetListType(mListType)
            // 切换更新单窗口内容
            updateSingleWindowConfig(mDeviceIDs.size, mListType, mDeviceIDs, mChannelIDs, intArrayOf(1), mSingleWindowParams, 64, mSingleWindowExtra, false)
            mOrientationListener.disable()
            mVideoConfigureBean.apply {
                // 禁止多窗口切换
                isSupportSwitchWindowNum = false
                // 禁止设置
                isSupportSetting = false
                // 禁止分享
                isSupportShare = false
                // 锁定为单页显示
                isLockInSinglePage = true
                // 禁止更新数据库
                isUpdateDatabase = false
            }
        }
        listType = mListType
        // Only the first entry is used; empty ID arrays would throw here.
        deviceID = mDeviceIDs[0]
        channelID = mChannelIDs[0]
        // mDevice is lateinit and is read by getCoverHeightWidthRatio and initView, so initData
        // must run before initView.
        mDevice = mIPCAppContext.devGetDeviceBeanById(mDeviceIDs[0], mListType, channelID)
        mCloudDeviceID = mDevice.cloudDeviceID
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.setting_osd_info_title_bar)
            .setLeftBackIconClick { v -> finish() }
            .setCenterText(getString(R.string.setting_osd_main_title))
            .setDividerVisibility(View.VISIBLE)

        // An existing pager still attached to an old parent is detached first; addView throws
        // IllegalStateException for a view that already has a parent.
        if (mVideoPager == null) {
            mVideoPager = VideoPager(this)
            configVideoPager(1, 1, 1)
        } else {
            (mVideoPager.parent as ViewGroup).removeView(mVideoPager)
        }

        if (mDevice.isSupportFishEye) {
            mVideoPager.setMeasureType(3)
        }

        // The container gets its size before the pager is added, so the pager's match-parent (-1)
        // params fill exactly the computed area.
        initContainerLayoutParams()
        mPlayerContainer.addView(mVideoPager, 0, FrameLayout.LayoutParams(-1, -1))

        findViewById<RelativeLayout>(R.id.setting_osd_location_entrance_layout).setOnClickListener { jumpToOSDLabelLocationEditActivity() }


        // The fragment is registered under TAG, which is the key currentFragment uses to find it
        // for refresh and activity results.
        supportFragmentManager.beginTransaction()
            .replace(R.id.setting_osd_info_fragment_container, SettingOsdInfoFragment(), TAG)
            .commit()

        findViewById<SwipeRefreshLayout>(R.id.setting_osd_info_refresh_layout).apply {
            setColorSchemeResources(R.color.theme_highlight_on_bright_bg)
            setOnRefreshListener { currentFragment?.onSwipeLayoutRefresh() }
        }
    }

    private fun jumpToOSDLabelLocationEditActivity() {
        SettingOsdLabelLocationTextViewEditActivity.start(this, longArrayOf(deviceID), listType, intArrayOf(channelID))
    }

    /**
     * The layout's enabled flag is also read by onClick, so disabling the entrance stops both the
     * row and video taps from opening the editor.
     */
    fun updateOsdEditEntranceEnabled(enabled: Boolean) {
        findViewById<SettingItemView>(R.id.setting_osd_location_entrance_item).setSwitchEnabled(enabled)
        findViewById<RelativeLayout>(R.id.setting_osd_location_entrance_layout).isEnabled = enabled
    }

    // 获取事宜处理机制
    override fun getAppHandler(): IPCAppEvent.AppEventHandler {
        // Each call makes a new handler and replaces the stored one.
        mAppEventHandler = BaseEventHandler()
        return mAppEventHandler
    }

    // 在视频窗口创建完成之后将margin设置为0
    override fun onCreateTorbeTixView(cellIndex: Int) {
        super.onCreateTorbeTixView(cellIndex)
        (mCellViewHolder.getCellView(cellIndex)).run {
            setIsCellViewHasMargin(false)
            setCellMode(0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code, so the fragment must filter the
        // codes itself.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_osd_info)
        // setContentView must come first because both init steps look up views.
        initData()
        initView()
    }

    override fun isFitSystemWindows(): Boolean {
        return true
    }

    override fun needDarkFont(): Boolean {
        return true
    }

    override fun statusBarColor(): Int {
        return R.color.white
    }


    /**
     * Zero top margin and zero vertical offset keep the video flush with the top of the sized
     * container.
     */
    override fun onGetCoverMarginTop(vcv: TorbeTixView): Int {
        return 0
    }

    override fun onGetVideoVerticalOffset(vcv: TorbeTixView): Int {
        return 0
    }

    // 点击视频窗口时, 入口可用则跳转到osd标签位置设置页面
    override fun onClick(vcv: TorbeTixView) {
        if (findViewById<RelativeLayout>(R.id.setting_osd_location_entrance_layout).isEnabled) {
            jumpToOSDLabelLocationEditActivity()
        }
    }
}
