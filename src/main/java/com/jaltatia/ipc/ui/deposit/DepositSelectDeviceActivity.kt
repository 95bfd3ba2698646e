/*
 * Lets the user pick devices to deposit to the account given to start, showing them in a list
 * built from the view model's device list and DepositDeviceAdapter. The adapter reports selection
 * changes, which update the title count and enable the finish button. Tapping finish runs
 * onConfirmCheck, which may ask the user to confirm before the view model deposits the selected
 * devices. A true deposit-success value then opens DepositMainActivity. Per-item permission and
 * duration edits open their own screens, and a bean returned with result code 1 replaces the item
 * at the remembered position.
 */
package com.jaltatia.ipc.ui.deposit

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.foundation.ui.dialog.TipsDialog
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DepositDeviceBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.deposit.adapter.DepositDeviceAdapter
import com.jaltatia.ipc.ui.deposit.viewmodel.DepositSelectDeviceViewModel
import com.jaltatia.ipc.ui.share.ListDividerDecoration

class DepositSelectDeviceActivity : BaseVMActivity<DepositSelectDeviceViewModel>(false), DepositDeviceAdapter.OnItemSelectListener {

    private lateinit var mAdapter: DepositDeviceAdapter
    private lateinit var mDeviceInfos: List<DepositDeviceBean>

    /**
     * Index of the item whose permission or duration screen was opened last, which
     * onActivityResult uses to write the returned bean back. It starts at 1, so a result that
     * arrives before any item click updates item 1.
     */
    private var mPosition = 1

    override fun initVM(): DepositSelectDeviceViewModel {
        return ViewModelProvider(this).get(DepositSelectDeviceViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_deposit_select_device
    }

    override fun initData() {
        // The account comes from the extra that start puts in, and it is set on the view model
        // before the device list is fetched on the next line.
        viewModel.mAccountID = intent.getStringExtra("deposit_account")
        mDeviceInfos = viewModel.getDepositDeviceList()
        mAdapter = DepositDeviceAdapter(this, R.layout.listitem_deposit_device, allowToSetConfig = true)
        mAdapter.setDeposiDeviceInfos(mDeviceInfos)
        // Registering this activity sends selection changes to onSelectStateChanged and item
        // clicks to the two onItem callbacks below.
        mAdapter.setDepositDeviceSelectListener(this)
    }

    override fun initView() {
        initTitleBar()
        val recyclerView = findViewById<RecyclerView>(R.id.deposit_device_rv)
        // mAdapter is lateinit, so this relies on initData having run first; otherwise the access
        // throws.
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(
            ListDividerDecoration(this, DividerItemDecoration.VERTICAL, resources.getDrawable(R.drawable.shape_divider))
        )
    }

    override fun startObserve() {
        super.startObserve()
        viewModel.getDepositSuccess()
            .observe(
                this,
                Observer { success ->
                    if (success) {
                        DepositMainActivity.startWithTab(this, true)
                    }
                }
            )
    }

    fun initTitleBar() {
        findViewById<TitleBar>(R.id.deposit_titlebar).setCenterText(getString(R.string.deposit_choose_device_default))
            .setLeftBackIconClick(View.OnClickListener { finish() })
            .setRightTextButton(getString(R.string.common_finish), resources.getColor(R.color.white), View.OnClickListener {
                onConfirmCheck()
            })
        // Finish stays disabled until onSelectStateChanged reports at least one selected device.
        findViewById<TitleBar>(R.id.deposit_titlebar).rightText.isEnabled = false
    }

    private fun onConfirmCheck() {
        // filterCount is the number of selected devices the view model reports as already shared.
        // Zero deposits at once; any other count, such as 2, shows a dialog naming that count.
        val filterCount = viewModel.getSharedDeviceCount(mAdapter.getSelectedDevices())
        if (filterCount == 0) {
            viewModel.depositDevices(mAdapter.getSelectedDevices())
        } else {
            TipsDialog.newInstance(getString(R.string.deposit_batch_device_already_share, filterCount), null, false, false)
                .let {
                    it.addButton(1, getString(R.string.common_cancel))
                    // Button ids 1 and 2 are what onButtonClicked receives as dialogId.
                    it.addColoredButton(2, getString(R.string.deposit_continue_deposit), R.color.theme_highlight_on_bright_bg)
                    it.setOnClickListener(
                        object : TipsDialog.OnTipsDialogClickListener {
                            override fun onButtonClicked(dialogId: Int, dialog: TipsDialog?) {
                                it.dismiss()
                                // Only the id 2 button deposits, and cancel just closes the
                                // dialog. The selection is read again at this point rather than
                                // reusing the list counted earlier.
                                if (dialogId == 2) {
                                    viewModel.depositDevices(mAdapter.getSelectedDevices())
                                }
                            }
                        }
                    )
                    it.show(supportFragmentManager, BaseVMActivity.TAG)
                }
        }
    }

    override fun onSelectStateChanged(count: Int) {
        if (count == 0) {
            findViewById<TitleBar>(R.id.deposit_titlebar).setCenterText(getString(R.string.deposit_choose_device_default))
            findViewById<TitleBar>(R.id.deposit_titlebar).rightText.isEnabled = false
        } else {
            findViewById<TitleBar>(R.id.deposit_titlebar).setCenterText(getString(R.string.deposit_choose_device_with_count, count))
            findViewById<TitleBar>(R.id.deposit_titlebar).rightText.isEnabled = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1 is handled, which DepositSetDurationActivity sets in batch mode. The
        // request code is not checked, so any screen returning 1 with the bean extra replaces the
        // item at mPosition.
        if (resultCode == 1) {
            val bean = data?.getParcelableExtra<DepositDeviceBean>("deposit_device_bean")
            bean?.let {
                mAdapter.updateDeviceItem(mPosition, it)
            }
        }
    }

    override fun onItemPermissionClicked(position: Int, depositDeviceBean: DepositDeviceBean) {
        // The position is remembered so onActivityResult knows which item to replace.
        mPosition = position
        DepositSetPermissionActivity.start(this, depositDeviceBean, true)
    }

    override fun onItemDurationClicked(position: Int, depositDeviceBean: DepositDeviceBean) {
        mPosition = position
        DepositSetDurationActivity.start(this, depositDeviceBean, true)
    }

    companion object {
        /**
         * The account passed here becomes the deposit_account extra read in initData.
         */
        fun start(activity: Activity, depositAccount: String) {
            val intent = Intent(activity, DepositSelectDeviceActivity::class.java)
            intent.putExtra("deposit_account", depositAccount)
            activity.startActivity(intent)
        }
    }
}
