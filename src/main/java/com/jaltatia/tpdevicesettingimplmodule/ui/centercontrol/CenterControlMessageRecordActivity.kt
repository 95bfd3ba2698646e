/*
 * Shows one device's message records, with a placeholder when the list is empty, a clear-all
 * action in the title bar and per-record deletion through a popup. initData picks the device from
 * the intent's mac or id extra and then loads the records. The messageListLiveData observer drives
 * the adapter data, switches between the list and the placeholder, and enables or disables
 * clear-all. The adapter calls back into this page with touch coordinates, play requests and
 * more-button clicks; the popup is placed at the last touch point, and popupPosition remembers
 * which record onClick deletes. The player is released on every pause, and matching push messages
 * are forwarded to the view model.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol

import app.devicehelper.AppRecoveryUtils
import adapters.CellViewContainer
import app.track2.TrackProxy
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.PushMsgBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow
import ui.binding2.TitleBarListBinding2
import com.jaltatia.ipc.R
import tracelog.MethodTrace
import app.devicesetting.viewmodel.MessageRecordViewModel

/**
 * 中控-消息记录列表页面
 */
@Route(path = "/Setting/CenterControlMessageRecordActivity")
class CenterControlMessageRecordActivity : BaseVMActivity<MessageRecordViewModel, TitleBarListBinding2>(),
    CellViewContainer.OnCellListener {

    /**
     * The adapter's cell listener is this activity, set in initViews. It drives onTouchPosition,
     * onPlayVideo and onMoreClick.
     */
    private val adapter: CellViewContainer by lazy {
        MethodTrace.enter(105601)
        val itemAdapter = CellViewContainer(this, R.layout.listitem_center_control_message_record)
        MethodTrace.exit(105601)
        itemAdapter
    }
    private var popupWindow: FingertipPopupWindow? = null
    /**
     * These hold the last touch point the adapter reported. A popup opened before any report is
     * placed at 0,0.
     */
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Index of the record whose more button opened the popup; onClick deletes this index.
     */
    private var popupPosition = 0

    private var deviceMac: String? = null
    private var deviceId: String? = null

    /**
     * Kept so that a second dialog is not shown while one is still visible.
     */
    private var clearDialog: TipsDialog? = null
    /**
     * Set in onCreate from recoverAndFinish and handed to restoreActivity in onDestroy.
     */
    var redirected = false

    /** The base's view model and binding, under the names this page reads them by. */
    private val mViewModel: MessageRecordViewModel get() = viewModel
    private val mBinding: TitleBarListBinding2 get() = binding

    companion object {
        fun start(activity: Activity, mac: String) {
            MethodTrace.enter(105600)
            val intent = Intent(activity, CenterControlMessageRecordActivity::class.java)
            // This starter only puts the mac extra, so deviceId stays null when the page opens
            // this way. The request code is 829.
            intent.putExtra("extra_device_mac", mac)
            activity.startActivityForResult(intent, 829)
            MethodTrace.exit(105600)
        }
    }

    override fun createViewModel(): MessageRecordViewModel {
        MethodTrace.enter(105605)
        var tmp = MessageRecordViewModel()
        MethodTrace.exit(105605)
        return tmp
    }

    override fun createBinding(): TitleBarListBinding2 {
        MethodTrace.enter(105606)
        val binding = TitleBarListBinding2.inflate(layoutInflater)
        MethodTrace.exit(105606)
        return binding
    }

    override fun onTouchPosition(x: Float, y: Float) {
        touchX = x
        touchY = y
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(105609)
        deviceMac = intent.getStringExtra("extra_device_mac")
        deviceId = intent.getStringExtra("extra_device_id")
        val mac = deviceMac
        val id = deviceId
        // The mac takes precedence over the id. When neither extra is present, no device is set
        // up, but records are still requested.
        if (mac != null) {
            mViewModel.initDeviceByMac(mac)
        } else if (id != null) {
            mViewModel.initDevice(id)
        }
        mViewModel.loadMessageRecords()
        MethodTrace.exit(105609)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(105608)
        mBinding.titleBar.apply {
            updateCenterText(getString(R.string.center_control_message_record_title), true, 0, null)
            updateLeftImage {
                MethodTrace.enter(105617)
                finish()
                MethodTrace.exit(105617)
            }
            // Starts disabled with no click action; the list observer rebinds it.
            updateRightText(getString(R.string.common_clear_all), ContextCompat.getColor(this@CenterControlMessageRecordActivity, R.color.center_control_clear_disabled))
        }
        adapter.setOnCellListener(this)
        // The alias is passed to the adapter only when the view model returns one.
        val alias = mViewModel.getDeviceAlias()
        if (alias != null) {
            adapter.setDeviceAlias(alias)
        }
        mBinding.recyclerList.apply {
            layoutManager = LinearLayoutManager(this@CenterControlMessageRecordActivity)
            adapter = this@CenterControlMessageRecordActivity.adapter
        }
        // Initial visibility comes from the view model's current state, before the observer has
        // delivered a list.
        mBinding.containerLayout.visibility = if (mViewModel.isMessageListEmpty()) View.VISIBLE else View.GONE
        mBinding.recyclerList.visibility = if (mViewModel.isMessageListEmpty()) View.GONE else View.VISIBLE
        MethodTrace.exit(105608)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105626)
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            MethodTrace.exit(105626)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(105626)
    }

    override fun observeViewModel() {
        MethodTrace.enter(105610)
        super.observeViewModel()
        mViewModel.messageListLiveData.observe(this) { list ->
            MethodTrace.enter(105619)
            adapter.setData(list)
            // Each emission swaps the placeholder and the list, so an empty list shows only the
            // placeholder.
            mBinding.containerLayout.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            mBinding.recyclerList.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            // The click action captures this emission's list. With 3 records the colour is enabled
            // and a tap opens the dialog; with 0 records it is disabled and a tap does nothing.
            mBinding.titleBar.updateRightText(getString(R.string.common_clear_all), ContextCompat.getColor(this, if (list.isEmpty()) R.color.center_control_clear_disabled else R.color.center_control_clear_enabled)) {
                MethodTrace.enter(105618)
                if (list.isNotEmpty()) {
                    // 显示是否清空对话框
                    showClearAllDialog()
                }
                MethodTrace.exit(105618)
            }
            MethodTrace.exit(105619)
        }
        mViewModel.playerVisibleLiveData.observe(this) {
            MethodTrace.enter(105620)
            // Only true triggers a refresh; false is ignored.
            if (it) {
                adapter.refresh()
            }
            MethodTrace.exit(105620)
        }
        mViewModel.loadingLiveData.observe(this) {
            MethodTrace.enter(105621)
            // While loading, the placeholder shows the loading icon and text; otherwise it shows
            // the empty icon and text.
            if (it) {
                mBinding.imageView.setImageResource(R.drawable.message_record_loading_icon)
                mBinding.titleText.text = getString(R.string.message_record_loading_tips)
            } else {
                mBinding.imageView.setImageResource(R.drawable.message_record_empty_icon)
                mBinding.titleText.text = getString(R.string.message_record_empty_tips)
            }
            MethodTrace.exit(105621)
        }
        MethodTrace.exit(105610)
    }

    private fun showClearAllDialog() {
        MethodTrace.enter(105613)
        // A new dialog is built only when none exists or the previous one is no longer visible, so
        // repeated taps while it is shown do nothing.
        if (clearDialog == null || clearDialog?.isVisible == false) {
            val content = getString(R.string.voice_message_clear_all_msg)
            val clear = getString(R.string.common_clear_all)
            clearDialog = TipsDialog.newInstance(content, "", true, true)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, clear, R.color.center_control_clear_button)
                .setOnClickListener { reId, tipsDialog ->
                    MethodTrace.enter(105622)
                    // Button id 2 is clear-all and id 1 is cancel. Only 2 deletes records, and the
                    // dialog is dismissed for either button.
                    if (reId == 2) {
                        mViewModel.deleteAllRecords()
                    }
                    tipsDialog.dismiss()
                    MethodTrace.exit(105622)
                }
            clearDialog?.show(supportFragmentManager)
        }
        MethodTrace.exit(105613)
    }

    private fun showPopupWindow(view: View, position: Int) {
        MethodTrace.enter(105614)
        // The position is stored before the popup appears, so the later click deletes the record
        // that opened it.
        popupPosition = position
        val menuView =
            LayoutInflater.from(this).inflate(R.layout.center_control_message_record_popup, null)
        // A click anywhere on the popup's view is routed to this activity's onClick.
        menuView.setOnClickListener(this)
        // The popup is placed at the last reported touch point, with the coordinates truncated to
        // Int.
        popupWindow = FingertipPopupWindow(
            this, menuView, view, touchX.toInt(), touchY.toInt()
        )
        MethodTrace.exit(105614)
    }

    override fun onPlayVideo(position: Int, visibleState: Boolean) {
        MethodTrace.enter(105615)
        mViewModel.playVideoMessage(position, visibleState)
        MethodTrace.exit(105615)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(105612)
        TrackProxy.onViewClicked(v)
        // Deletion happens only when the clicked view is the current popup's popupView; other
        // clicks are only tracked.
        if (v == popupWindow?.popupView) {
            mViewModel.deleteRecord(popupPosition)
            popupWindow?.dismiss()
        }
        MethodTrace.exit(105612)
    }

    override fun onPause() {
        MethodTrace.enter(105611)
        super.onPause()
        // The player is released on every pause, not only when the page closes.
        mViewModel.releasePlayer()
        MethodTrace.exit(105611)
    }

    override fun onMoreClick(view: View, position: Int) {
        MethodTrace.enter(105616)
        showPopupWindow(view, position)
        MethodTrace.exit(105616)
    }

    override fun handlePushMessage(pushInfoBean: PushMsgBean): Boolean {
        MethodTrace.enter(105607)
        // All three conditions must hold: push type 8, Wi-Fi not connected and the same device id
        // as this page. Otherwise the base class handles the message.
        if (
            pushInfoBean.mPushType == 8 &&
            !BaseApplication.instance.isWifiConnected &&
            pushInfoBean.mDeviceID == mViewModel.getDeviceId()
        ) {
            mViewModel.onPushMessage(pushInfoBean)
            // The view model always receives the message, but true is returned only when the page
            // is both started and attached.
            val shown = isStarted && isAttached
            MethodTrace.exit(105607)
            return shown
        }
        val handled = super.handlePushMessage(pushInfoBean)
        MethodTrace.exit(105607)
        return handled
    }

    override fun onDestroy() {
        MethodTrace.enter(105627)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(105627)
            return
        }
        super.onDestroy()
        MethodTrace.exit(105627)
    }

}
