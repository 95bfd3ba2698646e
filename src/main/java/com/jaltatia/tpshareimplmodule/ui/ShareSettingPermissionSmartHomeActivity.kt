/*
 * Shows which permissions a shared device grants, labels the share kind, and lets the user send
 * the share to friends. start packs the entry type and device bean into the intent. onCreate runs
 * initData, which reads them and builds the adapter from the permission bits, before initViews,
 * which attaches that adapter and wires the title bar. The send button runs the share only through
 * a login check, and a matching result from the friends screen is passed back to this screen's
 * caller before it closes.
 */
package com.jaltatia.tpshareimplmodule.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.devicehelper.AppRecoveryUtils
import app.binding3.SettingListBinding
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpshareimplmodule.bean.ShareDeviceBean
import com.jaltatia.tpshareimplmodule.core.ShareManagerImpl
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import shareentry.ShareEntryType
import app.res.ids3.DiscoverRes
import shareres.DrawableResolver
import res.LayoutIds
import shareres.R
import app.res.ids3.TextResIds
import tracelog.MethodTrace

class ShareSettingPermissionSmartHomeActivity : CommonBaseActivity<SettingListBinding>() {
    /**
     * Both come from intent extras in initData and stay null if those extras are missing.
     */
    private var entryType: ShareEntryType? = null
    private var deviceBean: ShareDeviceBean? = null

    private var permissionAdapter: PermissionAdapter? = null

    private var isRedirected = false
    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(24973)
        // A true result skips all creation. The flag is handed to restoreActivity in onDestroy,
        // which can then skip super.onDestroy.
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            MethodTrace.exit(24973)
            return
        }

        super.onCreate(savedInstanceState)

        setContentView(settingBinding().root)

        // initData must run first, because initPermissionRecyclerView attaches permissionAdapter
        // and updateTypeText reads deviceBean.
        initData()
        initViews()
        MethodTrace.exit(24973)
    }

    override fun onDestroy() {
        MethodTrace.enter(25108)
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            MethodTrace.exit(25108)
            return
        }

        super.onDestroy()
        MethodTrace.exit(25108)
    }

    override fun createBinding(): SettingListBinding {
        MethodTrace.enter(25097)
        return inflateViewBinding().also {
            MethodTrace.exit(25097)
        }
    }

    /**
     * Left empty; this class sets up its views in initViews, called from onCreate.
     */
    override fun initView() {

    }

    /**
     * Each set bit adds its names in the order of the checks below, not by bit value. For example,
     * permissions 0x44 give the playback name (0x40) and then the snapshot name (4). A null bean
     * gives an empty list.
     */
    private fun buildPermissionNames(shareDeviceBean: ShareDeviceBean?): ArrayList<String> {
        MethodTrace.enter(25043)
        val names = ArrayList<String>()
        if (shareDeviceBean == null) {
            MethodTrace.exit(25043)
            return names
        }
        val permission = shareDeviceBean.permissions
        if ((permission and 0x40) > 0) {
            names.add(getString(R.string.share_permission_playback2))
        }
        if ((permission and 0x400) > 0) {
            names.add(getString(R.string.share_permission_cloud_storage))
        }
        // 0x80 adds the device-control name for a friend share, or else the linkage-control name
        // for a doorbell share, and nothing for any other kind.
        if ((permission and 0x80) > 0) {
            if (DiscoverRes.isFriendShare(shareDeviceBean)) {
                names.add(getString(R.string.share_permission_device_control))
            } else if (DiscoverRes.isDoorbellShare(shareDeviceBean)) {
                names.add(getString(R.string.share_permission_linkage_control2))
            }
        }
        // This bit adds two names.
        if ((permission and 0x100) > 0) {
            names.add(getString(R.string.share_permission_linkage_control1))
            names.add(getString(R.string.share_nvr_permission_play_back))
        }
        if ((permission and 0x200) > 0) {
            names.add(getString(R.string.share_permission_sensor_info))
        }
        if ((permission and 1) > 0) {
            names.add(getString(R.string.share_permission_event_video))
        }
        if ((permission and 8) > 0) {
            names.add(getString(R.string.share_permission_local_stored_video))
        }
        if ((permission and 2) > 0) {
            names.add(getString(R.string.share_permission_chime_control))
        }
        if ((permission and 4) > 0) {
            names.add(getString(R.string.share_permission_snapshot))
        }
        MethodTrace.exit(25043)
        return names
    }

    private fun initData() {
        MethodTrace.enter(25005)
        // as? leaves entryType null when the extra is absent or of another type.
        entryType = intent.getSerializableExtra("share_entry_type") as? ShareEntryType
        deviceBean = intent.getParcelableExtra("share_common_device_bean")

        permissionAdapter = PermissionAdapter(this, LayoutIds.permissionItem)
        // The list is built once here; nothing else refreshes it.
        permissionAdapter?.setData(buildPermissionNames(deviceBean))
        MethodTrace.exit(25005)
    }

    private fun initViews() {
        MethodTrace.enter(25048)
        initTitleBar()
        updateTypeText()
        initPermissionRecyclerView()
        initSettingItem()
        MethodTrace.exit(25048)
    }

    private fun initTitleBar() {
        MethodTrace.enter(25064)
        settingBinding().titleBar.run {
            updateCenterText(
                getString(R.string.share_permission_setting),
                true,
                ContextCompat.getColor(context, DrawableResolver.colorText),
                null,
            )
            // The back arrow closes the screen; the right text starts shareDevice.
            updateLeftImage {
                MethodTrace.enter(25089)
                finish()
                MethodTrace.exit(25089)
            }
            updateRightText(
                getString(R.string.share_send),
                ContextCompat.getColor(this@ShareSettingPermissionSmartHomeActivity, DrawableResolver.colorAccent)
            ) {
                MethodTrace.enter(25092)
                shareDevice()
                MethodTrace.exit(25092)
            }
        }
        MethodTrace.exit(25064)
    }

    private fun updateTypeText() {
        MethodTrace.enter(25072)
        settingBinding().label.text =
            when {
                // The first match wins, so a bean that counts as a doorbell share is labelled as
                // one even if it also passes the later checks. No match leaves the label empty.
                DiscoverRes.isDoorbellShare(deviceBean) -> getString(R.string.share_doorbell_label)

                DiscoverRes.isSocialShare(deviceBean) -> getString(R.string.share_social_label)

                DiscoverRes.isFriendShare(deviceBean) -> getString(R.string.share_smart_home_label)

                else -> ""
            }
        MethodTrace.exit(25072)
    }

    private fun initPermissionRecyclerView() {
        MethodTrace.enter(25078)

        settingBinding().itemList.run {
            // The anonymous manager does not scroll vertically: the page scrolls the list.
            layoutManager =
                object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }

            adapter = permissionAdapter
        }

        MethodTrace.exit(25078)
    }

    private fun initSettingItem() {
        MethodTrace.enter(25083)

        // The description row is display-only: it is not clickable, and 0 is passed to
        // updateRightNextIv.
        settingBinding().settingItem.run {
            updateTitleTv(getString(R.string.share_setting_desc))
            updateRightNextIv(0)
            setClickable(false)
        }

        MethodTrace.exit(25083)
    }

    private fun shareDevice() {
        MethodTrace.enter(25088)
        // checkLoginThen receives this activity's coroutine scope and the launch as its final
        // block, so the friends screen opens only through that call.
        ShareManagerImpl.instance.checkLoginThen(
            getCoroutineScope(),
            this,
            null,
        ) {
            MethodTrace.enter(24948)
            // Passes on the same entry type and device bean that this screen received.
            ShareToFriendsActivity.launchForResult(
                this,
                entryType,
                deviceBean,
            )
            MethodTrace.exit(24948)
        }
        MethodTrace.exit(25088)
    }

    private fun inflateViewBinding(): SettingListBinding {
        MethodTrace.enter(24967)
        return SettingListBinding.inflate(layoutInflater).also {
            MethodTrace.exit(24967)
        }
    }

    private fun settingBinding(): SettingListBinding {
        // The unchecked cast throws if binding is not a SettingListBinding.
        return binding as SettingListBinding
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        MethodTrace.enter(24984)
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_FIRST_USER for request 827 is handled: it is passed up as RESULT_FIRST_USER
        // with an empty intent, and this screen closes. Other results leave it open.
        if (resultCode == Activity.RESULT_FIRST_USER && requestCode == 827) {
            setResult(Activity.RESULT_FIRST_USER, Intent())
            finish()
        }
        MethodTrace.exit(24984)
    }

    /**
     * Binds each permission name to the row's TextView and makes rows non-clickable.
     */
    private inner class PermissionAdapter(
        context: Context,
        layoutId: Int,
    ) : BaseRecyclerAdapter<String>(context, layoutId) {
        init {
            MethodTrace.enter(24928)
            MethodTrace.exit(24928)
        }

        override fun convert(
            holder: BaseRecyclerViewHolder,
            i: Int,
        ) {
            MethodTrace.enter(24932)
            // The cast fails if the view with that ID is not a TextView.
            val permissionTv = holder.getView<View>(TextResIds.share_setting_permission_tv) as TextView
            permissionTv.text = items[i]
            holder.itemView.isClickable = false
            MethodTrace.exit(24932)
        }
    }

    companion object {
        /**
         * The two init blocks run in order with TAG's initializer between them, so the trace
         * brackets it.
         */
        init {
            MethodTrace.enter(25104)
        }

        private val TAG: String = ShareSettingPermissionSmartHomeActivity::class.java.simpleName

        init {
            MethodTrace.exit(25104)
        }

        @JvmStatic
        fun launch(
            activity: Activity,
            entryType: ShareEntryType,
            commonDeviceBean: ShareDeviceBean?,
        ) {
            MethodTrace.enter(25094)
            start(activity, entryType, commonDeviceBean)
            MethodTrace.exit(25094)
        }

        fun start(
            activity: Activity,
            entryType: ShareEntryType,
            commonDeviceBean: ShareDeviceBean?,
        ) {
            MethodTrace.enter(24921)
            // The extra keys match those read in initData. The result comes back to the caller
            // under request code 828.
            val intent = Intent(activity, ShareSettingPermissionSmartHomeActivity::class.java)
            intent.putExtra("share_entry_type", entryType)
            intent.putExtra("share_common_device_bean", commonDeviceBean)
            activity.startActivityForResult(intent, 828)
            MethodTrace.exit(24921)
        }
    }
}
