/*
 * Shows a list of devices and lets the user select some of them, then passes the selection on to
 * the send-message page. initData asks the view model to load devices, and observeViewModel pushes
 * each emitted list into the adapter. Each item click checks whether anything is selected and
 * rebinds the title bar's right text, changing its colour and its click action. Confirming stores
 * the selection in the view model and opens the next page. A result with request code 605 closes
 * this page as well, and redirected carries the AppRecoveryUtils result from onCreate to
 * onDestroy.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui.centercontrol

import app.devicehelper.AppRecoveryUtils
import adapters.ChannelItemWrapper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import ui.binding2.TitleListBinding
import com.jaltatia.ipc.R
import tracelog.MethodTrace
import app.devicesetting.viewmodel.DeviceListViewModel

/**
 * 中控-选择页面
 */
class CenterControlChooseActivity : BaseVMActivity<DeviceListViewModel, TitleListBinding>() {

    /**
     * Built on first access. The same instance is bound to the RecyclerView and is queried for
     * selected items on every click and on confirm.
     */
    private val adapter: ChannelItemWrapper by lazy {
        MethodTrace.enter(105568)
        val itemAdapter = ChannelItemWrapper(this, R.layout.listitem_center_control_choose)
        MethodTrace.exit(105568)
        itemAdapter
    }

    /**
     * Set in onCreate from recoverAndFinish and passed back to restoreActivity in onDestroy. When
     * it is true, super.onCreate is skipped.
     */
    var redirected = false

    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(105567)
            val intent = Intent(activity, CenterControlChooseActivity::class.java)
            // Started for a result with request code 608, so the caller's onActivityResult
            // receives that code.
            activity.startActivityForResult(intent, 608)
            MethodTrace.exit(105567)
        }
    }

    override fun createViewModel(): DeviceListViewModel {
        MethodTrace.enter(105573)
        var tmp = DeviceListViewModel()
        MethodTrace.exit(105573)
        return tmp
    }

    override fun createBinding(): TitleListBinding {
        MethodTrace.enter(105574)
        val binding = TitleListBinding.inflate(layoutInflater)
        MethodTrace.exit(105574)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(105576)
        // Only a request. The devices arrive through deviceListLiveData, which observeViewModel
        // observes.
        viewModel.loadDeviceList()
        MethodTrace.exit(105576)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(105575)
        binding.titleBar.apply {
            updateCenterText(getString(R.string.center_control_choose_title), true, 0, null)
            updateLeftImage {
                MethodTrace.enter(105581)
                finish()
                MethodTrace.exit(105581)
            }
            // No click action is passed here, so confirm does nothing until the first item click
            // rebinds the text.
            updateRightText(getString(R.string.center_control_choose_confirm), ContextCompat.getColor(this@CenterControlChooseActivity, R.color.center_control_confirm_disabled))
        }
        adapter.setOnItemClickListener(object : ChannelItemWrapper.OnItemClickListener {override fun onItemClick(position: Int) {
                MethodTrace.enter(105570)
                // The selection is recomputed on every click, so deselecting the last item turns
                // confirm off again.
                val isShow = adapter.getSelectedItems().isNotEmpty()
                updateRightTextState(isShow)
                MethodTrace.exit(105570)
            }})
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@CenterControlChooseActivity)
            adapter = this@CenterControlChooseActivity.adapter
        }
        MethodTrace.exit(105575)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(105589)
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        // On a recovery redirect the method returns before super.onCreate.
        if (redirected) {
            MethodTrace.exit(105589)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(105589)
    }

    override fun observeViewModel() {
        MethodTrace.enter(105577)
        super.observeViewModel()
        viewModel.deviceListLiveData.observe(this) { data ->
            MethodTrace.enter(105582)
            // Each emission replaces the adapter's whole data set.
            adapter.setData(data)
            MethodTrace.exit(105582)
        }
        MethodTrace.exit(105577)
    }

    /**
     * 根据是否有选中项更新右侧按钮的颜色及点击事件
     */
    private fun updateRightTextState(isShow: Boolean) {
        MethodTrace.enter(105579)
        val color: Int = if (isShow) {
            R.color.center_control_confirm_enabled
        } else {
            R.color.center_control_confirm_disabled
        }
        // Each call replaces the click action, and the action captures isShow. For example, with
        // one item selected, isShow is true, so the colour is enabled and a tap runs
        // goToSendMessage. After that item is deselected, isShow is false and a tap does nothing.
        binding.titleBar.updateRightText(getString(R.string.center_control_choose_confirm), ContextCompat.getColor(this, color)) {
            MethodTrace.enter(105583)
            if(isShow) {
                goToSendMessage()
            }
            MethodTrace.exit(105583)
        }
        MethodTrace.exit(105579)
    }

    private fun goToSendMessage() {
        MethodTrace.enter(105580)
        // The selection is handed to the view model before the next page starts.
        viewModel.selectDevices(adapter.getSelectedItems())
        CenterControlSendMessageActivity.start(this)
        MethodTrace.exit(105580)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(105578)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 605 is handled, and it finishes this page whatever the resultCode is.
        when(requestCode) {
            605 -> {
                finish()
            }
        }
        MethodTrace.exit(105578)
    }

    override fun onDestroy() {
        MethodTrace.enter(105590)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            MethodTrace.exit(105590)
            return
        }
        super.onDestroy()
        MethodTrace.exit(105590)
    }
}
