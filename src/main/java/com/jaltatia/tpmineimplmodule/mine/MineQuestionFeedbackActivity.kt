/*
 * Shows a feedback page with a horizontal row of device types above a vertical list of feedback
 * questions for the selected type. Both inner adapters read and write the activity's
 * selectedDeviceType. Tapping a type stores it, repaints only the type labels through a payload
 * update, and swaps the question list in place. Tapping a question opens
 * MineQuestionFeedbackDetailActivity with that type, the question label and its questionArrResId.
 * All view setup runs only when AppRecoveryUtils.recoverAndFinish returns false in onCreate.
 */
package com.jaltatia.tpmineimplmodule.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpmineimplmodule.bean.FeedbackQuestionBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import app.binding4.ImageTextBinding
import app.binding4.SingleTextBinding
import app.binding4.TwoListBinding
import app.mine.MineManagerImpl
import app.devicehelper.AppRecoveryUtils
import app.resid.ColorIds
import app.res2.StringIds

/**
 * 问题反馈页面
 */
class MineQuestionFeedbackActivity : CommonBaseActivity<TwoListBinding>() {
    /**
     * Feeds the device-type row. Each entry is an int code that MineManagerImpl.getDeviceTypeBean
     * turns into an icon and name, and the highlighted entry is the one equal to
     * selectedDeviceType.
     */
    private inner class DeviceTypeAdapter(
        val deviceTypeList: List<Int>
    ) : RecyclerView.Adapter<DeviceTypeAdapter.DeviceTypeViewHolder>() {
        inner class DeviceTypeViewHolder(binding: ImageTextBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val iconView: ImageView = binding.imageView
            val nameView: TextView = binding.titleView
        }

        /**
         * Uses the theme color only when this item's type equals selectedDeviceType and the
         * default text color otherwise, resolving the id against the activity context.
         */
        private fun updateItemTextColor(type: Int, nameView: TextView) {
            val color = if (selectedDeviceType == type) {
                ColorIds.themeColor
            } else {
                ColorIds.defaultTextColor
            }
            TPViewUtils.setTextColor(nameView, ContextCompat.getColor(this@MineQuestionFeedbackActivity, color))
        }

        /**
         * Does a full bind of the icon, name, color and click handler for the type at this
         * position. The guard skips binding when the position is past the end of the list.
         */
        private fun bindItem(holder: DeviceTypeViewHolder, position: Int) {
            if (position >= itemCount) return
            val type = deviceTypeList[position]
            val typeBean = MineManagerImpl.getDeviceTypeBean(type)
            TPViewUtils.setImageDrawable(holder.iconView, ContextCompat.getDrawable(this@MineQuestionFeedbackActivity, typeBean.drawableResId))
            TPViewUtils.setText(holder.nameView, getString(typeBean.nameResId))
            updateItemTextColor(type, holder.nameView)
            TPViewUtils.setOnClickListenerTo(View.OnClickListener {
                // The new selection must be stored before the refresh below, because
                // updateItemTextColor and the question lookup both read selectedDeviceType.
                selectedDeviceType = type
                // 仅刷新文字颜色
                notifyItemRangeChanged(0, itemCount, 0)
                // The question adapter is reached through the binding and refreshed only when it
                // is a QuestionAdapter. If secondList has no adapter, nothing happens.
                binding.secondList.adapter?.run {
                    if (this is QuestionAdapter) {
                        updateQuestionList(MineManagerImpl.getFeedbackQuestions(selectedDeviceType))
                    }
                }
            }, holder.itemView)
        }

        /**
         * With empty payloads, the RecyclerView default forwards to the two-argument
         * onBindViewHolder and so to bindItem. Any payload only updates the label color.
         */
        private fun bindItemWithPayload(
            holder: DeviceTypeViewHolder,
            position: Int,
            payloads: List<Any>
        ) {
            if (position >= itemCount) return
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                updateItemTextColor(deviceTypeList[position], holder.nameView)
            }
        }

        private fun createItemViewHolder(parent: ViewGroup, viewType: Int): DeviceTypeViewHolder {
            val binding = ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DeviceTypeViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return deviceTypeList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DeviceTypeViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: DeviceTypeViewHolder, position: Int) {
            bindItem(holder, position)
        }

        override fun onBindViewHolder(
            holder: DeviceTypeViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            bindItemWithPayload(holder, position, payloads)
        }
    }

    /**
     * Owns the mutable list passed in and replaces its contents in place on each type change.
     */
    @SuppressLint("NotifyDataSetChanged")
    private inner class QuestionAdapter(val questionList: MutableList<FeedbackQuestionBean>) : RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder>() {
        inner class QuestionViewHolder(binding: SingleTextBinding) :
            RecyclerView.ViewHolder(binding.root) {
            val textView: TextView = binding.textView
        }

        private fun bindItem(holder: QuestionViewHolder, position: Int) {
            if (position >= itemCount) return
            val question = questionList[position]
            TPViewUtils.setText(holder.textView, question.label)
            // selectedDeviceType is read when the row is tapped, not when it is bound, so the
            // launch uses the type selected at tap time.
            TPViewUtils.setOnClickListenerTo(View.OnClickListener {
                MineQuestionFeedbackDetailActivity.launch(
                    this@MineQuestionFeedbackActivity,
                    selectedDeviceType,
                    question.label,
                    question.questionArrResId
                )
            }, holder.itemView)
        }

        private fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): QuestionViewHolder {
            val binding = SingleTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return QuestionViewHolder(binding)
        }

        /**
         * Clears and refills the same list object, then redraws every row. An empty new list
         * leaves the RecyclerView empty.
         */
        fun updateQuestionList(newQuestionList: List<FeedbackQuestionBean>) {
            questionList.clear()
            questionList.addAll(newQuestionList)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return questionList.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): QuestionViewHolder {
            return createItemViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(
            holder: QuestionViewHolder,
            position: Int
        ) {
            bindItem(holder, position)
        }
    }

    /**
     * -1 highlights the first entry of the type row, whose first code is -1. It is also the type
     * used to load the initial questions in setupQuestionList.
     */
    private var selectedDeviceType = -1
    private var isRedirected: Boolean = false

    companion object {
        val TAG: String = MineQuestionFeedbackActivity::class.java.simpleName

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, MineQuestionFeedbackActivity::class.java))
        }
    }

    override fun createBinding(): TwoListBinding {
        return inflateBinding()
    }

    override fun initView() { }

    private fun setupDeviceTypeList() {
        val deviceTypeRv = binding.firstList
        deviceTypeRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // The order of these codes is the on-screen order of the type row.
        val deviceTypeAdapter = DeviceTypeAdapter(listOf(-1, 0, 12, 7, 9, 13))
        deviceTypeRv.adapter = deviceTypeAdapter
    }

    private fun setupQuestionList() {
        val questionRv = binding.secondList
        questionRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Uses the same initial selectedDeviceType as the type row, so the first questions shown
        // match the highlighted type.
        val questionAdapter = QuestionAdapter(MineManagerImpl.getFeedbackQuestions(selectedDeviceType))
        questionRv.adapter = questionAdapter
    }

    private fun initTitleBar() {
        binding.titleBar.let { bar ->
            bar.updateLeftImage {
                finish()
            }
            bar.updateCenterText(
                getString(StringIds.questionFeedbackTitle)
            )
        }
    }

    private fun initViews() {
        initTitleBar()
        setupDeviceTypeList()
        setupQuestionList()
    }

    private fun inflateBinding(): TwoListBinding {
        return TwoListBinding.inflate(layoutInflater)
    }

    /**
     * Only request code 1108 together with result code 1 shows the result tip. Every other result
     * goes only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1108
            && resultCode == 1) {
            showTipsDialog()
        }
    }

    /**
     * Shows the feedback-result tip with one theme-colored button whose click only dismisses it.
     * TAG serves as the fragment tag.
     */
    private fun showTipsDialog() {
        TipsDialog.newInstance(
            getString(StringIds.feedbackResultTip),
            null,
            false,
            false
        )
            .addButton(2,
                getString(StringIds.tipsDialogButton),
                ColorIds.themeColor)
            .setOnClickListener { _, tipsDialog ->
                tipsDialog.dismiss()
            }
            .show(supportFragmentManager, TAG)
    }

    /**
     * recoverAndFinish runs before super.onCreate. When it returns true, the method returns at
     * once and skips super.onCreate, setContentView and initViews. The flag is kept for onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        isRedirected = AppRecoveryUtils.recoverAndFinish(this)
        if (isRedirected) {
            return
        }
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        initViews()
    }

    override fun onDestroy() {
        // When restoreActivity returns true for the stored flag, super.onDestroy is not called.
        if (AppRecoveryUtils.restoreActivity(this, isRedirected)) {
            return
        }
        super.onDestroy()
    }
}
