/*
 * Shows the user's homes in a list and lets them switch to, create, rename or delete one. initData
 * asks the view model for the home list, and the LiveData observed in observeViewModel pushes each
 * new list into the adapter. A long press records the row in selectedIndex and opens a popup at
 * the last touch point. The popup's buttons, the title bar image and the add text all route
 * through onClick. Creating, renaming, transferring and deleting finish in other screens, whose
 * results come back through onActivityResult and refresh or update the list.
 */
package com.jaltatia.devmanager.ui.devicelist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.BaseUiViewModel
import app.binding.TitledDualTextBinding
import app.binding.TwoTextBinding
import app.devicehelper.AppRecoveryUtils
import app.devicelist2.FamilyManageViewModel
import app.devicelist2.HomeListAdapter
import app.res.ColorRes
import app.resources.DimenRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import tracelog.MethodTrace
import app.track2.TrackProxy
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltatia.devmanager.ui.devicegroup.GroupNameActivity
import com.jaltatia.ipc.bean.HomeBean
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.popupwindow.FingertipPopupWindow

class FamilyManageActivity : BaseVMActivity<FamilyManageViewModel, TitledDualTextBinding>() {

    /**
     * Last touch-down point reported by the adapter, used to anchor the long-press popup where the
     * finger was.
     */
    private var touchX = 0F
    private var touchY = 0F
    private var popupWindow: FingertipPopupWindow? = null
    /**
     * Row chosen by the last long press. Every popup action, the delete dialog and the rename
     * result read it, so it must be set before any of them runs.
     */
    private var selectedIndex = 0
    private var homeDeleteDialog: TipsDialog? = null
    private var addDeviceDialog: TipsDialog? = null

    /**
     * Result of recoverAndFinish in onCreate, handed back to restoreActivity in onDestroy.
     */
    private var recovered = false

    private val adapter: HomeListAdapter by lazy {
        MethodTrace.enter(63413)
        val adapter = HomeListAdapter(this, LayoutRes.homeListItem)
        MethodTrace.exit(63413)
        adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(63600)
        recovered = AppRecoveryUtils.recoverAndFinish(this)
        if (recovered) {
            MethodTrace.exit(63600)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(63600)
    }

    override fun onDestroy() {
        MethodTrace.enter(63603)
        if (AppRecoveryUtils.restoreActivity(this, recovered)) {
            MethodTrace.exit(63603)
            return
        }
        super.onDestroy()
        MethodTrace.exit(63603)
    }

    fun inflateBinding(): TitledDualTextBinding {
        MethodTrace.enter(63440)
        val binding = TitledDualTextBinding.inflate(layoutInflater)
        MethodTrace.exit(63440)
        return binding
    }

    fun newViewModel(): FamilyManageViewModel {
        MethodTrace.enter(63437)
        val viewModel = FamilyManageViewModel()
        MethodTrace.exit(63437)
        return viewModel
    }

    override fun createBinding(): TitledDualTextBinding {
        MethodTrace.enter(63588)
        val dualTextBinding = inflateBinding()
        MethodTrace.exit(63588)
        return dualTextBinding
    }

    override fun createViewModel(): FamilyManageViewModel {
        MethodTrace.enter(63586)
        val familyManageViewModel = newViewModel()
        MethodTrace.exit(63586)
        return familyManageViewModel
    }

    /**
     * Only starts the load; the list arrives later through getHomeListLive, which is observed in
     * observeViewModel.
     */
    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(63443)
        viewModel.fetchHomeList()
        MethodTrace.exit(63443)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(63459)
        (binding.titleBar).apply {
            updateBackground(ContextCompat.getColor(context, ColorRes.titleBarBackground))
            updateDividerVisibility(View.GONE)
            updateLeftImage(this@FamilyManageActivity)

        }
        (binding.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@FamilyManageActivity)
            adapter = this@FamilyManageActivity.adapter
            // The spacing resource is converted to whole pixels and added below each row by
            // ItemSpaceDecoration.
            val spaceHeight = resources.getDimensionPixelOffset(DimenRes.homeItemSpacing)
            addItemDecoration(ItemSpaceDecoration(spaceHeight))

        }
        (binding.leftText).setOnClickListener(this)
        adapter.setOnItemClickListener(object : HomeListAdapter.OnHomeItemListener{
            override fun onItemClick(position: Int) {
                MethodTrace.enter(63397)
                switchHome(position)
                MethodTrace.exit(63397)
            }

            override fun onItemLongPress(view: View, position: Int, homeBean: HomeBean) {
                MethodTrace.enter(63404)
                showHomePopup(view, position, homeBean)
                MethodTrace.exit(63404)
            }

            override fun onTouchDownAt(x: Float, y: Float) {
                MethodTrace.enter(63406)
                // These coordinates are what showHomePopup later passes to FingertipPopupWindow.
                touchX = x
                touchY = y
                MethodTrace.exit(63406)
            }

        })
        MethodTrace.exit(63459)
    }

    /**
     * Only a row other than the current home acts: it calls deleteGroupAt for that row and closes
     * the screen. Tapping the current home does nothing.
     */
    private fun switchHome(position: Int) {
        MethodTrace.enter(63539)
        if (!viewModel.isCurrentHome(position)) {
            viewModel.deleteGroupAt(position)
            finish()
        }
        MethodTrace.exit(63539)
    }

    /**
     * Builds the action popup for one row. For the MY_FAMILY home the first text is hidden and
     * only the second stays clickable; other homes show both. Both texts report to onClick, which
     * tells them apart by view id.
     */
    private fun showHomePopup(view: View, position: Int, homeBean: HomeBean) {
        MethodTrace.enter(63561)
        val binding = TwoTextBinding.inflate(LayoutInflater.from(this))
        if (homeBean.identity == "MY_FAMILY") {
            binding.apply {
                firstText.visibility = View.GONE
                secondText.setOnClickListener(this@FamilyManageActivity)
            }
        } else {
            binding.apply {
                firstText.visibility = View.VISIBLE
                firstText.setOnClickListener(this@FamilyManageActivity)
                secondText.setOnClickListener(this@FamilyManageActivity)
            }
        }
        popupWindow =
            FingertipPopupWindow(this, binding.root, view, touchX.toInt(), touchY.toInt())
        // Set after the popup is built; onClick uses it to pick the home to edit or delete.
        selectedIndex = position
        MethodTrace.exit(63561)
    }

    override fun observeViewModel() {
        MethodTrace.enter(63464)
        super.observeViewModel()
        viewModel.getHomeListLive().observe(this) {
            adapter.setData(it)
        }
        MethodTrace.exit(63464)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(63481)
        TrackProxy.onViewClicked(v)
        // Popup buttons are matched by looking them up in the current popup's view, so a click is
        // recognised only while popupWindow holds the popup it came from.
        if (v == binding.titleBar.leftIv) {
            finish()
        } else if (v == binding.leftText) {
            // This checks for exactly 20 rows. With 20 homes a limit toast is shown; with 19 the
            // create screen opens.
            if (adapter.itemCount == 20) {
                showToast(getString(StringRes.familyCountLimit))
            } else {
                GroupNameActivity.launchCreateFamily(this)
            }

        } else if (v == popupWindow?.popupView?.findViewById<TextView>(IdRes.homeDeleteButton)) {
            showDeleteHomeDialog()
        } else if (v == popupWindow?.popupView?.findViewById<TextView>(IdRes.homeEditButton)) {
            // The name, group id and identity of the long-pressed row are read from selectedIndex
            // at click time.
            with(viewModel) {
                GroupNameActivity.launchEditFamily(
                    this@FamilyManageActivity,
                    getHomeNameAt(selectedIndex),
                    getHomeGroupIdAt(selectedIndex),
                    getHomeIdentityAt(selectedIndex)
                )
                popupWindow?.dismiss()
            }
        }
        MethodTrace.exit(63481)
    }

    private fun showDeleteHomeDialog() {
        MethodTrace.enter(63534)
        // A null or hidden dialog both pass, so a second tap while the dialog is showing does not
        // stack another one.
        if (homeDeleteDialog?.isVisible() != true) {
            // Count and id are captured now, and the dialog's click handler uses these values even
            // if the list reloads before the tap.
            val deviceCount = viewModel.getDeviceCountAt(selectedIndex)
            val homeId = viewModel.getHomeGroupIdAt(selectedIndex)
            // With 3 devices the dialog gets the count-bearing message, the transfer label and the
            // confirm colour. With 0 devices it gets the plain delete message, the delete label
            // and the delete colour.
            val message = if (deviceCount > 0) {
                getString(StringRes.deleteHomeWithDevices, deviceCount)
            } else {
                getString(StringRes.deleteEmptyHome)
            }
            val deleteStr = if(deviceCount > 0) getString(StringRes.homeTransferButton) else getString(StringRes.commonDelete)
            val deleteColor = if (deviceCount > 0) ColorRes.confirmButton else ColorRes.deleteButton

            homeDeleteDialog =
                TipsDialog.newInstance(message, "", true, true)
                    .addButton(1, getString(StringRes.commonCancel))
                    .addButton(2, deleteStr, deleteColor)
                    .setOnClickListener { id, dialog ->
                        if (id == 2) {
                            // Button 2 is the transfer or delete button added above; button 1 only
                            // dismisses the dialog.
                            handleHomeDeletion(deviceCount != 0, homeId)
                        }
                        dialog.dismiss()
                    }
            homeDeleteDialog?.show(supportFragmentManager)
        }
        // The popup closes whether or not a new dialog was shown.
        popupWindow?.dismiss()
        MethodTrace.exit(63534)
    }

    /**
     * hasAdmin carries deviceCount != 0 from the caller. A home with devices goes to
     * FamilyTransferActivity, with its id and name reread from selectedIndex. An empty home is
     * deleted directly by the captured homeId.
     */
    private fun handleHomeDeletion(hasAdmin: Boolean, homeId: String) {
        MethodTrace.enter(63513)
        if (hasAdmin) {
            FamilyTransferActivity.start(
                this, viewModel.getHomeGroupIdAt(selectedIndex), viewModel.getHomeNameAt(
                    selectedIndex)
            )
        } else {
            viewModel.deleteHome(homeId)
        }
        MethodTrace.exit(63513)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(63507)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 603 and 703 are handled here; other codes get only the base class
        // call above.
        when (requestCode) {
            603 -> {
                if (resultCode == 1) {// edit family name
                    val familyName: String? = data?.getStringExtra("family_name")
                    // If the extra is missing the rename is skipped, but the success toast and the
                    // result below are still set.
                    familyName?.let {
                        viewModel.renameHome(selectedIndex, it)
                    }
                    showToast(getString(StringRes.renameSuccess))
                    // start() uses 3601 as its request code, and this result code is the same
                    // number.
                    setResult(3601, Intent().apply { putExtra(
                        "change_home_name", true) })
                } else if (resultCode == 60301) {// family added, offer to add a device
                    // Reloads so that the new home appears in the list behind the dialog.
                    viewModel.fetchHomeList()
                    val familyName: String? = data?.getStringExtra("family_name")
                    val titleText = getString(StringRes.familyAddDeviceTitle, familyName)
                    val contentText = getString(StringRes.familyAddDeviceContent)
                    addDeviceDialog = TipsDialog.newInstance(titleText, contentText, true, true)
                        .addButton(1, getString(StringRes.familyAddDeviceCancel))
                        .addButton(2, getString(StringRes.familyAddDeviceConfirm), ColorRes.confirmButton)
                        .setOnClickListener { id, dialog ->
                            if (id == 2) {
                                familyName?.let {
                                    // The new home is selected by name before routing to the
                                    // device-add screen; without the name extra the selection is
                                    // left unchanged.
                                    viewModel.selectHomeByName(it)
                                }
                                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of that
                                // activity in the task and clears the activities above it, instead
                                // of stacking a new copy.
                                ARouter.getInstance().build("/DeviceAdd/DeviceAddByQrcodeActivity")
                                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .withInt("extra_list_type", 0)
                                    .navigation(this)
                            }
                            dialog.dismiss()
                        }
                    addDeviceDialog?.show(supportFragmentManager)
                }
            }

            703 -> {
                // Result code 1 here reloads the list and shows the delete-success toast.
                if (resultCode == 1) {
                    viewModel.fetchHomeList()
                    showToast(getString(StringRes.deleteHomeSuccess))
                }
            }
        }
        MethodTrace.exit(63507)
    }

    companion object {
        fun start(fragment: Fragment) {
            MethodTrace.enter(63372)
            // Started through the fragment with request code 3601, so the result is delivered to
            // that fragment's onActivityResult.
            val intent = Intent(fragment.activity, FamilyManageActivity::class.java)
            fragment.startActivityForResult(
                intent, 3601)
            MethodTrace.exit(63372)
        }
    }
}
