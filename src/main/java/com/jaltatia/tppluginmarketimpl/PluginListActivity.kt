/*
 * Shows a device's plugins in two tabs, installed and not installed, and drives the install,
 * uninstall, update-check, update and download-then-open flows through PluginMarketViewModel. User
 * actions call view-model methods with devId and listType, which come from the launching intent.
 * Results come back through LiveData observers registered in initData, and these update the
 * adapters, dialogs and loading overlays. The install, uninstall and update flows share
 * curActionType: events set it, and finishAction uses it to pick a success message, clears it,
 * then schedules a full reload after 1.5 s. Dialogs are found again by fragment tag, so later
 * progress and error events reach the dialog that was opened earlier.
 */
package com.jaltatia.tppluginmarketimpl

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.log.TPLog
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.FormatSDCardProgressDialog
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tppluginmarketexport.bean.PluginInfoBean
import com.jaltatia.tppluginmarketexport.bean.PluginInfoCanUpdate
import com.jaltatia.tppluginmarketexport.bean.PluginInfoProperty
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPTransformUtils
import com.jaltatia.util.TPViewUtils
import layoutbinding.ChannelListBinding
import plugin.market.action.PluginAction
import plugin.market.action.PluginRequestType
import plugin.market.ui.PluginActionEvent
import plugin.market.ui.PluginDownloadEvent
import plugin.market.ui.PluginListAdapter
import plugin.market.ui.PluginMarketViewModel
import plugin.market.ui.PluginTab
import plugin.market.ui.PluginTabState
import java.io.File
import java.io.IOException

@Route(path = "/TPPluginMarket/PluginListActivity")
class PluginListActivity : BaseVMActivity<PluginMarketViewModel, ChannelListBinding>(false),
    PluginListAdapter.PluginItemListener {
    // 标签类型：是否装完成
    private var tabType = PluginTab.INSTALLED

    /**
     * Set during ARouter injection in onCreate and left at -1 if the extra is missing. Passed
     * unchanged to every view-model request and forwarded to PluginWebViewActivity.
     */
    @Autowired(name = "setting_plugin_list_type")
    @JvmField
    var listType: Int = -1

    /**
     * Used only as an argument to downloadPlugin; openPluginWebView does not forward it.
     */
    @Autowired(name = "setting_plugin_ip")
    @JvmField
    var localIP: String = ""

    /**
     * Passed to downloadPlugin and forwarded to the web view under the same key.
     */
    @Autowired(name = "setting_plugin_dev_token")
    @JvmField
    var devToken: String = ""

    /**
     * Sent with every storage, install, uninstall, update-check and update request, and forwarded
     * to the web view.
     */
    @Autowired(name = "setting_plugin_dev_id")
    @JvmField
    var devId: String = ""
    /**
     * The two adapters share one item layout. The tab-state observer swaps which one the
     * RecyclerView shows, so each adapter keeps its own list across tab switches.
     */
    private val installedAdapter = PluginListAdapter(this, R.layout.item_plugin_list)
    private val notInstalledAdapter = PluginListAdapter(this, R.layout.item_plugin_list)
    /**
     * Set from AppRecoveryUtils.recoverAndFinish in onCreate and handed back to restoreActivity in
     * onDestroy.
     */
    private var skipCreate: Boolean = false
    /**
     * The action waiting for its success message. Action-result events set it, and finishAction
     * reads it and resets it to null.
     */
    private var curActionType: PluginAction? = null

    /**
     * Held as a field so the delayed install finish posted to mainHandler always runs this one
     * instance.
     */
    private val finishActionRunnable = Runnable {
        finishAction()
    }
    /**
     * Runs 1.5 s after finishAction. It hides the success overlay and reloads with the full-screen
     * loader.
     */
    private val refreshRunnable = Runnable {
        dismissLoading()
        loadPlugins()
    }

    override fun createBinding(): ChannelListBinding {
        return ChannelListBinding.inflate(layoutInflater)
    }

    override fun createViewModel(): PluginMarketViewModel {
        return ViewModelProvider(this)[PluginMarketViewModel::class.java]
    }

    override fun initViews(savedInstanceState: Bundle?) {
        initToolbar()
        initSwipeRefresh()
        bindListeners()
        // Matches the initial tabType, so the installed tab is selected before any data arrives.
        viewModel.refreshTabState(PluginTab.INSTALLED)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The two header text views act as tab buttons through isSelected. Only the two non-empty
        // states swap the RecyclerView adapter.
        viewModel.getTabState().observe(this) { state ->
            when (state) {
                PluginTabState.INSTALLED -> {
                    binding.abnormalDeviceHintOfChannelListAddDeviceMsg.isSelected = true
                    binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.isSelected = false
                    binding.emptyView.visibility = View.GONE
                    binding.rvCustomChannelList.adapter = installedAdapter
                }

                PluginTabState.NOT_INSTALLED -> {
                    binding.abnormalDeviceHintOfChannelListAddDeviceMsg.isSelected = false
                    binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.isSelected = true
                    binding.emptyView.visibility = View.GONE
                    binding.rvCustomChannelList.adapter = notInstalledAdapter
                }

                // The empty states leave the current adapter attached and cover it with the empty
                // view and a tab-specific hint.
                PluginTabState.EMPTY_INSTALLED -> {
                    binding.abnormalDeviceHintOfChannelListAddDeviceMsg.isSelected = true
                    binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.isSelected = false
                    binding.hintTv.text = getString(R.string.plugin_empty_installed)
                    binding.emptyView.visibility = View.VISIBLE
                }

                PluginTabState.EMPTY_NOT_INSTALL -> {
                    binding.abnormalDeviceHintOfChannelListAddDeviceMsg.isSelected = false
                    binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.isSelected = true
                    binding.hintTv.text = getString(R.string.plugin_empty_not_installed)
                    binding.emptyView.visibility = View.VISIBLE
                }
            }
        }

        // Both list observers recompute the state for the currently selected tab, whichever list
        // changed. They also stop the swipe spinner or the loading overlay that loadPlugins
        // started.
        viewModel.getInstalledPlugins().observe(this) {
            installedAdapter.updatePluginList(it)
            viewModel.refreshTabState(tabType)
            binding.swrChannelList.isRefreshing = false
            dismissLoading()
        }

        viewModel.getNotInstalledPlugins().observe(this) {
            notInstalledAdapter.updatePluginList(it)
            viewModel.refreshTabState(tabType)
            binding.swrChannelList.isRefreshing = false
            dismissLoading()
        }

        // Free space is total minus used. For example, a total of 1000 and used of 400 pass 600
        // bytes to the formatter.
        viewModel.getStorage().observe(this) {
            // 显示剩余存储空间
            binding.abnormalDeviceValueOfChannelListTv.setText(
                TPTransformUtils.getSizeStringFromByte(
                    (it.total - it.used),
                    1
                )
            )
        }

        // The payload is a Triple of error code, request type and an optional extra. For update
        // failures the extra carries the plugin id. Every progress indicator is cleared first, so
        // no spinner or dialog outlives the failure.
        viewModel.getErrorEvent().observe(this) {
            binding.swrChannelList.isRefreshing = false
            findProgressDialog()?.dismiss()
            dismissLoading()

            when (it.first) {
                -51216 -> {
                    // For this code the wording differs only for REQ_PLUGIN_UPDATE.
                    val hintText = when (it.second) {
                        PluginRequestType.REQ_PLUGIN_UPDATE -> R.string.plugin_update_default_disable
                        else -> R.string.plugin_disable
                    }
                    showTipsMessage(getString(hintText))
                }

                -40105 -> {
                    showToast(getString(R.string.plugin_device_offline))
                }

                -1 -> {
                    // With code -1, an OTHERS request only gets a toast. Every other request type
                    // gets a retry dialog whose confirm button reloads everything through
                    // loadPlugins.
                    when (it.second) {
                        PluginRequestType.OTHERS -> {
                            showToast(TPNetworkContext.getErrorMessage(it.first))
                            return@observe
                        }
                        else -> {}
                    }
                    val message = when (it.second) {
                        PluginRequestType.REQ_STORAGE_INFO -> {
                            getString(R.string.plugin_storage_request_fail)
                        }

                        PluginRequestType.REQ_PLUGIN_INSTALL -> {
                            getString(R.string.plugin_install_fail)
                        }

                        PluginRequestType.REQ_PLUGIN_UNINSTALL -> {
                            getString(R.string.plugin_uninstall_fail)
                        }

                        PluginRequestType.REQ_PLUGIN_UPDATE_CHECK -> {
                            getString(R.string.plugin_update_check_fail)
                        }

                        PluginRequestType.REQ_PLUGIN_UPDATE -> {
                            getString(R.string.plugin_update_fail)
                        }

                        else -> {
                            TPNetworkContext.getErrorMessage(it.first)
                        }
                    }
                    // 提示进入重试界面 弹窗提示用户刷新重试
                    showConfirmDialog(message) {
                        loadPlugins()
                    }
                }

                else -> {
                    // For any other code, a failed update whose extra is a String offers a retry
                    // that reopens the progress dialog and resends the update. An update failure
                    // without a String id shows nothing. Other request types show the network
                    // error text.
                    when (it.second) {
                        PluginRequestType.REQ_PLUGIN_UPDATE -> {
                            val pluginId = it.third as? String
                            if (pluginId != null) {
                                showConfirmDialog(
                                    getString(R.string.plugin_upgrade_dialog_error),
                                    getString(R.string.common_retry)
                                ) {
                                    showUpdateProgress(pluginId)
                                }
                            }
                        }

                        else -> {
                            showToast(TPNetworkContext.getErrorMessage(it.first))
                        }
                    }
                }
            }
        }
        // The payload is a Pair of event and payload. Its type depends on the event and is read
        // with as? casts, so a payload of the wrong type is treated as null.
        viewModel.getActionResult().observe(this) {
            when (it.first) {
                // Records the action so finishAction can word the success. An update stays in the
                // progress dialog, set to 100. Any other action, including a null one, shows the
                // loading overlay, with empty text when the action is null.
                PluginActionEvent.HANDLE_ACTION_STEP_ONE_SUC -> {
                    val action = it.second as? PluginAction
                    curActionType = action
                    if (action == PluginAction.UPDATE) {
                        findProgressDialog()?.updateProgressWithTitle(
                            getString(R.string.plugin_updating),
                            null,
                            100
                        )
                    } else {
                        showActionStatus(action)
                    }
                }

                // The payload is the delay in milliseconds. For example, 3000 runs finishAction 3
                // s later with INSTALL as the action. A non-Long payload schedules nothing.
                PluginActionEvent.HANDLE_INSTALL_WAIT_TIME -> {
                    val waitTime = it.second as? Long
                    if (waitTime != null) {
                        TPLog.d(getClassName(), "start install, wait：${waitTime}ms")
                        curActionType = PluginAction.INSTALL
                        mainHandler.postDelayed(
                            finishActionRunnable,
                            waitTime
                        )
                    }
                }

                PluginActionEvent.HANDLE_UPDATE_DOWNLOAD_PROGRESS -> {
                    val progress = it.second as? Int
                    if (progress != null) {
                        findProgressDialog()?.updateProgressWithTitle(
                            getString(R.string.plugin_updating),
                            null,
                            progress
                        )
                    }
                }

                // Once progress reaches 100, the update counts as done and finishAction runs at
                // once. For example, 99 only moves the bar, while 100 also finishes.
                PluginActionEvent.HANDLE_UPDATE_PROGRESS -> {
                    val progress = it.second as? Int
                    if (progress != null) {
                        findProgressDialog()?.updateProgressWithTitle(
                            getString(R.string.plugin_updating),
                            null,
                            progress
                        )
                        if (progress >= 100) {
                            TPLog.d(getClassName(), "wait finished")
                            curActionType = PluginAction.UPDATE
                            finishAction()
                        }
                    }
                }

                // Finishes right away. A payload that is not a PluginAction leaves curActionType
                // null, so the success text is empty.
                PluginActionEvent.HANDLE_ACTION_STEP_TWO_SUC -> {
                    curActionType = it.second as? PluginAction
                    finishAction()
                }

                // The Triple's first value is the plugin UUID used to start the update. The second
                // and third fill the new-version message, in the same order as lastVersion and
                // version in showPluginActionMenu. Any other payload means no newer version
                // exists.
                PluginActionEvent.HANDLE_CHECK_NEW_VER -> {
                    if (it.second is Triple<*, *, *>) {
                        val pluginUuid = (it.second as Triple<*, *, *>).first
                        showConfirmDialog(
                            getString(
                                R.string.plugin_update_new_version,
                                (it.second as Triple<*, *, *>).second,
                                (it.second as Triple<*, *, *>).third
                            ), getString(R.string.plugin_update)
                        ) {
                            if (pluginUuid is String) {
                                showUpdateProgress(pluginUuid)
                            }
                        }
                    } else {
                        showToast(getString(R.string.plugin_update_no_update_last_version))
                    }
                }

                else -> {
                }
            }
        }

        // Events other than the two below are ignored.
        viewModel.getDownloadResult().observe(this) {
            when (it.first) {
                PluginDownloadEvent.DOWNLOAD_FAIL -> {
                    showToast(getString(R.string.plugin_download_fail))
                }

                PluginDownloadEvent.DOWNLOAD_SUC -> {
                    // This is a cast without a type check, so DOWNLOAD_SUC must carry a
                    // PluginInfoBean.
                    val pluginInfo = it.second as PluginInfoBean
                    // The archive is expected at filesDir/pluginMarket/<uuid>.zip and is extracted
                    // into the folder of the same name without the suffix. For example, uuid abc
                    // unzips pluginMarket/abc.zip into pluginMarket/abc.
                    val zipDir =
                        this.filesDir.absolutePath + File.separator + "pluginMarket" + File.separator + pluginInfo.pluginUUID
                    TPLog.d(getClassName(), "zipDir: $zipDir")

                    try {
                        TPFileUtils.unZip("${zipDir}.zip", zipDir)
                        // Recording the version makes the next item click open the web view
                        // directly instead of downloading again; see handlePluginClick.
                        viewModel.savePluginVersionRecorded(this, pluginInfo.pluginUUID, true)
                        dismissLoading()

                        openPluginWebView(pluginInfo)

                    } catch (e: IOException) {
                        e.printStackTrace()
                        dismissLoading()
                        showToast(getString(R.string.plugin_unzip_fail))
                    } finally {
                        // The archive is deleted whether or not extraction succeeded. A failed
                        // delete is only printed.
                        try {
                            TPFileUtils.deleteFile("${zipDir}.zip")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        TPViewUtils.setLineHeight(
            TPScreenUtils.dp2px(18),
            binding.abnormalDeviceTitleOfChannelListRemindMsg,
            binding.abnormalDeviceValueOfChannelListTv
        )
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When recovery handles this launch, everything is skipped, including super.onCreate, and
        // skipCreate later tells onDestroy to defer to AppRecoveryUtils.
        skipCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (skipCreate) {
            return
        }

        super.onCreate(savedInstanceState)
        // ARouter参数注入
        ARouter.getInstance().inject(this)
        // These calls run after inject so the intent values are in place, because loadPlugins
        // sends devId and listType.
        viewModel.initBasePluginPack(this)
        loadPlugins()
    }

    override fun onDestroy() {
        // When restoreActivity returns true, both the cancelling of scheduled checks and
        // super.onDestroy are skipped.
        if (AppRecoveryUtils.restoreActivity(this, skipCreate)) {
            return
        }

        viewModel.cancelScheduledChecks()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        // The two header views registered in bindListeners switch tabs. Clicks on any other view
        // only reach TrackProxy.
        when (v.id) {
            R.id.abnormal_device_hint_of_channel_list_add_device_msg -> {
                switchTab(PluginTab.INSTALLED)
            }

            R.id.abnormal_device_hint_of_channel_list_recharge_cloud_msg -> {
                switchTab(PluginTab.NOT_INSTALLED)
            }
        }
    }

    override fun onItemClick(pluginIndex: Int) {
        handlePluginClick(pluginIndex)
    }

    override fun onInstallClick(pluginId: String) {
        // This overlay is cleared by the list observers, the error observer or finishAction.
        showLoading(getString(R.string.plugin_installing))
        viewModel.installPlugin(pluginId, devId, listType)
    }

    override fun onMenuClick(pluginInfo: PluginInfoBean) {
        showPluginActionMenu(pluginInfo)
    }

    private fun bindListeners() {
        // Both adapters report item, install and menu clicks back to this activity.
        binding.rvCustomChannelList.layoutManager = LinearLayoutManager(this)
        installedAdapter.setListener(this)
        notInstalledAdapter.setListener(this)
        binding.abnormalDeviceHintOfChannelListAddDeviceMsg.setOnClickListener(this)
        binding.abnormalDeviceHintOfChannelListRechargeCloudMsg.setOnClickListener(this)
    }

    private fun initToolbar() {
        binding.rlChannelListTitleBar.updateLeftImage {
            finish()
        }
    }

    private fun initSwipeRefresh() {
        binding.swrChannelList.apply {
            setColorSchemeResources(R.color.theme_highlight_color)
            // Pull-to-refresh reloads without the full-screen loader. The list or error observers
            // stop the spinner.
            setOnRefreshListener {
                loadPlugins(false)
            }
        }
    }

    private fun switchTab(tab: PluginTab) {
        // Choosing the current tab again does nothing. Otherwise the view model recomputes the
        // state, and the tab observer renders it.
        if (tab == tabType) return
        tabType = tab
        viewModel.refreshTabState(tab)
    }

    private fun handlePluginClick(pluginIndex: Int) {
        // pluginIndex is a position in the installed list. Only installed rows report item clicks;
        // not-installed rows act through their install button.
        val installedPlugins = viewModel.getInstalledPlugins().value
        val pluginInfo = installedPlugins?.get(pluginIndex)
        pluginInfo?.let {
            // Plugins tagged FUNCTIONAL are logged and neither opened nor downloaded.
            if (it.tag == "FUNCTIONAL") {
                TPLog.w(getClassName(), "plugin ${it.name}(${it.pluginId}) is FUNCTIONAL!!!")
                return
            }

            val isPluginDownload =
                viewModel.isPluginVersionRecorded(this@PluginListActivity, pluginInfo.pluginUUID)
            TPLog.d(getClassName(), "isPluginDownloaded？ $isPluginDownload")

            // A recorded version means the package was already unzipped. Otherwise the plugin is
            // downloaded, and the outcome arrives through the download observer.
            if (isPluginDownload) {
                navigateToPluginWebViewByIndex(pluginIndex)

            } else {
                showLoading(getString(R.string.plugin_loading))
                viewModel.downloadPlugin(
                    this@PluginListActivity,
                    filesDir.absolutePath,
                    pluginInfo,
                    listType,
                    localIP,
                    devToken
                )
            }

        }

    }

    /**
     * Button 1 cancels and button 2 shows positiveText, which defaults to retry. Both buttons
     * dismiss the dialog, and only button 2 runs onConfirmBtnClick.
     */
    fun showConfirmDialog(
        message: String,
        positiveText: String = getString(R.string.common_retry),
        onConfirmBtnClick: () -> Unit,
    ) {
        TipsDialog.newInstance(message, "", false, false)
            .addButton(
                1,
                getString(R.string.plugin_cancel_button)
            )
            .addButton(
                2,
                positiveText,
                R.color.theme_highlight_color
            )
            .setOnClickListener { index: Int, dialog: TipsDialog ->
                when (index) {
                    2 -> {
                        dialog.dismiss()
                        onConfirmBtnClick()
                    }
                    1 -> {
                        dialog.dismiss()
                    }
                }
            }
            .show(supportFragmentManager, getClassName())
    }

    /**
     * A null or unlisted action shows the overlay with empty text.
     */
    fun showActionStatus(action: PluginAction?) {
        showLoading(
            when (action) {
                PluginAction.INSTALL -> getString(R.string.plugin_installing)
                PluginAction.UNINSTALL -> getString(R.string.plugin_uninstalling)
                PluginAction.UPDATE -> getString(R.string.plugin_updating)
                else -> ""
            }
        )
    }

    /**
     * The dialog has a single close button, and any click dismisses it.
     */
    fun showTipsMessage(title: String) {
        TipsDialog.newInstance(title, "", false, false)
            .addButton(
                2,
                getString(R.string.plugin_close_button),
                R.color.theme_highlight_color
            )
            .setOnClickListener { _: Int, dialog: TipsDialog ->
                dialog.dismiss()
            }
            .show(supportFragmentManager, getClassName())
    }

    fun showPluginActionMenu(pluginInfo: PluginInfoBean) {
        // Reuses a menu already registered under the tag instead of adding a second one.
        val fragment = findActionMenuDialog() ?: CustomLayoutDialog.init()
        val hasUpdate = (PluginInfoCanUpdate.CAN_UPDATE == pluginInfo.canUpdate)
        val isPreInstalled = (PluginInfoProperty.PRE_INSTALLED == pluginInfo.property)
        val pluginId = pluginInfo.pluginId

        // The layout is chosen from two flags, update available and preinstalled. For example,
        // CAN_UPDATE without PRE_INSTALLED gives dialog_plugin_menu_update.
        val layoutId = if (hasUpdate && isPreInstalled) {
            R.layout.dialog_plugin_menu_update_preinstalled
        } else if (hasUpdate && !isPreInstalled) {
            R.layout.dialog_plugin_menu_update
        } else if (!hasUpdate && isPreInstalled) {
            R.layout.dialog_plugin_menu_preinstalled
        } else {
            R.layout.dialog_plugin_menu
        }
        // Both click handlers are registered whichever of the four layouts is used.
        fragment
            .setLayoutId(layoutId)
            .setConvertViewHolder { holder, _ ->
                holder.setOnClickListener(R.id.uninstall_tv) {
                    TPLog.d(getClassName(), "uninstall_tv: $pluginId")
                    fragment.dismiss()
                    showConfirmDialog(
                        getString(
                            R.string.plugin_uninstall_confirm,
                            pluginInfo.name
                        ), getString(R.string.common_confirm)
                    ) {
                        showLoading(getString(R.string.plugin_uninstalling))
                        viewModel.uninstallPlugin(pluginId, devId, listType)
                    }
                }
                holder.setOnClickListener(R.id.check_update_tv) {
                    TPLog.d(getClassName(), "check_update_tv: $pluginId")
                    fragment.dismiss()
                    // When the plugin info already reports an update, the user confirms and the
                    // update starts directly. Otherwise the view model checks, and its answer
                    // arrives as HANDLE_CHECK_NEW_VER or an error event.
                    if (hasUpdate) {
                        showConfirmDialog(
                            getString(
                                R.string.plugin_update_new_version,
                                pluginInfo.lastVersion,
                                pluginInfo.version
                            ),
                            getString(R.string.plugin_update)
                        ) {
                            showUpdateProgress(pluginId)
                        }
                    } else {
                        // 发起检查请求
                        showLoading(getString(R.string.plugin_checking_update))
                        viewModel.checkPluginUpdate(pluginId, devId, listType)
                    }
                }
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
            .show(this@PluginListActivity.supportFragmentManager, "PLUGIN_ACTION_SHEET_MENU_DIALOG_TAG")
    }

    /**
     * Only storage info is requested here. The loader or spinner is cleared by the list or error
     * observers.
     */
    private fun loadPlugins(showLoading: Boolean = true) {
        if (showLoading) {
            showLoading(null)
        } else {
            binding.swrChannelList.isRefreshing = true
        }
        viewModel.refreshStorageInfo(devId, listType)
    }

    private fun showUpdateProgress(pluginId: String) {
        // Uses the same tag that findProgressDialog reads, so later progress and error events
        // update this dialog.
        val dialog = findProgressDialog() ?: FormatSDCardProgressDialog.newInstance()
        dialog.updateTitle(getString(R.string.plugin_updating))
        dialog.setSubTextVisible(false)
        dialog.show(
            supportFragmentManager,
            "PLUGIN_UPDATE_PROGRESS_DIALOG_TAG"
        )
        viewModel.updatePlugin(pluginId, devId, listType)
    }

    private fun navigateToPluginWebViewByIndex(pluginIndex: Int) {

        TPLog.d(getClassName(), "navigateToPluginWebViewActivity pluginIndex:$pluginIndex")
        // Reads the installed list again. If the list is null, openPluginWebView receives null and
        // only logs a warning.
        val plugin = viewModel.getInstalledPlugins().value?.get(pluginIndex)
        openPluginWebView(plugin)
    }

    // 打开离线包
    private fun openPluginWebView(pluginInfo: PluginInfoBean?) {
        pluginInfo?.let {

            // Passes the list type, device id and token under the keys this activity was given,
            // along with the plugin's uuid, name and file name.
            val intent = Intent(this@PluginListActivity, PluginWebViewActivity::class.java)
            intent.putExtra("plugin_item_uuid", pluginInfo.pluginUUID)
            intent.putExtra("plugin_item_name", pluginInfo.name)
            intent.putExtra("plugin_item_file_name", pluginInfo.fileName)
            intent.putExtra("setting_plugin_list_type", listType)
            intent.putExtra("setting_plugin_dev_id", devId)
            intent.putExtra("setting_plugin_dev_token", devToken)
            startActivity(intent)
        } ?: TPLog.w(getClassName(), "pluginInfo is null!!!")
    }

    /**
     * Returns null when no FormatSDCardProgressDialog is registered under the tag.
     */
    private fun findProgressDialog(): FormatSDCardProgressDialog? {
        return supportFragmentManager.findFragmentByTag("PLUGIN_UPDATE_PROGRESS_DIALOG_TAG") as? FormatSDCardProgressDialog
    }

    /**
     * Returns null when no CustomLayoutDialog is registered under the tag.
     */
    private fun findActionMenuDialog(): CustomLayoutDialog? {
        return supportFragmentManager.findFragmentByTag("PLUGIN_ACTION_SHEET_MENU_DIALOG_TAG") as? CustomLayoutDialog
    }

    private fun finishAction() {
        // Closes any update progress dialog before the success overlay replaces it.
        findProgressDialog()?.dismiss()
        val status = when (curActionType) {
            PluginAction.INSTALL -> getString(R.string.plugin_install_success)
            PluginAction.UNINSTALL -> getString(R.string.plugin_uninstall_success)
            PluginAction.UPDATE -> getString(R.string.plugin_update_success)
            else -> ""
        }
        // Cleared here so a stale action cannot word a later success.
        curActionType = null
        showLoading(status, R.drawable.icon_success)
        // The success overlay stays up for 1500 ms, after which refreshRunnable hides it and
        // reloads both lists.
        mainHandler.postDelayed(
            refreshRunnable,
            1500L
        )
    }

    companion object {
        private val TAG = PluginListActivity::class.java.simpleName
    }
}
