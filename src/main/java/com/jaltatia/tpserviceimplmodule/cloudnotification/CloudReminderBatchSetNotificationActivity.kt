/*
 * Lets the user set phone-call and SMS reminder options for several device and channel pairs at
 * once, then save them through CloudAiPushViewModel. The start method packs the id lists and a
 * flag into the intent. initData pairs the lists into viewModel.deviceInfos and starts the
 * fetches. observeViewModel binds each LiveData to a settings row. Row clicks either toggle state
 * in the view model or open child screens. Their results come back in onActivityResult and are
 * written into the view model. phoneNumberJumpFrom is set before the number screen opens and read
 * again when its result returns, so the two calls must keep that order.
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
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding7.SettingsPageBinding
import app.cloudservice.AppState
import app.res.ColorRes
import app.res.StringRes
import app.devicehelper.AppRecoveryUtils
import app.devicehelper.AppUtils
import cloud.melvirex.CloudAiPushViewModel
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.text.string.StringUtils
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.view.SettingItemView
import com.jaltatia.uifoundation.view.TitleBar
import com.jaltatia.util.ContactsUtils
import com.jaltatia.util.TPViewUtils
import compat.ColorCompat
import tracelog.MethodTrace

/**
 * Every row from itemA to itemG registers this activity as its listener in the two init methods,
 * so both click callbacks below receive events from all seven rows.
 */
class CloudReminderBatchSetNotificationActivity : BaseVMActivity<CloudAiPushViewModel, SettingsPageBinding>(), SettingItemView.OnItemViewClickListener {

    // 1: SMS phone number, 2: phone reminder number, 3: sub phone reminder number
    private var phoneNumberJumpFrom = 0
    /**
     * Read from the intent in initData. It picks the title, skips queryPushInfo, and makes leaving
     * through the exit dialog report result 1, just as a successful save does.
     */
    private var isAfterPurchase: Boolean = false
    /**
     * Set in onCreate from recoverAndFinish and passed back to restoreActivity in onDestroy, so
     * both lifecycle ends see the same decision.
     */
    private var pluginIntercepted: Boolean = false

    companion object {
        /**
         * The two lists travel as separate extras and are paired by index in initData. Entries
         * beyond the length of the shorter list are dropped there.
         */
        fun start(activity: Activity, deviceIds: ArrayList<String>, channelIds: ArrayList<Int>, isAfterPurchase: Boolean) {
            MethodTrace.enter(24009)
            val intent = Intent(activity, CloudReminderBatchSetNotificationActivity::class.java)
            intent.putStringArrayListExtra(
                "extra_device_id_list", deviceIds)
            intent.putIntegerArrayListExtra(
                "extra_channel_id_list", channelIds)
            intent.putExtra(
                "is_after_purchase", isAfterPurchase)
            activity.startActivityForResult(intent, 1622)
            MethodTrace.exit(24009)
        }
    }

    /**
     * Click target inside the footer text. A tap starts the contacts permission flow, which ends
     * in shareContacts once both permissions are held.
     */
    private val contactSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            MethodTrace.enter(24020)
            requestContactsPermission()
            MethodTrace.exit(24020)
        }

        override fun updateDrawState(ds: TextPaint) {
            MethodTrace.enter(24023)
            // Only the underline is removed here; colour is left to the paint as given.
            ds.isUnderlineText = false
            MethodTrace.exit(24023)
        }
    }

    override fun createViewModel(): CloudAiPushViewModel {
        MethodTrace.enter(24055)
        val viewModel = ViewModelProvider(this).get(CloudAiPushViewModel::class.java)
        MethodTrace.exit(24055)
        return viewModel
    }

    override fun createBinding(): SettingsPageBinding {
        MethodTrace.enter(24059)
        val binding = SettingsPageBinding.inflate(layoutInflater)
        MethodTrace.exit(24059)
        return binding
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(24087)
        var deviceIds = intent.getStringArrayListExtra(
            "extra_device_id_list")
        if (deviceIds == null) {
            deviceIds = ArrayList()
        }
        var channelIds = intent.getIntegerArrayListExtra(
            "extra_channel_id_list")
        if (channelIds == null) {
            channelIds = ArrayList()
        }
        // Pairs are built by index, so 3 device ids with 2 channel ids yield 2 pairs, and the
        // third id is ignored.
        val size = deviceIds.size.coerceAtMost(channelIds.size)
        // Cleared first so that running initData again does not append duplicate pairs to the
        // shared list.
        viewModel.deviceInfos.clear()
        for (i in 0 until size) {
            viewModel.deviceInfos.add(Pair(deviceIds[i], channelIds[i]))
        }
        isAfterPurchase = intent.getBooleanExtra(
            "is_after_purchase", false)
        viewModel.fetchCloudDeviceIds()
        // After a purchase there are no stored push settings to load, so only the cloud device ids
        // are fetched.
        if (!isAfterPurchase) {
            viewModel.queryPushInfo()
        }
        MethodTrace.exit(24087)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(24065)
        initTitleBar()
        initFirstGroupItems()
        initSecondGroupItems()
        MethodTrace.exit(24065)
    }

    override fun observeViewModel() {
        MethodTrace.enter(24106)
        super.observeViewModel()
        viewModel.saveEnabled.observe(this) { enable ->
            MethodTrace.enter(24396)
            binding.titleBar.setRightTextEnable(enable)
            MethodTrace.exit(24396)
        }
        viewModel.cloudDeviceIds.observe(this) { ids ->
            MethodTrace.enter(24405)
            // Ids are joined with a localized separator; for ["a","b"] the footer receives "a",
            // the separator, then "b".
            val jointStr = ids.joinToString(getString(StringRes.common_joint_symbol))
            showJointText(jointStr)
            // The phoneRemindOn observer updates the footer too, so either update keeps it right.
            updateFooter()
            MethodTrace.exit(24405)
        }
        viewModel.phoneRemindOn.observe(this) { enable ->
            MethodTrace.enter(24420)
            val firstGroupSecond = binding.itemB
            val firstGroupThird = binding.itemC
            val firstGroupFourth = binding.itemD
            // Rows B, C and D follow the phone reminder switch and are hidden while it is off.
            TPViewUtils.setVisibility(
                if (enable) View.VISIBLE else View.GONE,
                firstGroupSecond, firstGroupThird, firstGroupFourth
            )
            updateFooter()
            // The switch is redrawn from the view model value because toggling goes through
            // togglePhoneRemind rather than through the view.
            binding.itemA.updateSwitchStatus(enable)
            MethodTrace.exit(24420)
        }
        viewModel.shortMsgOn.observe(this) { enable ->
            MethodTrace.enter(24428)
            val secondGroupSecond = binding.itemF
            val secondGroupThird = binding.itemG
            // Rows F and G start hidden in initSecondGroupItems and only appear once shortMsgOn
            // emits true.
            TPViewUtils.setVisibility(
                if (enable) View.VISIBLE else View.GONE,
                secondGroupSecond, secondGroupThird
            )
            binding.itemE.updateSwitchStatus(enable)
            MethodTrace.exit(24428)
        }
        viewModel.phoneInfo.observe(this) { info ->
            MethodTrace.enter(24435)
            val firstGroupThird = binding.itemC
            // An empty number shows the shared "unset" text instead of a blank right label; rows D
            // and G below do the same.
            firstGroupThird.updateRightTv(
                if (info.number.isEmpty()) getString(StringRes.common_unset) else info.number
            )
            MethodTrace.exit(24435)
        }
        viewModel.subPhoneInfo.observe(this) { info ->
            MethodTrace.enter(24445)
            val firstGroupFourth = binding.itemD
            firstGroupFourth.updateRightTv(
                if (info.number.isEmpty()) getString(StringRes.common_unset) else info.number
            )
            MethodTrace.exit(24445)
        }
        viewModel.pushInfo.observe(this) { info ->
            MethodTrace.enter(24453)
            val secondGroupThird = binding.itemG
            secondGroupThird.updateRightTv(
                if (info.number.isEmpty()) getString(StringRes.common_unset) else info.number
            )
            MethodTrace.exit(24453)
        }
        viewModel.phoneEventList.observe(this) { list ->
            MethodTrace.enter(24458)
            val firstGroupSecond = binding.itemB
            firstGroupSecond.updateRightTv(describeDeviceTypes(list))
            MethodTrace.exit(24458)
        }
        viewModel.smsEventList.observe(this) { list ->
            MethodTrace.enter(24460)
            val secondGroupSecond = binding.itemF
            secondGroupSecond.updateRightTv(describeDeviceTypes(list))
            MethodTrace.exit(24460)
        }
        viewModel.saveResult.observe(this) { success ->
            MethodTrace.enter(24468)
            // Only success is handled. A false result leaves the screen open with no message from
            // this observer.
            if (success) {
                showToast(getString(StringRes.cloud_reminder_save_success))
                setResult(1)
                finish()
            }
            MethodTrace.exit(24468)
        }
        MethodTrace.exit(24106)
    }

    override fun onItemSwitchClicked(itemView: SettingItemView?) {
        MethodTrace.enter(24375)
        // Only itemA and itemE are built with switches, so clicks from any other row fall through
        // the when without effect.
        when (itemView) {
            binding.itemA -> {
                viewModel.togglePhoneRemind()
            }
            binding.itemE -> {
                viewModel.toggleShortMsg()
            }
        }
        MethodTrace.exit(24375)
    }

    override fun onItemViewClicked(itemView: SettingItemView?) {
        MethodTrace.enter(24366)
        when (itemView) {
            binding.itemB -> {
                // A null list becomes an empty array, so the event screen opens with nothing
                // preselected.
                val types = viewModel.phoneEventList.value
                CloudReminderSettingEventActivity.launchAlternate(
                    this,
                    types.orEmpty().toIntArray()
                )
            }
            binding.itemC -> {
                // The argument is the jump-from code listed in the field comment: 2 for the phone
                // number, 3 for the sub number and 1 for the SMS number.
                openPhoneNumberSetting(2)
            }
            binding.itemD -> {
                openPhoneNumberSetting(3)
            }
            binding.itemF -> {
                val types = viewModel.smsEventList.value
                CloudReminderSettingEventActivity.launchDefault(
                    this,
                    types.orEmpty().toIntArray()
                )
            }
            binding.itemG -> {
                openPhoneNumberSetting(1)
            }
        }
        MethodTrace.exit(24366)
    }

    override fun onPermissionAction(permission: String) {
        MethodTrace.enter(24379)
        // Both contacts permissions are requested together. The key string is the same one
        // requestContactsPermission reads with getBooleanPref.
        requestPermissions(
            "permission_tips_known_write_contact",
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS
        )
        MethodTrace.exit(24379)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(24383)
        shareContacts()
        MethodTrace.exit(24383)
    }

    override fun onPermissionDenied(permissions: List<String>, anyForeverDenied: Boolean) {
        MethodTrace.enter(24389)
        // A denial callback can still arrive while both permissions are held. In that case sharing
        // goes ahead; otherwise the denied dialog is shown.
        if (hasPermissions(this, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)) {
            shareContacts()
        } else {
            showPermissionTipsDialog(
                getString(StringRes.contacts_permission_denied_title),
                getString(StringRes.contacts_permission_denied_content)
            )
        }
        MethodTrace.exit(24389)
    }

    private fun requestContactsPermission() {
        MethodTrace.enter(24299)
        // There are three paths. If both permissions are held, it shares at once. If the tips
        // preference is unset, it shows the tips dialog. Otherwise it requests both permissions
        // directly.
        if (hasPermissions(this, Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS)) {
            shareContacts()
        } else if (!getBooleanPref(this, "permission_tips_known_write_contact")) {
            showErrorDialog(getString(StringRes.contacts_permission_tips), Manifest.permission.WRITE_CONTACTS)
        } else {
            requestPermission(
                this,
                this,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS
            )
        }
        MethodTrace.exit(24299)
    }

    /**
     * Builds the row label from the selected event types. An empty list shows "unset". A single
     * type is named through two lookups on deviceSettingService. Several types show a count, so
     * [3,5,7] formats the count string with 3.
     */
    private fun describeDeviceTypes(types: List<Int>): String {
        MethodTrace.enter(24220)
        val description = if (types.isEmpty()) {
            getString(StringRes.common_unset)
        } else if (types.size == 1) {
            AppState.deviceSettingService.devGetStringByInt(
                AppState.deviceSettingService.getIntByInt(types[0]))
        } else {
            getString(StringRes.cloud_reminder_event_type_count, types.size)
        }
        MethodTrace.exit(24220)
        return description
    }

    private fun openPhoneNumberSetting(from: Int) {
        MethodTrace.enter(24326)
        // Stored in a field so that onActivityResult can tell which number the returned result
        // belongs to.
        phoneNumberJumpFrom = from
        val bundle = Bundle()
        bundle.putBoolean(
            "setting_is_modify_mode",
            false
        )
        bundle.putString(
            "setting_phone_number",
            viewModel.getSelectedNumber(
                phoneNumberJumpFrom != 1,
                phoneNumberJumpFrom == 3
            )
        )
        bundle.putStringArrayList(
            "extra_device_id_list",
            ArrayList(viewModel.deviceInfos.map { it.first })
        )
        bundle.putIntegerArrayList(
            "extra_channel_id_list",
            ArrayList(viewModel.deviceInfos.map { it.second })
        )
        bundle.putBoolean(
            "setting_is_batch", true
        )
        bundle.putBoolean(
            "setting_is_cloud_reminder", true
        )
        bundle.putInt(
            "setting_phone_number_jump_from", phoneNumberJumpFrom
        )
        AppState.deviceSettingService.startActivityIntBundle(
            this,
            0,
            206,
            bundle
        )
        MethodTrace.exit(24326)
    }

    private fun shareContacts() {
        MethodTrace.enter(24332)
        // If cloudDeviceIds has not loaded yet, nothing happens and no contact screen opens.
        viewModel.cloudDeviceIds.value?.let { deviceIds ->
            val bean = ContactsUtils.ContactBean(
                "Example Co",
                ArrayList(deviceIds),
                null,
                null,
                null,
                null,
                null
            )
            AppUtils.openContactEditOrInsert(this, bean)
        }
        MethodTrace.exit(24332)
    }

    private fun initFirstGroupItems() {
        MethodTrace.enter(24263)
        val phoneRemind = binding.itemA
        // The initial switch state comes from the current value, defaulting to false before it
        // loads. The phoneRemindOn observer corrects it later.
        phoneRemind.setTwoLineWithSwitchStyle(viewModel.phoneRemindOn.value ?: false)
        phoneRemind.setOnItemViewClickListener(this)
        val empty = getString(StringRes.common_unset)
        val eventType = binding.itemB
        // Each right label starts as "unset" until the matching LiveData observer fills it in.
        eventType.setSingleLineWithRightTextStyle(empty)
        eventType.setOnItemViewClickListener(this)
        val phoneNumber = binding.itemC
        phoneNumber.setSingleLineWithRightTextStyle(empty)
        phoneNumber.setOnItemViewClickListener(this)
        val subPhoneNumber = binding.itemD
        subPhoneNumber.setTwoLineWithRightTextStyle(empty)
        subPhoneNumber.setOnItemViewClickListener(this)
        MethodTrace.exit(24263)
    }

    private fun initSecondGroupItems() {
        MethodTrace.enter(24280)
        val shortMsgRemind = binding.itemE
        shortMsgRemind.setTwoLineWithSwitchStyle(viewModel.shortMsgOn.value ?: false)
        shortMsgRemind.setOnItemViewClickListener(this)
        val empty = getString(StringRes.common_unset)
        val eventType = binding.itemF
        eventType.setSingleLineWithRightTextStyle(empty)
        eventType.setOnItemViewClickListener(this)
        // Rows F and G are hidden here, but rows B to D are not. Their visibility is left entirely
        // to the phoneRemindOn observer.
        eventType.setVisibility(View.GONE)
        val phoneNumber = binding.itemG
        phoneNumber.setSingleLineWithRightTextStyle(empty)
        phoneNumber.setOnItemViewClickListener(this)
        phoneNumber.setVisibility(View.GONE)
        MethodTrace.exit(24280)
    }

    private fun initTitleBar() {
        MethodTrace.enter(24241)
        val titleBar: TitleBar = binding.titleBar
        titleBar.updateCenterText(
            getString(if (isAfterPurchase) StringRes.cloud_reminder_title_after_purchase else StringRes.cloud_reminder_title_batch_set))
        titleBar.updateLeftImage {
            MethodTrace.enter(24470)
            onBackPressed()
            MethodTrace.exit(24470)
        }
        // Save only asks the view model to persist. The outcome arrives through the saveResult
        // observer, which closes the screen on success.
        titleBar.updateRightText(getString(StringRes.title_right_save)) {
            MethodTrace.enter(24474)
            viewModel.savePushSettings()
            MethodTrace.exit(24474)
        }
        val rightTextView = titleBar.rightText
        if (rightTextView is TextView) {
            rightTextView.setTextColor(
                ColorCompat.getColor(
                    this,
                    ColorRes.title_right_text_color
                )
            )
        }
        // Save stays disabled until saveEnabled emits true.
        titleBar.setRightTextEnable(false)
        MethodTrace.exit(24241)
    }

    /**
     * The footer shows only when there are ids to join and the phone reminder is on.
     */
    private fun updateFooter() {
        val ids = viewModel.cloudDeviceIds.value
        TPViewUtils.setVisibility(
            if (ids.isNullOrEmpty() || viewModel.phoneRemindOn.value != true) View.GONE else View.VISIBLE,
            binding.footerText
        )
    }

    private fun showJointText(jointInfoStr: String) {
        MethodTrace.enter(24287)
        val attentionTextView = binding.footerText
        // The message embeds the joined ids. The contacts span and the "save to contacts" string
        // are passed to setClickString together.
        attentionTextView.text = StringUtils.setClickString(
            contactSpan, getString(StringRes.cloud_reminder_joint_numbers_tips, jointInfoStr),
            getString(StringRes.cloud_reminder_save_to_contacts),
            this, ColorRes.link_text_color, null
        )
        // Without LinkMovementMethod a TextView does not dispatch taps to ClickableSpan, so
        // contactSpan would never fire.
        attentionTextView.movementMethod = LinkMovementMethod.getInstance()
        MethodTrace.exit(24287)
    }

    private fun showExitDialog() {
        MethodTrace.enter(24341)
        TipsDialog.newInstance(getString(StringRes.exit_dialog_message), null, false, false)
            .addButton(1, getString(StringRes.exit_dialog_button_stay))
            .addButton(2, getString(StringRes.exit_dialog_button_leave))
            .setOnClickListener { btnType, dialog ->
                MethodTrace.enter(24476)
                dialog.dismiss()
                // Button 2 leaves the screen; button 1 only dismisses the dialog and keeps the
                // user here.
                if (btnType == 2) {
                    if (isAfterPurchase) {
                        // Leaving after a purchase reports result 1 even without a save.
                        setResult(1)
                    }
                    finish()
                }
                MethodTrace.exit(24476)
            }
            .show(supportFragmentManager, getClassName())
        MethodTrace.exit(24341)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(24124)
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is processed; any other result code, including a cancel, changes
        // nothing.
        if (resultCode == 1) {
            when (requestCode) {
                206 -> {
                    data?.let {
                        val phoneNumber = data.getStringExtra(
                            "setting_phone_number")
                        val verifyCode = data.getStringExtra(
                            "setting_phone_number_verify_code")
                        // The number and its verify code must both be non-empty; otherwise the
                        // result is dropped.
                        if (!phoneNumber.isNullOrEmpty() && !verifyCode.isNullOrEmpty()) {
                            // Derives the flags exactly as openPhoneNumberSetting does, so from=2
                            // gives isPowerRemind true and isSubAccountOrVisitor false.
                            val isPowerRemind = phoneNumberJumpFrom != 1
                            val isSubAccountOrVisitor = phoneNumberJumpFrom == 3
                            viewModel.setVerifyInfo(
                                phoneNumber, verifyCode,
                                isPowerRemind, isSubAccountOrVisitor
                            )
                        }
                    }
                }
                1621 -> {
                    data?.let {
                        // A missing reminder_type counts as 1, which makes isPowerRemind true. Any
                        // other value yields false.
                        val isPowerRemind = it.getIntExtra("reminder_type", 1) == 1
                        // Without the bundle the let block returns early. A missing event_type
                        // array is passed on as an empty list.
                        val bundle = it.getBundleExtra("enter_type_data") ?: return@let
                        val selectedTypes = bundle.getIntArray("event_type") ?: intArrayOf()
                        viewModel.setEventList(
                            selectedTypes.toList(),
                            isPowerRemind
                        )
                    }
                }
            }
        }
        MethodTrace.exit(24124)
    }

    override fun onBackPressed() {
        MethodTrace.enter(24126)
        // Every back action, including the title bar's left image, goes through the exit dialog
        // rather than finishing directly.
        showExitDialog()
        MethodTrace.exit(24126)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(24487)
        // When recoverAndFinish returns true, super.onCreate is skipped and the method returns
        // early.
        pluginIntercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (pluginIntercepted) {
            MethodTrace.exit(24487)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(24487)
    }

    override fun onDestroy() {
        MethodTrace.enter(24491)
        // When restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, pluginIntercepted)) {
            MethodTrace.exit(24491)
            return
        }
        super.onDestroy()
        MethodTrace.exit(24491)
    }

}
