/*
 * Shows a right-side dialog with four type checkboxes built over a caller-supplied list of
 * DalraNiaFilterBean, and reports the chosen types through OnTypeSelectedListener. Each bean's
 * select flag is flipped in place by toggleType, while selectedTypes collects the checked
 * DalraNiaTypeBean values for the listener. The work runs in this order: onCreate clears
 * selectedTypes, createView inflates the binding, and onViewCreated labels the rows, wires the
 * clicks and calls restoreSelection to rebuild the checkbox images and selectedTypes from the
 * flags. setLayoutParams pins the window to the right edge at full height with a dimmed backdrop.
 */
package com.jaltatia.filelistplaybackimpl.dalrania

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import app.ui.binding6.FourItemBinding
import tracker.ClickTracker as TrackProxy

import com.jaltatia.filelistplaybackimpl.R
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaFilterBean
import com.jaltatia.filelistplaybackimpl.bean.DalraNiaTypeBean
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.uifoundation.dialog.BaseDialog
import com.jaltatia.util.TPViewUtils

import tracelog.MethodTrace

/**
 * 视频类型过滤的右侧弹框
 */
class DalraNiaTypePickerDialog(private val typeList: List<DalraNiaFilterBean>) : BaseDialog(), View.OnClickListener {

    companion object

    private var binding: FourItemBinding? = null
    /**
     * Rebuilt from the select flags in typeList when the view is created; this is what the
     * listener receives.
     */
    private var selectedTypes = mutableSetOf<DalraNiaTypeBean>()

    /**
     * Receives the dialog's own selectedTypes set rather than a copy, on both the clear and the
     * confirm actions.
     */
    var listener: OnTypeSelectedListener? = null

    fun interface OnTypeSelectedListener {
        fun onTypesConfirmed(selected: Set<DalraNiaTypeBean>)
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        MethodTrace.enter(66089)
        binding = FourItemBinding.inflate(inflater, container, false)
        val view = binding?.root
        MethodTrace.exit(66089)
        return view
    }

    override fun getCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun onClick(v: View) {
        MethodTrace.enter(66141)
        TrackProxy.onViewClick(v)
        when (v.id) {
            R.id.return_text -> {
                // 清空选择
                selectedTypes.clear()
                // Only selectedTypes is cleared; the select flags in typeList keep their values.
                listener?.onTypesConfirmed(selectedTypes)
                dismiss()
            }

            R.id.confirm_text -> {
                // 处理确定逻辑
                listener?.onTypesConfirmed(selectedTypes)
                dismiss()
            }

            R.id.type_item1 -> {
                // Each row id maps to one type key, and toggleType matches that key against
                // typeBean.type in typeList.
                toggleType("videoFromCloud")
            }

            R.id.type_item4 -> {
                toggleType("videoFromSD")
            }

            R.id.type_item2 -> {
                toggleType("videoFromHD")
            }

            R.id.type_item3 -> {
                toggleType("msgFromCloud")
            }
        }
        MethodTrace.exit(66141)
    }

    /**
     * Flips select on the shared DalraNiaFilterBean, so the change persists in the caller's list
     * after the dialog closes, even without confirming.
     */
    private fun toggleType(typeKey: String) {
        MethodTrace.enter(66172)
        // Every entry with a matching key is flipped, so duplicate entries would each toggle; a
        // key that is not in typeList does nothing.
        typeList.forEach {
            if(it.typeBean.type==typeKey){
                it.select=!it.select
                setTypeSelected(it.typeBean, it.select)
            }
        }
        MethodTrace.exit(66172)
    }

    private fun setTypeSelected(type: DalraNiaTypeBean, isSelected: Boolean) {
        MethodTrace.enter(66183)
        // Picks the checkbox for the key. An unknown key returns before selectedTypes is touched,
        // so such a type is never added here.
        val itemView = when (type.type) {
            "videoFromCloud" -> binding?.dalraNiaTypePickerCloudLayout?.checkBox
            "videoFromSD"  -> binding?.dalraNiaTypePickerSdLayout?.checkBox
            "videoFromHD" -> binding?.dalraNiaTypePickerHdLayout?.checkBox
            "msgFromCloud" -> binding?.dalraNiaTypePickerMessageLayout?.checkBox
            else -> {
                MethodTrace.exit(66183)
                return
            }
        }
        if (isSelected) {
            itemView?.setImageResource(R.drawable.checkbox_checked)
            selectedTypes.add(type)
        } else {
            itemView?.setImageResource(R.drawable.checkbox_normal)
            // Removes every element equal to type; how equality works depends on
            // DalraNiaTypeBean.
            val iterator = selectedTypes.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == type) {
                    iterator.remove()
                }
            }
        }
        MethodTrace.exit(66183)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(66104)
        super.onViewCreated(view, savedInstanceState)
        // 初始化状态
        binding?.apply {
            // Labels are chosen by each row's root id, the same ids onClick uses. A root with any
            // other id keeps its default title but still gets the checkbox images.
            arrayListOf(dalraNiaTypePickerCloudLayout,dalraNiaTypePickerSdLayout,dalraNiaTypePickerHdLayout,dalraNiaTypePickerMessageLayout).let { items ->
                items.forEach { item ->
                    when (item.root.id) {
                        R.id.type_item1 -> {
                            TPViewUtils.setText(item.titleText, R.string.dropdown_filter_item_1)
                        }
                        R.id.type_item4 -> {
                            TPViewUtils.setText(item.titleText, R.string.sdcard_record)
                        }
                        R.id.type_item2 -> {
                            TPViewUtils.setText(item.titleText, R.string.hd_storage)
                        }
                        R.id.type_item3 -> {
                            TPViewUtils.setText(item.titleText, R.string.dropdown_filter_item_2)
                        }
                    }
                    // 添加通用样式设置
                    item.checkBox.setSrc(R.drawable.checkbox_normal, R.drawable.checkbox_checked, R.drawable.checkbox_normal)
                }
            }

            TPViewUtils.setOnClickListenerTo(this@DalraNiaTypePickerDialog,
                subtitleText, titleText,
                dalraNiaTypePickerCloudLayout.root,dalraNiaTypePickerSdLayout.root,
                dalraNiaTypePickerHdLayout.root,dalraNiaTypePickerMessageLayout.root)
        }

        // 恢复之前保存的选择
        restoreSelection()
        MethodTrace.exit(66104)
    }

    // 恢复选择状态
    private fun restoreSelection() {
        MethodTrace.enter(66191)
        typeList.forEach {
            // Only selected entries are applied; unselected rows keep the normal image set just
            // before.
            if (it.select){
                setTypeSelected(it.typeBean,true)
            }
        }
        MethodTrace.exit(66191)
    }

    override fun setLayoutParams(dialog: Dialog?) {
        MethodTrace.enter(66122)
        dialog?.window?.apply {
            setGravity(Gravity.RIGHT)
            attributes.apply {
                dimAmount = 0.4f
                // The width is the first value from getScreenSize minus the margin, truncated to
                // Int: 1080 minus 120.5 gives 959. With no attached activity the width is 0.
                width = activity?.let {
                    (TPScreenUtils.getScreenSize(it)[0] - resources.getDimension(R.dimen.cloud_space_type_picker_margin)).toInt()
                } ?: 0//添加间隔
                height = WindowManager.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.RightDialogAnimation
            }
            decorView.setPadding(0, 0, 0, 0)
            // Reassigning attributes pushes the edited parameters back to the window so that they
            // take effect.
            attributes = attributes
            setBackgroundDrawable(ColorDrawable(0))
        }
        MethodTrace.exit(66122)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(66086)
        super.onCreate(savedInstanceState)
        // Runs before the view exists, so restoreSelection rebuilds the set only from the flags in
        // typeList.
        selectedTypes.clear()
        MethodTrace.exit(66086)
    }

    override fun onDestroyView() {
        MethodTrace.enter(66145)
        super.onDestroyView()
        // After this, the safe calls on binding yield null, so setTypeSelected still updates
        // selectedTypes but changes no images.
        binding = null
        MethodTrace.exit(66145)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        MethodTrace.enter(66197)
        // Each of these lifecycle hooks reports to ClickTracker before calling super.
        TrackProxy.onFragmentHiddenChanged(this, hidden)
        super.onHiddenChanged(hidden)
        MethodTrace.exit(66197)
    }

    override fun onPause() {
        MethodTrace.enter(66196)
        TrackProxy.onFragmentPause(this)
        super.onPause()
        MethodTrace.exit(66196)
    }

    override fun onResume() {
        MethodTrace.enter(66194)
        TrackProxy.onFragmentResume(this)
        super.onResume()
        MethodTrace.exit(66194)
    }
}
