/*
 * Shows a list of tags from the view model and lets the user add, rename, delete and reorder them.
 * Each list the LiveData emits goes to onTagListChanged. That call resets selection mode and
 * passes the list to TagAdapter, which sorts it by order. The title bar, the footer and every
 * adapter row read the activity's editMode, allSelected and selectedTags, so those three must
 * change together and be followed by a redraw. In normal mode a row tap opens a rename/delete
 * sheet; in edit mode it toggles a checkbox. Tags whose names match the two built-in names can't
 * be selected or tapped.
 */
package com.jaltatia.filelistplaybackimpl.dalrania

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.dalrania.DalraNiaViewModel2
import app.res.ColorRes
import app.res.ids4.DrawableIds
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.res.StringRes
import commonres.CommonStrings
import app.ui.binding6.ListTitleBinding
import app.devicehelper.AppRecoveryUtils
import app.track2.TrackProxy
import tracelog.MethodTrace
import briviza.DalraNiaManager
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.bean.DalraNiaTagInfo
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tplibcomm.ui.dialog.CommonWithPicEditTextDialog
import com.jaltatia.uifoundation.dialog.CustomLayoutDialog
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.uifoundation.dialog.showByManager
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import com.jaltatia.util.TPViewUtils

class DalraNiaTagManageActivity : BaseVMActivity<DalraNiaViewModel2, ListTitleBinding>() {

    /**
     * Localized names of the two built-in tags, read once when the activity is created. A tag
     * counts as built-in only when its name equals one of these exact strings.
     */
    private val manualCollectTagName: String =
        BaseApplication.BASEINSTANCE.getString(StringRes.cloud_space_tag_manual_collect)

    private val autoCollectTagName: String =
        BaseApplication.BASEINSTANCE.getString(StringRes.cloud_space_tag_auto_collect)

    /**
     * True while rows show checkboxes. The title bar, footer, bottom button and every bound row
     * branch on it.
     */
    private var editMode: Boolean = false
    /**
     * Drives the select-all or deselect-all label. updateSelectMode sets it, and
     * toggleTagSelection keeps it in step with selectedTags.
     */
    private var allSelected: Boolean = false
    /**
     * Checked tags, matched by DalraNiaTagInfo equality. Every updateSelectMode call clears this
     * set, so each newly emitted list drops the selection.
     */
    private val selectedTags: MutableSet<DalraNiaTagInfo> = mutableSetOf()
    /**
     * The inner adapter reads the activity's mode and selection directly rather than holding
     * copies.
     */
    private val adapter: TagAdapter =
        TagAdapter(context = this, LayoutRes.cloud_space_tag_manage_item)

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(65508)
        // The result arrives later through the LiveData observed in observeViewModel, not as a
        // return value.
        viewModel.refreshTagList()
        MethodTrace.exit(65508)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(65518)
        // This runs before any list exists, so the bar starts in normal mode with size 0: adding
        // is enabled and the edit icon is disabled.
        updateTitleBar()
        binding.listView.layoutManager = LinearLayoutManager(this)
        binding.listView.adapter = adapter

        // The hint carries the maximum tag count, and updateTitleBar shows it only once the list
        // reaches DalraNiaManager.pageSize entries.
        TPViewUtils.setText(
            binding.primaryText,
            getString(StringRes.cloud_space_tag_max_count_hint, DalraNiaManager.pageSize)
        )
        // Both clicks go to onClick, which tells the two views apart by identity.
        TPViewUtils.setOnClickListenerTo(this, binding.footerLayout, binding.secondaryText)
        MethodTrace.exit(65518)
    }

    override fun observeViewModel() {
        MethodTrace.enter(65541)
        super.observeViewModel()
        // Every emission, including the one after an add, rename or delete, leaves edit mode and
        // clears the selection.
        viewModel.getTagLiveData().observe(this) { tags ->
            onTagListChanged(tags)
        }
        MethodTrace.exit(65541)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(65718)
        // When recovery handles this launch, super.onCreate is skipped. The flag is kept so
        // onDestroy can hand it back to AppRecoveryUtils.
        intercepted = AppRecoveryUtils.recoverAndFinish(this)
        if (intercepted) {
            MethodTrace.exit(65718)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(65718)
    }
    override fun onDestroy() {
        MethodTrace.enter(65722)
        // If restoreActivity reports that it handled the destroy, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, intercepted)) {
            MethodTrace.exit(65722)
            return
        }
        super.onDestroy()
        MethodTrace.exit(65722)
    }

    //region 选中标签
    private fun updateSelectMode(edit: Boolean, selectAll: Boolean) {
        // Sets both flags, rebuilds the selection, then redraws. Select-all adds only custom tags,
        // so built-in tags never enter selectedTags. If the LiveData has no value yet, the flags
        // still change but nothing is redrawn. Calling setData with the same list rebinds every
        // row in the new mode.
        MethodTrace.enter(65557)
        editMode = edit
        allSelected = selectAll
        val tags = viewModel.getTagLiveData().value
        if (tags != null) {
            selectedTags.clear()
            if (allSelected) {
                selectedTags.addAll(tags.filter { isCustomTagName(it.tagName) })
            }
            updateTitleBar()
            adapter.setData(tags)
        }
        MethodTrace.exit(65557)
    }

    private fun updateTitleBar() {
        // Redraws the title bar, footer and bottom button from editMode, allSelected, selectedTags
        // and the current list size. It must run after any change to those, as updateSelectMode
        // and toggleTagSelection do.
        MethodTrace.enter(65570)
        if (editMode) {
            binding.titleBar.run {
                updateDividerVisibility(View.GONE)
                updateLeftImage(-1, null)
                updateRightImage(-1, null)
                // Example: with three tags checked, the centre shows the selected-count string
                // formatted with 3.
                updateCenterText(getString(StringRes.cloud_space_tag_selected_count, selectedTags.size))
                val leftText =
                    getString(if (allSelected) StringRes.deselect_all else StringRes.select_all)
                // Tapping the left text stays in edit mode, flips allSelected and rebuilds the
                // whole selection.
                updateLeftText(leftText) {
                    MethodTrace.enter(65633)
                    updateSelectMode(true, !allSelected)
                    MethodTrace.exit(65633)
                }
                updateRightText(getString(StringRes.cancel)) {
                    MethodTrace.enter(65634)
                    updateSelectMode(false, false)
                    MethodTrace.exit(65634)
                }
            }

            // The footer is hidden in edit mode, so the sort screen can't be opened while tags are
            // checked.
            TPViewUtils.setVisibility(View.GONE, binding.footerLayout)

            binding.secondaryText.let {
                TPViewUtils.setText(it, StringRes.delete)
                TPViewUtils.setBackgroundResource(it, DrawableIds.delete_button_bg)
                // Delete stays disabled until at least one tag is checked.
                TPViewUtils.setEnabled(selectedTags.size > 0, it)
            }
            TPViewUtils.setVisibility(View.GONE, binding.primaryText)
        } else {
            binding.titleBar.run {
                updateDividerVisibility(View.VISIBLE)
                // Both texts are cleared because normal mode uses the back and edit images
                // instead.
                updateLeftText("")
                updateRightText("")
                updateCenterText(getString(StringRes.cloud_space_tag_manage))
                updateLeftImage(
                    DrawableIds.title_bar_back
                ) {
                    MethodTrace.enter(65637)
                    this@DalraNiaTagManageActivity.onBackPressed()
                    MethodTrace.exit(65637)
                }
                updateRightImage(DrawableIds.title_bar_edit) {
                    MethodTrace.enter(65640)
                    updateSelectMode(true, false)
                    MethodTrace.exit(65640)
                }
            }

            TPViewUtils.setVisibility(View.VISIBLE, binding.footerLayout)
            binding.secondaryText.let {
                TPViewUtils.setText(it, StringRes.cloud_space_tag_add)
                TPViewUtils.setBackgroundResource(it, DrawableIds.add_button_bg)
            }

            val size = viewModel.getTagLiveData().value?.size ?: 0
            // Example: if pageSize is 10, a list of 10 tags disables the add button and shows the
            // limit hint, while 9 tags keeps adding enabled.
            if (size < DalraNiaManager.pageSize) {
                TPViewUtils.setVisibility(View.GONE, binding.primaryText)
                TPViewUtils.setEnabled(true, binding.secondaryText)
            } else {
                TPViewUtils.setVisibility(View.VISIBLE, binding.primaryText)
                TPViewUtils.setEnabled(false, binding.secondaryText)
            }

            //有效标签
            TPViewUtils.setEnabled(size > 2, binding.titleBar.rightImage)
        }
        MethodTrace.exit(65570)
    }
    //endregion

    //region dialog
    private fun showDeleteTagsDialog(tagIds: ArrayList<Long>) {
        // Deletes only after confirmation. Button 2 is delete and button 1 is cancel; either press
        // dismisses the dialog, and only 2 calls deleteTags. The ids come from one row's sheet or
        // from the checked set.
        MethodTrace.enter(65590)
        val dialog = TipsDialog.newInstance(
            getString(StringRes.cloud_space_tag_delete_hint),
            null,
            false,
            false
        )
            .addButton(2, getString(CommonStrings.common_delete), ColorRes.delete_text_color)
            .addButton(1, getString(CommonStrings.common_cancel))
            .setOnClickListener { positive, dialog ->
                MethodTrace.enter(65674)
                dialog.dismiss()
                if (positive == 2) {
                    viewModel.deleteTags(tagIds)
                }
                MethodTrace.exit(65674)
            }
        dialog.showByManager(this, this.supportFragmentManager, "delete_tag_hint_dialog_tag", false)
        MethodTrace.exit(65590)
    }

    /**
     * Shared by add and rename: isEditing picks the title and decides whether the confirmed text
     * goes to renameTag or addTag. The existing names are handed to the dialog. A rename with no
     * editTagId still dismisses the dialog but sends nothing.
     */
    private fun showNamedTagDialog(
        isEditing: Boolean,
        editTagId: Long? = null,
        initialEditText: String = ""
    ) {
        MethodTrace.enter(65614)
        // Null names are dropped, and an empty list is passed while no tags have loaded.
        val tagNameList =
            viewModel.getTagLiveData().value?.mapNotNull { it.tagName } as ArrayList<String>?
                ?: arrayListOf()

        val dialog = CommonWithPicEditTextDialog.newInstanceWithCloudTags(
            getString(if (isEditing) StringRes.cloud_space_tag_rename else StringRes.cloud_space_tag_add),
            false,
            false,
            18,
            null,
            initialEditText,
            tagNameList,
        ).setOnConfirmClickListener { secondDialog ->
            MethodTrace.enter(65687)
            secondDialog.dismiss()
            val newTagName = secondDialog.editText.text
            if (isEditing) {
                editTagId?.let {
                    viewModel.renameTag(newTagName, it)
                }
            } else {
                viewModel.addTag(newTagName)
            }
            MethodTrace.exit(65687)
        }
        dialog.showByManager(this, this.supportFragmentManager, "named_tag_dialog_tag", false)
        MethodTrace.exit(65614)
    }

    /**
     * Bottom sheet for one tag, reached only from a normal-mode row tap. Each button dismisses the
     * sheet first. Rename reopens the name dialog prefilled with tagName, and delete sends a
     * one-item id list through the same confirmation as a bulk delete.
     */
    private fun showBottomOperationDialog(tagId: Long, tagName: String) {
        MethodTrace.enter(65584)
        val dialog = CustomLayoutDialog.init()
            .setLayoutId(LayoutRes.dialog_tag_bottom_operation)
            .setConvertViewHolder { vh, dialog ->
                MethodTrace.enter(65667)
                vh.setOnClickListener(IdRes.bottom_operation_rename) {
                    MethodTrace.enter(65647)
                    dialog.dismiss()
                    showNamedTagDialog(true, tagId, tagName)
                    MethodTrace.exit(65647)
                }

                vh.setOnClickListener(IdRes.bottom_operation_delete) {
                    MethodTrace.enter(65656)
                    dialog.dismiss()
                    showDeleteTagsDialog(arrayListOf(tagId))
                    MethodTrace.exit(65656)
                }

                vh.setOnClickListener(IdRes.bottom_operation_cancel) {
                    MethodTrace.enter(65657)
                    dialog.dismiss()
                    MethodTrace.exit(65657)
                }
                MethodTrace.exit(65667)
            }
            .setDimAmount(0.3f)
            .setShowBottom(true)
        dialog.showByManager(this, this.supportFragmentManager, "bottom_operation_dialog_tag", false)
        MethodTrace.exit(65584)
    }
    //endregion

    //region intercept
    private var intercepted: Boolean = false

    //endregion

    inner class TagAdapter(context: Context, layoutRes: Int) :
        BaseRecyclerAdapter<DalraNiaTagInfo>(context, layoutRes) {
        /**
         * Binds one row. Rows for built-in tags have both the row view and the checkbox disabled.
         * In edit mode a checkbox replaces the icon and shows membership in selectedTags; the top
         * divider is hidden only on the first row and the bottom divider shown only on the last.
         * In normal mode each row shows only its bottom divider, and the icon only for custom
         * tags.
         */
        override fun convert(holder: BaseRecyclerViewHolder?, position: Int) {
            MethodTrace.enter(65437)
            // Out-of-range positions bind nothing and leave the recycled view as it was.
            if (position < 0 || position >= items.size) {
                MethodTrace.exit(65437)
                return
            }
            val tagInfo = items[position] as DalraNiaTagInfo
            holder?.run {
                val dalraNiaTagManageActivity = this@DalraNiaTagManageActivity
                val checkBox = getView<CheckBox>(IdRes.cloud_space_tag_manage_item_tag_selector_cb)
                val labelName = getView<TextView>(IdRes.cloud_space_tag_manage_item_tag_name_tv)
                val labelCount = getView<TextView>(IdRes.cloud_space_tag_manage_item_tag_file_count_tv)
                val tagIcon = getView<ImageView>(IdRes.cloud_space_tag_manage_item_tag_name_iv)
                val dividerLowerMarginTopView = getView<View>(IdRes.cloud_space_tag_manage_item_top_divider_line)
                val dividerLowerMarginBottomView = getView<View>(IdRes.cloud_space_tag_manage_item_bottom_divider_line)

                // 内置标签不可点击
                val canClick =
                    dalraNiaTagManageActivity.isCustomTagName(tagInfo.tagName)
                TPViewUtils.setEnabled(canClick, holder.itemView, checkBox)

                // Read at bind time, so a mode change appears only after rows are rebound, which
                // updateSelectMode triggers via setData.
                val editMode = dalraNiaTagManageActivity.editMode
                if (editMode) {
                    TPViewUtils.setVisibility(
                        if (position == 0) View.GONE else View.VISIBLE,
                        dividerLowerMarginTopView
                    )

                    TPViewUtils.setVisibility(
                        if (position == itemCount - 1) View.VISIBLE else View.GONE,
                        dividerLowerMarginBottomView
                    )

                    TPViewUtils.setVisibility(View.VISIBLE, checkBox)
                    TPViewUtils.setVisibility(View.GONE, tagIcon)
                    checkBox.isChecked =
                        dalraNiaTagManageActivity.selectedTags.contains(tagInfo)
                } else {
                    TPViewUtils.setVisibility(View.GONE, dividerLowerMarginTopView)
                    TPViewUtils.setVisibility(View.VISIBLE, dividerLowerMarginBottomView)

                    TPViewUtils.setVisibility(View.GONE, checkBox)
                    TPViewUtils.setVisibility(if (canClick) View.VISIBLE else View.GONE, tagIcon)
                    // Cleared so a recycled view from edit mode keeps no stale check.
                    checkBox.isChecked = false
                }
                TPViewUtils.setText(labelName, tagInfo.tagName)
                TPViewUtils.setText(
                    labelCount,
                    dalraNiaTagManageActivity.getString(StringRes.cloud_space_tag_file_count, tagInfo.tagCount)
                )

                // The edit-mode branch reads the row at holder.adapterPosition, which the bound
                // check just below keeps within items.
                holder.itemView.setOnClickListener {
                    MethodTrace.enter(65463)
                    val adapterPosition = holder.adapterPosition
                    if (adapterPosition < 0 || adapterPosition >= items.size) {
                        MethodTrace.exit(65463)
                        return@setOnClickListener
                    }
                    // A tag without an id ignores taps in both modes.
                    val tagId = tagInfo.tagId ?: run {
                        MethodTrace.exit(65463)
                        return@setOnClickListener
                    }
                    if (dalraNiaTagManageActivity.editMode) {
                        toggleTagSelection(
                            holder.getView<CheckBox>(IdRes.cloud_space_tag_manage_item_tag_selector_cb),
                            items[holder.adapterPosition] as DalraNiaTagInfo
                        )
                        MethodTrace.exit(65463)
                        return@setOnClickListener
                    }
                    // A null name is passed to the sheet as empty text, which then prefills the
                    // rename dialog.
                    dalraNiaTagManageActivity.showBottomOperationDialog(
                        tagId,
                        tagInfo.tagName ?: ""
                    )
                    MethodTrace.exit(65463)
                }
            }
            MethodTrace.exit(65437)
        }

        /**
         * Stores the list sorted ascending by order. compareValues puts null orders before any
         * number, and a null list is passed through as it is.
         */
        override fun setData(data: List<DalraNiaTagInfo>?) {
            MethodTrace.enter(65441)
            super.setData(
                data?.sortedWith { o1, o2 ->
                    MethodTrace.enter(65386)
                    val result = compareValues((o1 as DalraNiaTagInfo).order, (o2 as DalraNiaTagInfo).order)
                    MethodTrace.exit(65386)
                    result
                }
            )
            MethodTrace.exit(65441)
        }

        /**
         * Flips one tag's membership and its checkbox. Removing any tag clears allSelected. Adding
         * a tag sets allSelected when the selection plus the two built-in tags equals the list
         * size. Example: with 6 tags listed, checking a fourth custom tag gives 4 + 2 == 6, so the
         * left text becomes deselect all. Only the title bar is redrawn; other rows keep their
         * binding.
         */
        private fun toggleTagSelection(checkBox: CheckBox, tag: DalraNiaTagInfo) {
            MethodTrace.enter(65449)
            val tagCount = viewModel.getTagLiveData().value?.size ?: 0
            val tagLabels = selectedTags
            if (tagLabels.contains(tag)) {
                tagLabels.remove(tag)
                checkBox.isChecked =
                    false
                allSelected =
                    false
            } else {
                tagLabels.add(tag)
                checkBox.isChecked = true
                allSelected = tagLabels.size + 2 == tagCount
            }
            updateTitleBar()
            MethodTrace.exit(65449)
        }

        /**
         * Inflates without attaching to the parent so that RecyclerView can add the view itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            MethodTrace.enter(65405)
            val holder = BaseRecyclerViewHolder(
                LayoutInflater.from(context).inflate(layoutRes, parent, false)
            )
            MethodTrace.exit(65405)
            return holder
        }
    }

    override fun createViewModel(): DalraNiaViewModel2 {
        MethodTrace.enter(65506)
        // Scoped to this activity, so the same instance is returned across configuration changes.
        val model = ViewModelProvider(this)[DalraNiaViewModel2::class.java]
        MethodTrace.exit(65506)
        return model
    }

    /**
     * A null name counts as custom because it equals neither built-in name.
     */
    private fun isCustomTagName(tagName: String?): Boolean {
        MethodTrace.enter(65623)
        val isCustom = tagName !=
                manualCollectTagName && tagName != autoCollectTagName
        MethodTrace.exit(65623)
        return isCustom
    }

    override fun createBinding(): ListTitleBinding {
        MethodTrace.enter(65503)
        val viewBinding = ListTitleBinding.inflate(
            layoutInflater
        )
        MethodTrace.exit(65503)
        return viewBinding
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(65520)
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request and result pair reloads the list; any other result is ignored.
        if (resultCode == 1 && requestCode == 2404) {
            viewModel.refreshTagList()
        }
        MethodTrace.exit(65520)
    }

    override fun onBackPressed() {
        MethodTrace.enter(65522)
        // Result 1 is set on every back exit, including the title bar's back icon, which routes
        // through here.
        setResult(1)
        super.onBackPressed()
        MethodTrace.exit(65522)
    }

    override fun onClick(v: View) {
        MethodTrace.enter(65534)
        TrackProxy.onViewClicked(v)
        // The footer opens the sort screen with the current list, or with an empty list if none
        // has loaded.
        if (v == binding.footerLayout) {
            // 跳转到CloudSpaceTagSortActivity
            DalraNiaTagSortActivity.start(
                this, viewModel.getTagLiveData().value ?: arrayListOf()
            )
        } else if (v == binding.secondaryText) {
            if (editMode) {
                // 二次确认
                showDeleteTagsDialog(ArrayList(selectedTags.mapNotNull { it.tagId }))
            } else {
                showNamedTagDialog(false)
            }
        }
        MethodTrace.exit(65534)
    }

    private fun onTagListChanged(tags: ArrayList<DalraNiaTagInfo>) {
        MethodTrace.enter(65628)
        // The emitted list isn't read here; updateSelectMode rereads the LiveData value, which the
        // observer has just received.
        updateSelectMode(
            edit = false,
            selectAll = false
        )
        MethodTrace.exit(65628)
    }

    companion object Launcher {
        /**
         * Opens this screen for a result under request code 2403. The caller gets result code 1
         * when the user leaves through back.
         */
        fun start(activity: Activity) {
            MethodTrace.enter(65473)
            val intent = Intent(activity, DalraNiaTagManageActivity::class.java)
            activity.startActivityForResult(intent, 2403)
            MethodTrace.exit(65473)
        }
    }
}
