/*
 * Shows and edits one cloud account's push-reminder settings: the time plan, push interval, SMS
 * push switch, phone-alert switch and how unanswered alerts are handled. initData asks the view
 * model to fetch the settings bean, and observeViewModel redraws the rows from pushBeanLive and
 * the link text from dimensionList. Every user change takes a copy from getPushInfoCopy, edits one
 * field and passes it to savePushBean, so the rows change only when the observer sees the saved
 * bean. A link in the title text starts a contacts-permission flow that ends in exportContacts,
 * which opens a contact editor prefilled with the dimension list.
 */
package com.jaltatia.tpserviceimplmodule.cloudnotification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding7.SettingsBinding2
import app.res.ArrayRes
import app.res.ColorRes
import app.motor.DrawableRes
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import cloud.melvirex.PushBeanViewModel
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.SettingSelectDialog
import com.jaltatia.tpserviceexportmodule.bean.CloudAccountDimensionPushBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.util.ContactsUtils
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace

/**
 * The false passed to BaseVMActivity and the permission callbacks overridden below
 * (onPermissionDenied, onPermissionAction, onPermissionGranted) belong to the base class, which
 * drives createBinding, createViewModel, initViews, initData and observeViewModel.
 */
class CloudReminderSettingActivity : BaseVMActivity<PushBeanViewModel, SettingsBinding2>(false), SettingItemView.OnItemViewClickListener {
    companion object {
        fun start(activity: Activity) {
            MethodTrace.enter(25868)
            val intent = Intent(activity, CloudReminderSettingActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP reuses an instance already on the task's back stack
            // instead of stacking a second copy of this screen.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The caller receives this request code in its own onActivityResult; this screen never
            // sets a result itself.
            activity.startActivityForResult(intent, 1624)
            MethodTrace.exit(25868)
        }
    }

    override fun createBinding(): SettingsBinding2 {
        MethodTrace.enter(25938)
        val mSettingsBinding = SettingsBinding2.inflate(layoutInflater)
        MethodTrace.exit(25938)
        return mSettingsBinding
    }

    override fun createViewModel(): PushBeanViewModel {
        MethodTrace.enter(25944)
        // ViewModelProvider scoped to this activity returns the same PushBeanViewModel across
        // configuration changes, so the fetched bean survives rotation.
        val pushBeanViewModel = ViewModelProvider(this).get(PushBeanViewModel::class.java)
        MethodTrace.exit(25944)
        return pushBeanViewModel
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(25960)
        // The result is not returned here; it reaches the screen through pushBeanLive and
        // dimensionList in observeViewModel.
        viewModel.fetchPushBean()
        MethodTrace.exit(25960)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(25959)
        initTitleBar()
        initPlanItems()
        initSwitchItems()
        initReminderItems()
        MethodTrace.exit(25959)
    }

    private fun initTitleBar() {
        MethodTrace.enter(25971)
        binding.titleBar.apply {
            updateLeftImage {
                MethodTrace.enter(26144)
                finish()
                MethodTrace.exit(26144)
            }
            updateCenterText(getString(StringRes.remind_plan_setting))
        }
        MethodTrace.exit(25971)
    }

    private fun initPlanItems() {
        MethodTrace.enter(25978)
        // Right-side texts start empty and are filled by updatePushInfoView once the bean arrives.
        binding.fifthSettingItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("")
        binding.firstSettingItem.setOnItemViewClickListener(this).setTwoLineWithRightTextStyle("")
        MethodTrace.exit(25978)
    }

    private fun initSwitchItems() {
        MethodTrace.enter(25981)
        binding.secondSettingItem.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithSwitchStyle(getString(StringRes.short_msg_push))
        MethodTrace.exit(25981)
    }

    private fun initReminderItems() {
        MethodTrace.enter(25993)
        binding.thirdSettingItem.setOnItemViewClickListener(this).setEnable(true).setSingleLineWithSwitchStyle(getString(StringRes.phone_alert))
        // The title-side tips icon opens an explanation dialog, while a click on the row itself
        // goes to onItemViewClicked and opens the strategy picker.
        binding.fourthSettingItem.setOnItemViewClickListener(this).setSingleLineWithRightTextStyle("").updateTitleRightDrawable(ContextCompat.getDrawable(this, DrawableRes.tips_icon)) {
            MethodTrace.enter(26147)
            showTipsDialog()
            MethodTrace.exit(26147)
        }
        // Passing an empty string hides the link text until a dimension list arrives.
        updateLinkText("")
        MethodTrace.exit(25993)
    }

    /**
     * Builds the link text from the joined dimension list. Only the contact_info substring becomes
     * clickable and runs linkSpan. Setting LinkMovementMethod is what makes the span receive taps.
     */
    private fun updateLinkText(pushDimension: String) {
        MethodTrace.enter(26001)
        if (pushDimension.isNotEmpty()) {
            binding.titleText.text = StringUtils.setClickString(linkSpan, getString(StringRes.short_msg_alert_title, pushDimension), getString(StringRes.contact_info), this, ColorRes.link_text_color, null)
            binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        } else {
            // This branch only hides the view; the non-empty branch does not make it visible
            // again, so visibility otherwise comes from updatePushInfoView.
            TPViewUtils.setVisibility(View.GONE, binding.titleText)
        }
        MethodTrace.exit(26001)
    }

    private val linkSpan: ClickableSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            MethodTrace.enter(25914)
            // Keeps the link color from setClickString but drops the default underline drawn for a
            // ClickableSpan.
            ds.isUnderlineText = false
            MethodTrace.exit(25914)
        }

        override fun onClick(widget: View) {
            MethodTrace.enter(25912)
            checkContactsPermission()
            MethodTrace.exit(25912)
        }
    }

    /**
     * There are three outcomes. If both contact permissions are held, export at once. If the
     * stored flag under "permission_tips_known_write_contact" is false, show an explanatory dialog
     * first. Otherwise request both permissions directly.
     */
    private fun checkContactsPermission() {
        MethodTrace.enter(26088)
        if (hasPermissions(this, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)) {
            exportContacts()
        } else if (!getBooleanPref(this, "permission_tips_known_write_contact")) {
            showErrorDialog(
                getString(StringRes.contact_permission_tip) , Manifest.permission.WRITE_CONTACTS
            )
        } else {
            requestPermission(
                this, this, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS
            )
        }
        MethodTrace.exit(26088)
    }

    /**
     * Both permissions are checked again because the denied list alone does not show whether the
     * other permission is already held; export proceeds only when both are held.
     */
    override fun onPermissionDenied(permissions: List<String>, isAlwaysDenied: Boolean) {
        MethodTrace.enter(26125)
        if (hasPermissions(
                this,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS
            )
        ) {

            exportContacts()
        } else {
            showPermissionTipsDialog(
                getString(StringRes.contact_permission_check_reject_title),
                getString(StringRes.contact_permission_check_reject)
            )
        }
        MethodTrace.exit(26125)
    }

    /**
     * Runs from the explanatory dialog's action and passes the same preference key that
     * checkContactsPermission reads, then requests both contact permissions.
     */
    override fun onPermissionAction(permissionName: String) {
        MethodTrace.enter(26108)
        requestPermissions(
            "permission_tips_known_write_contact",
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
        )
        MethodTrace.exit(26108)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(26113)
        exportContacts()
        MethodTrace.exit(26113)
    }

    private fun exportContacts() {
        MethodTrace.enter(26100)
        // While the dimension list has not arrived yet (null), the tap does nothing.
        val dimensionList = viewModel.dimensionList.getValue()
        if (dimensionList != null) {
            val list = ArrayList<String>()
            list.addAll(dimensionList)
            // The list is copied into a new ArrayList for ContactBean's second argument; the
            // remaining five fields are null.
            AppUtils.openContactEditOrInsert(this, ContactsUtils.ContactBean("Example Alerts", list, null, null, null, null, null))
        }
        MethodTrace.exit(26100)
    }

    override fun observeViewModel() {
        MethodTrace.enter(25964)
        super.observeViewModel()
        // Null emissions are skipped, so the rows keep their last values rather than being
        // cleared.
        viewModel.pushBeanLive.observe(this, Observer { cloudAccountDimensionPushBean: CloudAccountDimensionPushBean? ->
            MethodTrace.enter(26129)
            if (cloudAccountDimensionPushBean != null) {
                updatePushInfoView(cloudAccountDimensionPushBean)
            }
            MethodTrace.exit(26129)
        })
        viewModel.dimensionList.observe(this, Observer { dimensionList: List<String?>? ->
            MethodTrace.enter(26142)
            if (dimensionList != null) {
                // Elements are joined with the localized separator. With separator s, ["x","y"]
                // becomes "x" + s + "y"; a null element is rendered as the text "null" by
                // joinToString.
                val join = dimensionList.joinToString(getString(StringRes.common_joint_symbol))
                updateLinkText(join)
            }
            MethodTrace.exit(26142)
        })
        MethodTrace.exit(25964)
    }

    private fun updatePushInfoView(cloudAccountDimensionPushBean: CloudAccountDimensionPushBean) {
        MethodTrace.enter(26032)
        var tipsSummary: String? = ""
        // A default plan shows the all-time text. Otherwise start, end and weekdays are formatted
        // into the set_plan string.
        if (cloudAccountDimensionPushBean.pushPlan.isDefault) {
            tipsSummary = getString(StringRes.all_time_tips)
        } else {
            tipsSummary = getString(
                StringRes.set_plan,
                cloudAccountDimensionPushBean.pushPlan.getStartTimeString(this),
                cloudAccountDimensionPushBean.pushPlan.getEndTimeString(this),
                cloudAccountDimensionPushBean.pushPlan.getWeekdaysString(this)
            )
        }
        binding.fifthSettingItem.updateRightTv(tipsSummary)
        binding.secondSettingItem.updateSwitchStatus(cloudAccountDimensionPushBean.isShortMsgPushOn)
        binding.thirdSettingItem.updateSwitchStatus(cloudAccountDimensionPushBean.isPhoneRemindOn)
        // The interval row shows push_interval formatted with the raw number. For example, 10 is
        // passed as the format argument, not as an entry of interval_string_list.
        binding.firstSettingItem.updateRightTv(getString(StringRes.push_interval, cloudAccountDimensionPushBean.pushInterval))

        // Strategy codes map 0 to manual, 1 to auto after two minutes and 2 to ground. 3 and any
        // other value fall to the device text, which mirrors the reverse mapping in
        // onItemViewClicked.
        binding.fourthSettingItem.updateRightTv(
            when (cloudAccountDimensionPushBean.unansweredStrategy) {
                0 -> getString(StringRes.first_notice_first_push_manual)
                1 -> getString(StringRes.first_notice_first_auto_2min)
                2 -> getString(StringRes.first_notice_first_push_ground)
                else -> getString(StringRes.first_notice_first_push_device)
            }
        )
        // The strategy row and the contact link are shown only while phone alerts are on. Turning
        // the switch off hides both, whatever updateLinkText did.
        TPViewUtils.setVisibility(if (cloudAccountDimensionPushBean.isPhoneRemindOn) View.VISIBLE else View.GONE, binding.fourthSettingItem, binding.titleText)
        MethodTrace.exit(26032)
    }

    /**
     * Rows are told apart by reference identity with the binding views, not by id.
     */
    override fun onItemViewClicked(itemView: SettingItemView) {
        MethodTrace.enter(26060)
        // The time plan is edited in a separate screen that receives a copy of the bean. Its
        // result comes back through onActivityResult.
        if (itemView === binding.fifthSettingItem) {
            CloudReminderSettingTimePlanActivity.start(this, getPushInfoCopy())
        } else if (itemView === binding.firstSettingItem) {
            val paramList: ArrayList<String> = ArrayList<String>()
            val stringArray = resources.getStringArray(ArrayRes.interval_string_list)
            paramList.addAll(stringArray)
            // The preselected index is the position of the row's current right text in the string
            // array. When the text matches no entry, indexOf gives -1.
            val selectDialog = SettingSelectDialog.newInstanceWithDivider("", paramList, paramList.indexOf(binding.firstSettingItem.getRightText()), false)
                .setSelectListener(object : SettingSelectDialog.SelectListener {
                    override fun onItemSelected(dialog: SettingSelectDialog, item: String?) {
                        MethodTrace.enter(25887)
                        dialog.dismiss()
                        val pushInfo = getPushInfoCopy()
                        // The selected label is compared with each localized interval string. The
                        // always label gives 1, the 10-, 20- and 30-minute labels give 10, 20 and
                        // 30, and any unmatched label (including null) gives 0.
                        pushInfo.pushInterval = if (item == this@CloudReminderSettingActivity.getString(StringRes.push_interval_always)) 1
                        else if (item == this@CloudReminderSettingActivity.getString(StringRes.push_interval_10_min)) 10
                        else if (item == this@CloudReminderSettingActivity.getString(StringRes.push_interval_20_min)) 20
                        else if (item == this@CloudReminderSettingActivity.getString(StringRes.push_interval_30_min)) 30
                        else 0
                        viewModel.savePushBean(pushInfo)
                        MethodTrace.exit(25887)
                    }
                })
            selectDialog.show(getSupportFragmentManager())
        } else if (itemView === binding.fourthSettingItem) {
            val paramList: ArrayList<String> = ArrayList<String>()
            val stringArray = resources.getStringArray(ArrayRes.answer_handle_string_list)
            paramList.addAll(stringArray)
            // Preselection uses the same indexOf lookup as the interval picker, against
            // answer_handle_string_list.
            val selectDialog = SettingSelectDialog.newInstanceWithDivider(getString(StringRes.first_notice_select_title), paramList, paramList.indexOf(binding.fourthSettingItem.getRightText()), false)
                .setSelectListener(object : SettingSelectDialog.SelectListener {
                    override fun onItemSelected(dialog: SettingSelectDialog, item: String?) {
                        MethodTrace.enter(25908)
                        dialog.dismiss()
                        val pushInfo = getPushInfoCopy()
                        // This is the reverse of the display mapping in updatePushInfoView. Labels
                        // map to 0, 1 and 2, and any other label, including null, is stored as 3.
                        pushInfo.unansweredStrategy = if (item == this@CloudReminderSettingActivity.getString(StringRes.first_notice_first_push_manual)) 0
                        else if (item == this@CloudReminderSettingActivity.getString(StringRes.first_notice_first_auto_2min)) 1
                        else if (item == this@CloudReminderSettingActivity.getString(StringRes.first_notice_first_push_ground)) 2
                        else 3
                        viewModel.savePushBean(pushInfo)
                        MethodTrace.exit(25908)
                    }
                })
            selectDialog.show(getSupportFragmentManager())
        }
        MethodTrace.exit(26060)
    }

    /**
     * Each switch flips the value held in the current bean rather than reading the switch widget,
     * then saves. The switch then shows the saved value when the observer runs.
     */
    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        MethodTrace.enter(26068)
        if (itemView === binding.secondSettingItem) {
            val pushInfo = getPushInfoCopy()
            pushInfo.isShortMsgPushOn = !pushInfo.isShortMsgPushOn
            viewModel.savePushBean(pushInfo)
        } else if (itemView === binding.thirdSettingItem) {
            val pushInfo = getPushInfoCopy()
            pushInfo.isPhoneRemindOn = !pushInfo.isPhoneRemindOn
            viewModel.savePushBean(pushInfo)
        }
        MethodTrace.exit(26068)
    }

    private fun showTipsDialog() {
        MethodTrace.enter(26080)
        val tipsDialog = TipsDialog.newInstance(
            this.getString(StringRes.first_notice_dialog_title),
            this.getString(StringRes.first_notice_setting_tips),
            false, false
        )
            .addButton(2, this.getString(StringRes.sure), ColorRes.theme_blue)
            .setOnClickListener { tag: Int, dialog: TipsDialog ->
                MethodTrace.enter(26150)
                dialog.dismiss()
                MethodTrace.exit(26150)
            }
        tipsDialog.show(this.getSupportFragmentManager())
        MethodTrace.exit(26080)
    }

    /**
     * Changes are always made on a copy, so the bean held by pushBeanLive is not modified before
     * savePushBean runs. When no bean has been loaded yet, a default-constructed bean is used as
     * the starting point.
     */
    private fun getPushInfoCopy(): CloudAccountDimensionPushBean {
        MethodTrace.enter(26075)
        val bean = viewModel.pushBeanLive.getValue() as CloudAccountDimensionPushBean?
        val pushInfo = if (bean != null) bean.copy() else CloudAccountDimensionPushBean()
        MethodTrace.exit(26075)
        return pushInfo
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(25957)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 for request code 1619 is handled. The returned bean is saved as it
        // is, replacing all of its fields.
        if (resultCode == 1) {
            when (requestCode) {
                1619 -> {
                    // The extra key must match the one the sending screen puts its Parcelable
                    // under; a missing extra gives null and nothing is saved.
                    val pushInfo: CloudAccountDimensionPushBean? = data?.getParcelableExtra("cloud_account_dimension_push_info")
                    if (pushInfo != null) {
                        viewModel.savePushBean(pushInfo)
                    }
                }
            }
        }
        MethodTrace.exit(25957)
    }

    /**
     * This flag records whether recoverAndFinish took over in onCreate, so onDestroy can pass the
     * same answer to restoreActivity.
     */
    private var pluginHandled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(26175)
        // When recoverAndFinish returns true, super.onCreate is skipped. In that case no binding,
        // view model or observers are set up for this instance.
        pluginHandled = AppRecoveryUtils.recoverAndFinish(this)
        if (pluginHandled) {
            MethodTrace.exit(26175)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(26175)
    }

    override fun onDestroy() {
        MethodTrace.enter(26177)
        // When restoreActivity returns true, super.onDestroy is skipped, which matches the skipped
        // super.onCreate path.
        if (AppRecoveryUtils.restoreActivity(this, pluginHandled)) {
            MethodTrace.exit(26177)
            return
        }
        super.onDestroy()
        MethodTrace.exit(26177)
    }
}
