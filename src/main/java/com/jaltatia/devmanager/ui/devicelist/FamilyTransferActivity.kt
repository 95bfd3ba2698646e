/*
 * Lets the user choose a destination home for the devices of a home that is being deleted. The
 * start method passes the home id and name as extras. initData reads them back and asks the view
 * model for the candidate homes, whose LiveData fills the adapter. Tapping a row records its
 * position and switches the title-bar right text to its active colour; clicking that text opens a
 * confirmation dialog naming both homes, and confirming asks the view model to move the devices. A
 * successful deletion sets result code 1 and finishes, while a successful move shows a notice
 * dialog.
 */
package com.jaltatia.devmanager.ui.devicelist

import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import android.content.Intent
import android.graphics.Rect
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.TextRecyclerTitleBinding
import app.devicelist2.FamilyManageViewModel
import app.devicelist2.FamilyTransferAdapter
import app.res.ColorRes
import app.resources.DimenRes
import app.res.ids4.LayoutRes
import app.resources.ResourceIds
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.uifoundation.dialog.TipsDialog
import tracelog.MethodTrace

/**
 * 家庭删除时迁移设备页面
 */
class FamilyTransferActivity : BaseVMActivity<FamilyManageViewModel, TextRecyclerTitleBinding>() {
    
    companion object {
        init {
            MethodTrace.begin(64520)
            MethodTrace.end(64520)
        }

        /**
         * Launched for a result so the caller gets result code 1 from the home-deleted observer;
         * the extra keys must match the ones read in initData.
         */
        fun start(activity: android.app.Activity, homeId: String, homeName: String) {
            MethodTrace.begin(64264)
            val intent = Intent(activity, FamilyTransferActivity::class.java)
            intent.putExtra("home_id", homeId)
            intent.putExtra("home_name", homeName)
            activity.startActivityForResult(intent, 703)
            MethodTrace.end(64264)
        }
    }
    
    private var homeId = ""
    private var homeName = ""
    /**
     * Index into the view model's group home list, set by onItemSelected; it stays 0 until a row
     * is tapped.
     */
    private var clickPosition = 0
    /**
     * Created on first access in initViews and then reused by the list observer and the click
     * listener.
     */
    private val adapter by lazy { FamilyTransferAdapter(this, LayoutRes.familyTransferItem) }
    override fun createBinding(): TextRecyclerTitleBinding {
        MethodTrace.begin(64377)
        val inflated = TextRecyclerTitleBinding.inflate(layoutInflater)
        MethodTrace.end(64377)
        return inflated
    }
    
    override fun createViewModel(): FamilyManageViewModel {
        MethodTrace.begin(64379)
        val model = FamilyManageViewModel()
        MethodTrace.end(64379)
        return model
    }
    
    override fun initViews(savedInstanceState: android.os.Bundle?) {
        MethodTrace.begin(64416)
        binding.titleBar.updateCenterText(
            getString(ResourceIds.familyTransferTitle),
            true, 0,
            null
        )
        // The initial right text uses the default colour and passes no third argument;
        // updateRightButton later sets it again with the active colour and this activity.
        binding.titleBar.updateRightText(
            getString(ResourceIds.rightActionText),
            ContextCompat.getColor(this, ColorRes.colorRightTextDefault)
        )
        binding.titleBar.updateLeftImage(this)
        
        // 设置RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        
        // 添加分隔线
        val spacing = binding.recyclerView.resources.getDimensionPixelOffset(DimenRes.recyclerItemSpacing)
        // Each row gets only a bottom offset of this many pixels, taken from the dimension
        // resource.
        binding.recyclerView.addItemDecoration(FamilyTransferActivity.ItemSpacingDecoration(spacing))
        
        // 设置点击监听
        adapter.setOnItemClickListener(object : FamilyTransferAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                MethodTrace.begin(64315)
                onItemSelected(position)
                MethodTrace.end(64315)
            }
        })
        MethodTrace.end(64416)
    }
    
    override fun initData(savedInstanceState: android.os.Bundle?) {
        MethodTrace.begin(64431)
        // Missing extras become empty strings, so removeHomesWithGroup receives "" rather than
        // null.
        homeId = intent.getStringExtra("home_id") ?: ""
        homeName = intent.getStringExtra("home_name") ?: ""
        // Its result reaches the adapter through getGroupHomeListLive, which observeViewModel
        // observes.
        viewModel.removeHomesWithGroup(homeId)
        MethodTrace.end(64431)
    }
    
    override fun observeViewModel() {
        MethodTrace.begin(64390)
        super.observeViewModel()
        
        // 观察分组家庭列表
        viewModel.getGroupHomeListLive().observe(this) { list ->
            adapter.setData(list)
        }
        
        // 观察家庭删除结果
        viewModel.getHomeDeletedLive().observe(this) { isSuccess ->
            if (isSuccess) {
                // Result code 1 with an empty Intent is what the caller that used start with
                // request 703 receives.
                setResult(1, Intent())
                finish()
            }
        }
        
        // 观察设备迁移结果
        viewModel.getMoveSuccessLive().observe(this) { isSuccess ->
            if (isSuccess) {
                // 显示家庭不存在提示框
                showFamilyNotExistDialog()
            }
        }
        MethodTrace.end(64390)
    }
    
    override fun onClick(v: android.view.View) {
        MethodTrace.begin(64450)
        TrackProxy.onViewClicked(v)
        // Views are matched by identity against the title-bar views; other clicks are only passed
        // to TrackProxy.
        if (v == binding.titleBar.rightText) {
            onRightTextClick()
        } else if (v == binding.titleBar.leftIv) {
            finish()
        }
        MethodTrace.end(64450)
    }
    
    private fun onItemSelected(position: Int) {
        MethodTrace.begin(64454)
        // Only the index is stored here; the move happens later from the confirm dialog, using
        // whichever row was tapped last.
        clickPosition = position
        updateRightButton()
        MethodTrace.end(64454)
    }
    
    private fun updateRightButton() {
        MethodTrace.begin(64460)
        binding.titleBar.updateRightText(
            getString(ResourceIds.rightActionText),
            ContextCompat.getColor(this, ColorRes.colorRightTextActive),
            this
        )
        MethodTrace.end(64460)
    }
    
    private fun onRightTextClick() {
        MethodTrace.begin(64463)
        showTransferConfirmDialog()
        MethodTrace.end(64463)
    }
    
    private fun showTransferConfirmDialog() {
        MethodTrace.begin(64475)
        // The message is built from the home being deleted and the name at clickPosition; for
        // example, deleting "A" with row 1 named "B" selected puts A and B into the text.
        val messageId = getString(
            ResourceIds.transferConfirmMessage,
            homeName,
            viewModel.getGroupHomeNameAt(clickPosition)
        )
        
        // Button 1 cancels and button 2 confirms; only index 2 starts the move, and every button
        // press dismisses the dialog.
        TipsDialog.newInstance(
            messageId, "",
            true, true
        )
            .addButton(1, getString(ResourceIds.cancelText))
            .addButton(2, getString(ResourceIds.confirmTransferText), ColorRes.colorButtonHighlight)
            .setOnClickListener { index, dialog ->
                if (index == 2) {
                    // The stored position is passed rather than a name, so the view model's list
                    // must still be in the order it had when the row was tapped.
                    viewModel.moveDeviceBeforeDeleteHome(clickPosition, homeId)
                }
                dialog.dismiss()
            }
            .show(supportFragmentManager)
        MethodTrace.end(64475)
    }
    
    private fun showFamilyNotExistDialog() {
        MethodTrace.begin(64483)
        // The dialog has a single button with id 2, and the listener dismisses the dialog only for
        // that id.
        TipsDialog.newInstance(
            getString(ResourceIds.familyManageFamilyNotExist), "",
            true, true
        )
            .addButton(2, getString(ResourceIds.commonKnown), ColorRes.colorButtonHighlight)
            .setOnClickListener { index, dialog ->
                if (index == 2) {
                    dialog.dismiss()
                }
            }
            .show(supportFragmentManager)
        MethodTrace.end(64483)
    }
    
    /**
     * 分隔线装饰器
     */
    class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        /**
         * Sets zero left, top and right offsets and a bottom offset of spacing for every item;
         * with spacing 16 each row, including the last one, is followed by a 16 px gap.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: android.view.View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            MethodTrace.begin(64296)
            outRect.set(0, 0, 0, spacing)
            MethodTrace.end(64296)
        }
    }
    
    /**
     * Set in onCreate and handed to restoreActivity in onDestroy, so teardown knows whether base
     * creation was skipped.
     */
    private var isBlocked = false
    
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        MethodTrace.begin(64524)
        // When recoverAndFinish returns true, super.onCreate is not called, and end is recorded
        // before returning so every begin stays paired with an end.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) {
            MethodTrace.end(64524);
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.end(64524)
    }
    
    override fun onDestroy() {
        MethodTrace.begin(64528)
        // When restoreActivity returns true, super.onDestroy is skipped, again ending the trace
        // before the early return.
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) {
            MethodTrace.end(64528);
            return
        }
        super.onDestroy()
        MethodTrace.end(64528)
    }

    init {
        MethodTrace.begin(64367)
        MethodTrace.end(64367)
    }
}
