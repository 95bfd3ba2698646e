/*
 * Runs the cloud reminder service page: initData asks the view model for service info, and
 * observers on three LiveData streams redraw the service card, the toolbar status line and a pause
 * dialog. updateServiceState shows or hides page sections from the service state. Taps on the card
 * listener, the text spans, the dialogs and onClick either open other screens or call the view
 * model to save the push plan or reload the info. The shared AppState.notificationsEnabled flag is
 * raised in onCreate and cleared in onDestroy. The intro WebView is resumed, paused and destroyed
 * along with the activity.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import app.binding7.ServiceDetailBinding
import app.cloudservice.AppState
import app.cloudservice.CloudServiceHelper
import cloudservice.R
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.storage.SPUtils
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tpdatastatistics.annotation.PageRecord
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationServiceInfo
import com.jaltatia.tpserviceexportmodule.bean.CloudNotificationState
import com.jaltatia.tpserviceexportmodule.bean.CloudPushInfoBean
import com.jaltatia.tpserviceexportmodule.bean.toPushInfoBean
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudServiceAgreementActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.CloudStorageBatchPrivilegeIntroduceActivity
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.order.OrderActivity
import com.jaltatia.tpserviceimplmodule.order.TPCommonServiceCardLayout
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.webview.TPFilterADWebViewClient
import com.jaltatia.util.TPViewUtils
import cloud.melvirex.CloudReminderServiceViewModel
import tracelog.MethodTrace
import app.base.BaseUiViewModel
import java.util.HashMap

/**
 * Implements ServiceCardListener, so the card layout's detail, manage, share, payment and upgrade
 * actions call back into the overrides below.
 */
@PageRecord(name = "ReminderServiceState")
class CloudReminderServiceActivity : BaseVMActivity<CloudReminderServiceViewModel, ServiceDetailBinding>(), TPCommonServiceCardLayout.ServiceCardListener {
    /**
     * onCreate被AppRecoveryUtils拦截时为true，onDestroy时交回给它判断是否跳过
     */
    private var isRedirected: Boolean = false

    /**
     * Span on the bind-phone-or-email link in the subtitle. On tap it reads
     * viewModel.getPhoneNumber(): an empty value shows the login prompt, any other value shows the
     * stop confirmation naming it. The span is built in init, but viewModel is only read when the
     * span is tapped.
     */
    private val reminderDeviceSpan: ClickableSpan
    /**
     * Span on the link part of the privilege text; a tap opens the privilege intro via
     * startWithTab with the arguments false, 0 and 1.
     */
    private val privilegeIntroSpan: ClickableSpan

    init {
        MethodTrace.enter(25307)
        reminderDeviceSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(25258)
                val deviceName = viewModel.getPhoneNumber()
                if (deviceName.isEmpty()) {
                    showServiceDialog()
                } else {
                    showRemoveDeviceDialog(deviceName)
                }
                MethodTrace.exit(25258)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(25263)
                // Turning the underline off leaves the link marked only by the colour given to
                // StringUtils.setClickString.
                ds.isUnderlineText = false
                MethodTrace.exit(25263)
            }
        }

        privilegeIntroSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                MethodTrace.enter(25231)
                CloudStorageBatchPrivilegeIntroduceActivity.startWithTab(this@CloudReminderServiceActivity, false, 0, 1)
                MethodTrace.exit(25231)
            }

            override fun updateDrawState(ds: TextPaint) {
                MethodTrace.enter(25238)
                ds.isUnderlineText = false
                MethodTrace.exit(25238)
            }
        }
        MethodTrace.exit(25307)
    }

    /**
     * All three launchers use request code 1618, so a caller's onActivityResult sees the same code
     * whichever launcher was used.
     */
    companion object {
        @JvmStatic
        fun launchFromActivity(activity: Activity) {
            MethodTrace.enter(25183)
            val intent = Intent(activity, CloudReminderServiceActivity::class.java)
            activity.startActivityForResult(intent, 1618)
            MethodTrace.exit(25183)
        }

        fun startFromFragment(activity: Activity, fragment: Fragment) {
            MethodTrace.enter(25203)
            val intent = Intent(activity, CloudReminderServiceActivity::class.java)
            // Starting through the fragment sends the result to that fragment's onActivityResult,
            // not to the host activity.
            fragment.startActivityForResult(intent, 1618)
            MethodTrace.exit(25203)
        }

        @JvmStatic
        fun launchWithRefresh(activity: Activity, isPaidSuccess: Boolean) {
            MethodTrace.enter(25196)
            val intent = Intent(activity, CloudReminderServiceActivity::class.java)
            intent.putExtra("extra_cloud_refresh", isPaidSuccess)
            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused: activities
            // above it are finished and it gets the intent through onNewIntent, which reads
            // extra_cloud_refresh.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivityForResult(intent, 1618)
            MethodTrace.exit(25196)
        }
    }

    /**
     * Hook called by the base activity; it delegates to obtainViewModel, as createBinding
     * delegates to inflateBinding.
     */
    override fun createViewModel(): CloudReminderServiceViewModel {
        MethodTrace.enter(25716)
        val instance = obtainViewModel()
        MethodTrace.exit(25716)
        return instance
    }

    override fun createBinding(): ServiceDetailBinding {
        MethodTrace.enter(25718)
        val instance = inflateBinding()
        MethodTrace.exit(25718)
        return instance
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(25320)
        // When recoverAndFinish returns true, the method returns before super.onCreate and before
        // raising the flag. isRedirected keeps that answer for onDestroy.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(25320)
            return
        }
        super.onCreate(savedInstanceState)
        // Raised only after a normal creation; onDestroy lowers it again, so the flag spans the
        // page's life.
        AppState.notificationsEnabled = true
        MethodTrace.exit(25320)
    }

    /**
     * Builds the title bar, tip text, device card, privilege text, intro page and underlined
     * notice in that order. It then routes taps on detailText, topCard, the service card icon and
     * bottomCard to onClick.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(25404)
        initTitleBar()
        initTipText()
        initDeviceCard()
        initPrivilegeText()
        loadIntroWebView()
        initUnderlineLink()
        TPViewUtils.setOnClickListenerTo(this, (binding as ServiceDetailBinding).detailText,
            (binding as ServiceDetailBinding).topCard, (binding as ServiceDetailBinding).serviceCard.iconImage,
            (binding as ServiceDetailBinding).bottomCard)
        MethodTrace.exit(25404)
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(25409)
        // The answer comes back on serviceInfoLiveData, handled in observeViewModel. The same
        // request is also made by onShareClick, onNewIntent and onActivityResult.
        viewModel.reqGetCloudReminderServiceInfo()
        MethodTrace.exit(25409)
    }

    /**
     * super runs first so the base observers are in place before the three page-specific ones.
     */
    override fun observeViewModel() {
        MethodTrace.enter(25417)
        super.observeViewModel()
        viewModel.serviceInfoLiveData.observe(this) {
            MethodTrace.enter(25663)
            // first is a result code where 0 counts as success; second is the service info and may
            // be null.
            if (it.first == 0) {
                // run returns Unit when second is non-null and null otherwise, so the == null test
                // picks group 1 only when info is missing. Example: (0, info) gives group 2 and a
                // state update; (0, null) gives group 1; any non-zero code gives group 1 plus an
                // error toast.
                if ((binding as ServiceDetailBinding).cardLayout.let { f ->
                        it.second?.run {
                            f.updateGroupVisibility(2)
                            // pushSetting may be null, and so may its converted bean. A default
                            // CloudPushInfoBean is then used, so setCurServiceInfo always gets a
                            // value.
                            val pushInfoBean = viewModel.pushSetting?.toPushInfoBean()
                            f.setCurServiceInfo(toCloudStorageServiceInfo(pushInfoBean ?: CloudPushInfoBean()))
                            updateServiceState(this)
                        }
                    } == null) {
                    (binding as ServiceDetailBinding).cardLayout.updateGroupVisibility(1)
                }
            } else {
                (binding as ServiceDetailBinding).cardLayout.updateGroupVisibility(1)
                showToast(TPNetworkContext.getErrorMessage(it.first))
            }
            MethodTrace.exit(25663)
        }
        viewModel.reminderStateLiveData.observe(this) {
            MethodTrace.enter(25675)
            (binding as ServiceDetailBinding).toolbar.secondText.text = when {
                it.first && it.second > 0 -> {
                    getString(R.string.cloud_reminder_sending, it.second)
                }
                it.first && it.second == 0 -> {
                    getString(R.string.cloud_reminder_sending_from_tomorrow)
                }
                it.first -> {
                    getString(R.string.cloud_reminder_sending_for_rest_of_month)
                }
                !it.first && it.second > 0 -> {
                    getString(R.string.cloud_reminder_stopping, it.second)
                }
                else -> {
                    getString(R.string.cloud_reminder_stopping_for_rest_of_month)
                }
            }
            MethodTrace.exit(25675)
        }
        viewModel.successLiveData.observe(this) {
            MethodTrace.enter(25679)
            // Only a true value opens the pause dialog; false is ignored.
            if (it) {
                showExpiredDialog()
            }
            MethodTrace.exit(25679)
        }
        MethodTrace.exit(25417)
    }

    override fun recordPageEvent(pageDetail: HashMap<String, String>) {
        MethodTrace.enter(25392)
        // Adds enid, read from the cloud_reminder_entrance_event preference with an empty default,
        // before the base class records the page event.
        pageDetail["enid"] = SPUtils.getString(this, "cloud_reminder_entrance_event", "")
        super.recordPageEvent(pageDetail)
        MethodTrace.exit(25392)
    }

    private fun onOperandsPayClick() {
        MethodTrace.enter(25624)
        // Same preference as recordPageEvent, so the click event carries the same enid as the page
        // event.
        val enid = SPUtils.getString(this, "cloud_reminder_entrance_event", "")
        DataRecordUtils
            .trackActivityAction(getString(R.string.operands_pay), getString(R.string.action_click), this, hashMapOf("enid" to enid))
        // With no device channels, only a toast is shown and the purchase screen is not opened.
        if (viewModel.getDeviceChannels().isEmpty()) {
            showToast(getString(R.string.cloud_reminder_back_notice))
        } else {
            MealSelectActivity.startWithDevice(this, "", -1, 16)
        }
        MethodTrace.exit(25624)
    }

    override fun onDetailClick() {
        MethodTrace.enter(25642)
        // onDetailClick and onManageClick each open another reminder screen; neither touches the
        // view model.
        CloudReminderSettingActivity.start(this)
        MethodTrace.exit(25642)
    }

    override fun onManageClick() {
        MethodTrace.enter(25627)
        CloudReminderMealListActivity.start(this)
        MethodTrace.exit(25627)
    }

    override fun onShareClick() {
        MethodTrace.enter(25641)
        // Reloads the service info instead of opening anything; the result again arrives on
        // serviceInfoLiveData.
        viewModel.reqGetCloudReminderServiceInfo()
        MethodTrace.exit(25641)
    }

    override fun onPaymentClick() {
        MethodTrace.enter(25636)
        onOperandsPayClick()
        MethodTrace.exit(25636)
    }

    override fun onUpgradeClick() {
        MethodTrace.enter(25632)
        // Calls saveCloudAccountPushPlan with no argument, while the stop confirmation passes
        // false.
        viewModel.saveCloudAccountPushPlan()
        MethodTrace.exit(25632)
    }

    private fun initDeviceCard() {
        MethodTrace.enter(25477)
        val cardLayout = (binding as ServiceDetailBinding).cardLayout
        // Sets the card's device name text to a fixed resource, registers this activity as the
        // card listener and applies style 16.
        cardLayout.getDevNameTv().text = getString(R.string.devicelist_category_notforset)
        cardLayout.setListener(this)
        cardLayout.setStyle(16)
        MethodTrace.exit(25477)
    }

    /**
     * 已填写联系方式时提示可修改，否则展示可点击的绑定入口
     */
    private fun initTipText() {
        MethodTrace.enter(25469)
        val subtitleText = (binding as ServiceDetailBinding).subtitleText
        // Also called from onActivityResult for request 1002, so the text is rebuilt if
        // isPhoneValid has changed.
        if (viewModel.isPhoneValid()) {
            subtitleText.text = getString(R.string.cloud_reminder_info_changeable)
        } else {
            // The bold text is built first and passed to setClickString, which adds the span and
            // link colour over it.
            val linkText = StringUtils.setBoldString(
                R.string.cloud_reminder_bind_phone_or_email_pre,
                R.string.cloud_reminder_bind_phone_or_email_link,
                this
            )
            subtitleText.text = StringUtils.setClickString(
                reminderDeviceSpan,
                R.string.cloud_reminder_bind_phone_or_email_pre,
                R.string.cloud_reminder_bind_phone_or_email_link,
                this, R.color.common_link,
                linkText
            )
            // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
            subtitleText.movementMethod = LinkMovementMethod.getInstance()
        }
        MethodTrace.exit(25469)
    }

    private fun loadIntroWebView() {
        MethodTrace.enter(25504)
        val introWebView = (binding as ServiceDetailBinding).webView
        // The page address is the URL from CloudServiceHelper.getSecurityUrl() with the intro path
        // appended.
        val url = CloudServiceHelper.getSecurityUrl() + "/pages/reminder-intro.html"
        introWebView.loadUrl(url)
        // The client is given the same URL that was loaded.
        introWebView.setWebViewClient(TPFilterADWebViewClient(this, url))
        MethodTrace.exit(25504)
    }

    private fun initUnderlineLink() {
        MethodTrace.enter(25496)
        val linkTxt = (binding as ServiceDetailBinding).noticeText
        // Underlines the text already held by noticeText, then routes its taps to onClick.
        linkTxt.text = StringUtils.getUnderLineString(linkTxt.text.toString())
        TPViewUtils.setOnClickListenerTo(this, linkTxt)
        MethodTrace.exit(25496)
    }

    /**
     * 权益说明文字，点击链接部分进入权益介绍页
     */
    private fun initPrivilegeText() {
        MethodTrace.enter(25488)
        val privilegeText = (binding as ServiceDetailBinding).actionText

        val staticText = StringUtils.setBoldString(
            R.string.cloud_reminder_privilege_text_prefix,
            R.string.cloud_reminder_privilege_text_link,
            this
        )
        privilegeText.text = StringUtils.setClickString(
            privilegeIntroSpan,
            R.string.cloud_reminder_privilege_text_prefix,
            R.string.cloud_reminder_privilege_text_link,
            this, R.color.common_link,
            staticText
        )
        // Without LinkMovementMethod, taps on privilegeIntroSpan would not be delivered.
        privilegeText.movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(25488)
    }

    private fun initTitleBar() {
        MethodTrace.enter(25458)
        val toolbar = (binding as ServiceDetailBinding).titleBar
        with(toolbar) {
            updateCenterText(getString(R.string.cloud_reminder_title))
            // The left image closes the page; the right text, tinted with the main blue colour,
            // opens the order list.
            updateLeftImage {
                onBackClick(it)
            }
            updateRightText(
                getString(R.string.common_order),
                ContextCompat.getColor(this@CloudReminderServiceActivity, R.color.common_main_blue)
            ) {
                onOrderClick(it)
            }
            updateDividerVisibility(View.GONE)
        }
        MethodTrace.exit(25458)
    }

    private fun onBackClick(view: View) {
        MethodTrace.enter(25682)
        finish()
        MethodTrace.exit(25682)
    }

    private fun onOrderClick(view: View) {
        MethodTrace.enter(25687)
        // Opens the order screen with the arguments 0 and 16.
        OrderActivity.startOrder(this, 0, 16)
        MethodTrace.exit(25687)
    }

    private fun inflateBinding(): ServiceDetailBinding {
        MethodTrace.enter(25316)
        // Inflates with the activity's own layoutInflater; the base class is given the result
        // through createBinding.
        val binding = ServiceDetailBinding.inflate(layoutInflater)
        MethodTrace.exit(25316)
        return binding
    }

    private fun obtainViewModel(): CloudReminderServiceViewModel {
        MethodTrace.enter(25315)
        val vm =
            ViewModelProvider(this).get(CloudReminderServiceViewModel::class.java)
        MethodTrace.exit(25315)
        return vm
    }

    override fun onDestroy() {
        MethodTrace.enter(25375)
        // The isRedirected value from onCreate goes back to restoreActivity. When it returns true,
        // super.onDestroy, the WebView teardown and the flag reset are all skipped.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(25375)
            return
        }

        super.onDestroy()
        (binding as ServiceDetailBinding).webView.run {
            // clearCache(true) also removes cached disk files. destroy runs last, after the child
            // views are removed.
            clearCache(true)
            removeAllViews()
            destroy()
        }
        // Lowers the flag raised in onCreate.
        AppState.notificationsEnabled = false
        MethodTrace.exit(25375)
    }

    override fun onNewIntent(intent: Intent?) {
        MethodTrace.enter(25382)
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the page.
        setIntent(intent)
        // Comparing to true also covers a null intent; only launchWithRefresh puts this extra, and
        // a true value reloads through initData.
        if (intent?.getBooleanExtra("extra_cloud_refresh", false) == true) {
            initData(null)
        }
        MethodTrace.exit(25382)
    }

    override fun onResume() {
        MethodTrace.enter(25366)
        super.onResume()
        (binding as ServiceDetailBinding).webView.onResume()
        MethodTrace.exit(25366)
    }

    override fun onPause() {
        MethodTrace.enter(25370)
        super.onPause()
        (binding as ServiceDetailBinding).webView.onPause()
        MethodTrace.exit(25370)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(25387)
        super.onActivityResult(requestCode, resultCode, data)

        // Neither resultCode nor data is read, so any return for these request codes triggers the
        // refresh.
        when (requestCode) {
            1002 -> {
                initTipText()
            }
            1623-> {
                viewModel.reqGetCloudReminderServiceInfo()
            }
            1624-> {
                viewModel.reqGetCloudReminderServiceInfo()
            }
        }
        MethodTrace.exit(25387)
    }

    /**
     * 停止提醒确认弹窗
     */
    private fun showRemoveDeviceDialog(deviceName: String) {
        MethodTrace.enter(25578)
        // Buttons carry ids 1 and 2, and the listener receives the pressed id. The dialog is
        // always dismissed; only id 2 stops the reminders.
        TipsDialog.newInstance(getString(R.string.cloud_reminder_stop_device_confirm, deviceName), null, false, false)
            .addButton(1, getString(R.string.common_cancel))
            .addButton(2, getString(R.string.cloud_reminder_stop))
            .setOnClickListener { btnTxt, dialog ->
                MethodTrace.enter(25693)
                dialog.dismiss()
                if (btnTxt == 2) {
                    // Passing false is the only place where this page saves the push plan with an
                    // explicit value.
                    viewModel.saveCloudAccountPushPlan(false)
                }
                MethodTrace.exit(25693)
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(25578)
    }
    /**
     * 联系方式为空时的提示弹窗
     */
    private fun showServiceDialog() {
        MethodTrace.enter(25584)
        TipsDialog.newInstance(getString(R.string.cloud_reminder_which_number), getString(R.string.cloud_reminder_login_remain_tips), false, false)
            .addButton(1, getString(R.string.common_later))
            .addButton(2, getString(R.string.common_login))
            .setOnClickListener { btnTxt, dialog ->
                MethodTrace.enter(25705)
                dialog.dismiss()
                if (btnTxt == 2) {
                    // Only the login button (id 2) opens the bind screen, passing the current
                    // account name and 1.
                    AppState.startAccountActivity.startBindActivity(this, AppState.accountService.getAccountName(), 1)
                }
                MethodTrace.exit(25705)
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(25584)
    }

    /**
     * 提醒次数用完提示弹窗
     */
    private fun showBuyDialog() {
        MethodTrace.enter(25592)
        // Shown from the reminder_usage_tips tap in onClick; its single button only dismisses it.
        TipsDialog.newInstance(getString(R.string.cloud_reminder_used_up_tips), getString(R.string.cloud_reminder_used_up_remain_tips), false, false)
            .addButton(2, getString(R.string.common_btn_got_it))
            .setOnClickListener { btnTxt, dialog ->
                MethodTrace.enter(25708)
                dialog.dismiss()
                MethodTrace.exit(25708)
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(25592)
    }

    /**
     * 提醒暂停提示弹窗
     */
    private fun showExpiredDialog() {
        MethodTrace.enter(25599)
        // Shown when successLiveData emits true; its single button only dismisses it.
        TipsDialog.newInstance(getString(R.string.cloud_reminder_pause_tips), null, false, false)
            .addButton(2, getString(R.string.common_btn_got_it))
            .setOnClickListener { btnTxt, dialog ->
                MethodTrace.enter(25710)
                dialog.dismiss()
                MethodTrace.exit(25710)
            }.show(supportFragmentManager, getClassName())
        MethodTrace.exit(25599)
    }

    /**
     * 展示使用说明
     */
    private fun showUsingLayout() {
        MethodTrace.enter(25604)
        // First step of the guide, shown from the USING state when shouldShowGuide is true. A tap
        // on footer_frame hides it and calls showUnpaidLayout.
        TPViewUtils.setVisibility(View.VISIBLE, (binding as ServiceDetailBinding).rightIcon,
            (binding as ServiceDetailBinding).footerFrame)
        TPViewUtils.setOnClickListenerTo(this, (binding as ServiceDetailBinding).footerFrame)
        MethodTrace.exit(25604)
    }

    /**
     * 展示下一步使用说明
     */
    private fun showUnpaidLayout() {
        MethodTrace.enter(25614)
        // Second step of the guide; a tap on content_frame hides it and reports the guide as shown
        // through markGuideShown.
        TPViewUtils.setVisibility(View.VISIBLE, (binding as ServiceDetailBinding).leftIcon,
            (binding as ServiceDetailBinding).contentFrame)
        TPViewUtils.setOnClickListenerTo(this, (binding as ServiceDetailBinding).contentFrame)
        MethodTrace.exit(25614)
    }

    private fun updateServiceState(serviceInfoBean: CloudNotificationServiceInfo) {
        MethodTrace.enter(25572)
        // Only UNPAID, USING and EXPIRED change section visibility. Any other state keeps the
        // current visibility and goes straight on to the header, margin and detail text below.
        when (serviceInfoBean.getServiceState()) {
            // Unpaid: shows the intro WebView, bottom card and bind subtitle, and hides the
            // service card, top card and action layout.
            CloudNotificationState.UNPAID -> {
                (binding as ServiceDetailBinding).cardLayout.bindStateColors(1)
                TPViewUtils.setVisibility(View.VISIBLE,
                    (binding as ServiceDetailBinding).webView,
                    (binding as ServiceDetailBinding).bottomCard,
                    (binding as ServiceDetailBinding).subtitleText)
                TPViewUtils.setVisibility(View.GONE,
                    (binding as ServiceDetailBinding).cardLayout,
                    (binding as ServiceDetailBinding).topCard,
                    (binding as ServiceDetailBinding).actionLayout)
            }
            // Using: shows the card, top card, bottom card and action layout, and hides the intro
            // and subtitle.
            CloudNotificationState.USING -> {
                (binding as ServiceDetailBinding).cardLayout.bindStateColors(0)
                TPViewUtils.setVisibility(View.VISIBLE,
                    (binding as ServiceDetailBinding).cardLayout,
                    (binding as ServiceDetailBinding).topCard,
                    (binding as ServiceDetailBinding).bottomCard,
                    (binding as ServiceDetailBinding).actionLayout)
                TPViewUtils.setVisibility(View.GONE,
                    (binding as ServiceDetailBinding).webView,
                    (binding as ServiceDetailBinding).subtitleText)
                // The usage texts and progress are skipped when totalReminders is 0, so no
                // division by zero is made.
                if (serviceInfoBean.totalReminders > 0) {
                    // Example: totalReminders 50 and leftReminders 20 give sendNum 30.
                    val sendNum = serviceInfoBean.totalReminders - serviceInfoBean.leftReminders
                    with((binding as ServiceDetailBinding).serviceCard) {
                        footerText.text = getString(R.string.cloud_reminder_usage, sendNum)
                        subtitleText.text = getString(R.string.cloud_reminder_like_card_top, serviceInfoBean.leftReminders)
                        // Dividing by a Float keeps the fraction: 30 / 50.0 * 100 gives 60, where
                        // integer division would give 0.
                        actionButton.setProgress(sendNum / serviceInfoBean.totalReminders.toFloat() * 100, false)
                    }
                }
                if (viewModel.shouldShowGuide()) {
                    showUsingLayout()
                }
            }
            // Expired: shows the intro, bottom card and service card, and hides the top card,
            // action layout and subtitle.
            CloudNotificationState.EXPIRED -> {
                (binding as ServiceDetailBinding).cardLayout.bindStateColors(0)
                TPViewUtils.setVisibility(View.VISIBLE,
                    (binding as ServiceDetailBinding).webView,
                    (binding as ServiceDetailBinding).bottomCard,
                    (binding as ServiceDetailBinding).cardLayout)
                TPViewUtils.setVisibility(View.GONE,
                    (binding as ServiceDetailBinding).topCard,
                    (binding as ServiceDetailBinding).actionLayout,
                    (binding as ServiceDetailBinding).subtitleText)
            }
            else -> {}
        }

        // The header follows hasAIAssistantService alone, whatever the service state.
        TPViewUtils.setVisibility(
            if (serviceInfoBean.hasAIAssistantService()) View.VISIBLE else View.GONE,
            (binding as ServiceDetailBinding).headerText)

        // 已过期时设置区域的上边距更小
        (binding as ServiceDetailBinding).bottomCard.run {
            (layoutParams as ConstraintLayout.LayoutParams).run {
                // Sets the top margin to 6 dp for EXPIRED and 16 dp for every other state.
                topMargin = TPScreenUtils.dp2px(
                    if (serviceInfoBean.getServiceState() == CloudNotificationState.EXPIRED) {
                        6
                    } else {
                        16
                    }
                )
                // Assigning layoutParams back makes the view apply the changed margin.
                layoutParams = this
            }
        }
        // detailText shows the reopen notice for EXPIRED and the settings text otherwise.
        TPViewUtils.setText((binding as ServiceDetailBinding).detailText, getString(if (serviceInfoBean.getServiceState() == CloudNotificationState.EXPIRED) {
            R.string.cloud_reminder_reopen_notice
        } else {
            R.string.common_config_setting
        }))

        MethodTrace.exit(25572)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(25445)
        // Every tap is passed to TrackProxy before it is dispatched by view id.
        TrackProxy.onViewClicked(v)
        when (v.id) {
            // Only the usage-tips view opens the used-up dialog.
            R.id.reminder_usage_tips -> showBuyDialog()
            R.id.check_protocol_tv -> {
                // Opens the agreement screen with argument 12.
                CloudServiceAgreementActivity.launch(this, 12)
            }
            R.id.phone_tv -> {
                // Opens device selection with false.
                CloudReminderDeviceSelectActivity.start(this, false)
            }
            R.id.message_service_entry -> {
                AppState.messageService.openMessageCenter(this)
            }
            R.id.operands_pay_btn -> {
                onOperandsPayClick()
            }
            // Ends the first guide step and shows the second.
            R.id.footer_frame -> {
                TPViewUtils.setVisibility(View.GONE, (binding as ServiceDetailBinding).rightIcon,
                    (binding as ServiceDetailBinding).footerFrame)
                showUnpaidLayout()
            }
            // Ends the guide; markGuideShown reports this to the view model.
            R.id.content_frame -> {
                TPViewUtils.setVisibility(View.GONE, (binding as ServiceDetailBinding).leftIcon,
                    (binding as ServiceDetailBinding).contentFrame)
                viewModel.markGuideShown()
            }
        }
        MethodTrace.exit(25445)
    }
}
