/*
 * Lets the user rename each channel of the device being set up, with one editable row per channel
 * in a RecyclerView under a title bar. Binding a row splits the stored alias into a read-only
 * prefix and an editable name. Each edit stores the text in channelNames, keyed by the row's
 * adapter position, and re-evaluates the save button. Saving, from the title bar or the keyboard's
 * done key, checks every stored name into sanityResults, then either passes each name to
 * settingActivity.saveChannelName or marks the failing rows. Only rows the user has edited are in
 * channelNames, so only those are checked and saved.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.forEach
import androidx.core.util.valueIterator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.res.ColorRes
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.tool.sanitycheck.SanityCheckResult
import com.jaltatia.tool.sanitycheck.SanityCheckUtilImpl
import com.jaltatia.uifoundation.edittext.ClearEditText
import com.jaltatia.util.TPTransformUtils
import tracelog.MethodTrace
import ui.binding2.RecyclerTitleBinding2

class SettingDeviceChannelNameFragment : BaseModifyDeviceSettingInfoFragment<RecyclerTitleBinding2>() {

    init {
        MethodTrace.enter(100102)
    }

    /**
     * Holds edited names keyed by adapter position, which bindItem also uses as the channel ID. A
     * row appears here only after its text has changed at least once.
     */
    private val channelNames = SparseArray<String>()
    /**
     * Holds results from the last validateNames run under the same keys as channelNames, and is
     * cleared and refilled on each save attempt.
     */
    private val sanityResults = SparseArray<SanityCheckResult>()
    private var channelAdapter: ChannelNameAdapter? = null
    private var tipsTextView: TextView? = null

    init {
        MethodTrace.exit(100102)
    }


    private fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerTitleBinding2 {
        MethodTrace.enter(100104)
        val binding = RecyclerTitleBinding2.inflate(inflater, container, false)
        MethodTrace.exit(100104)
        return binding
    }

    /**
     * Read on each call rather than cached, both for the tips text and for every name checked in
     * validateNames.
     */
    private fun getMaxNameLength(): Int {
        MethodTrace.enter(100103)
        val max = deviceForSetting.getDevAliasMaxLength()
        MethodTrace.exit(100103)
        return max
    }

    private fun initView() {
        MethodTrace.enter(100106)
        // The left title text closes the whole hosting activity, not just this fragment.
        titleBar.updateLeftText(getString(StringRes.title_bar_left_text)) {
            MethodTrace.enter(100110)
            settingActivity.finish()
            MethodTrace.exit(100110)
        }
        titleBar.updateCenterText(getString(StringRes.channel_name_title))
        // Save starts greyed out with no click action, and it becomes usable only once
        // updateSaveButton sees edited names.
        titleBar.updateRightText(
            getString(StringRes.save),
            ContextCompat.getColor(requireContext(), ColorRes.save_disabled_text),
            null
        )
        titleBar.rightText.isClickable = false

        channelAdapter = ChannelNameAdapter()
        binding?.let {
            it.recyclerView.layoutManager = LinearLayoutManager(it.recyclerView.context)
            it.recyclerView.adapter = channelAdapter
        }

        // Looked up from the fragment's root view rather than the binding. If the layout lacks
        // this view, the reference stays null and the tips text is not set.
        tipsTextView = view?.findViewById(ViewIds.channel_name_length_tips_tv)
        // The format string gets the device's maximum alias length, so the tip shows the current
        // limit.
        tipsTextView?.text = getString(StringRes.channel_name_length_tips, getMaxNameLength())

        MethodTrace.exit(100106)
    }

    private fun updateSaveButton() {
        MethodTrace.enter(100108)
        // Covers only edited rows, so an untouched row never blocks saving.
        val nameList = channelNames.valueIterator().asSequence().toList()
        // Save stays disabled when nothing has been edited yet or when any edited row was cleared
        // to empty. For example, edits {0: "Door", 1: ""} keep it disabled until row 1 gets text.
        if(nameList.isEmpty() || nameList.any { it.isEmpty() }) {
            titleBar.updateRightText(
                getString(StringRes.save),
                ContextCompat.getColor(requireContext(), ColorRes.save_disabled_text),
                null
            )
        } else {
            // Passing a click lambda here is what makes save act, and length and content rules are
            // left to saveOrShowErrors.
            titleBar.updateRightText(
                getString(StringRes.save),
                ContextCompat.getColor(requireContext(), ColorRes.save_enabled_text)
            ) {
                MethodTrace.enter(100111)
                saveOrShowErrors()
                MethodTrace.exit(100111)
            }
        }
        MethodTrace.exit(100108)
    }

    private fun validateNames() {
        MethodTrace.enter(100109)

        // Clearing first drops results for keys no longer present, so only the current names are
        // judged.
        sanityResults.clear()
        channelNames.forEach { id, name ->
            val result = SanityCheckUtilImpl.sanityCheckDeviceName(name, getMaxNameLength())
            sanityResults.put(id, result)
        }

        MethodTrace.exit(100109)
    }

    private fun saveOrShowErrors() {
        MethodTrace.enter(100107)
        // The keyboard is closed before checking so the row errors can be seen.
        SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
        validateNames()

        val results = sanityResults.valueIterator().asSequence().toList()
        // Non-negative error codes count as passing. An empty result list also passes, and then
        // the save loop below has nothing to do.
        val allVaild = results.isEmpty() || results.all { it.errorCode >= 0 }

        if (allVaild) {
            // Each edited name is saved with its key as the channel ID, matching how bindItem
            // looked up the channel by position.
            channelNames.forEach { id, name ->
                settingActivity.saveChannelName(name, id)
            }

        } else {
            // Every row's result is applied, so rows that now pass also have their earlier error
            // cleared.
            sanityResults.forEach { position, result ->
                val child =
                    binding?.recyclerView?.layoutManager?.findViewByPosition(position) // 这里是获取position所处位置的View
                // findViewByPosition returns null for rows scrolled off screen or not laid out, so
                // those rows show no error until they are checked again while visible.
                if (child != null) {
                    val holder = binding?.recyclerView?.getChildViewHolder(child) // 获取holder
                    if (holder is ChannelNameViewHolder) {
                        channelAdapter?.showResult(holder, result)
                    }
                }
            }
        }

        MethodTrace.exit(100107)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(100105)
        super.onViewCreated(view, savedInstanceState)
        initView()
        MethodTrace.exit(100105)
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerTitleBinding2 {
        MethodTrace.enter(100112)
        val binding = createBinding(inflater, container)
        MethodTrace.exit(100112)
        return binding
    }

    /**
     * Inner so that rows can read deviceForSetting and write to the fragment's channelNames
     * directly.
     */
    private inner class ChannelNameAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            MethodTrace.enter(100100)
            val holder = createItemHolder(parent, viewType)
            MethodTrace.exit(100100)
            return holder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(100096)
            // Row count follows the size of the device's channel list, and each position is then
            // treated as a channel ID when binding.
            val channels = deviceForSetting.getChannelList()
            MethodTrace.exit(100096)
            return channels.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            MethodTrace.enter(100101)
            // The cast holds because createItemHolder is where onCreateViewHolder gets every
            // holder.
            with(holder as ChannelNameViewHolder) {
                bindItem(this, position)
            }
            MethodTrace.exit(100101)
        }


        private fun createItemHolder(parent: ViewGroup, viewType: Int): ChannelNameViewHolder {
            MethodTrace.enter(100094)
            val view = LayoutInflater
                .from(parent.context)
                .inflate(ResourceIds2.item_channel_name, parent, false)
            val holder = ChannelNameViewHolder(view)
            MethodTrace.exit(100094)
            return holder
        }

        private fun bindItem(holder: ChannelNameViewHolder, position: Int) {
            MethodTrace.enter(100095)
            // A missing channel bean gives an empty alias, which yields an empty prefix and an
            // empty name.
            val channelBean = deviceForSetting.getChannelBeanByID(position)
            val alias = channelBean?.getAlias() ?: ""
            // The alias is split at its last hyphen. "Lobby-Cam-Front" gives split 9, prefix
            // "Lobby-Cam" and name "Front". "Front" has no hyphen, so split is -1, the prefix is
            // empty and substring(0) keeps the whole alias as the name.
            val split = alias.lastIndexOf("-")
            val name = alias.substring(split + 1)

            holder.prefixView.text = if (split == -1) "" else alias.substring(0, split)

            val editText = holder.nameEditText
            // Detaching the old watcher before setText keeps a recycled row's loaded text from
            // being written into channelNames or changing the save button.
            holder.nameWatcher?.let { editText.removeTextChangedListener(it) }
            editText.setText(name)
            editText.setHint(StringRes.channel_name_hint)
            editText.setHintTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    ColorRes.hint_text
                )
            )
            // Puts the cursor at the end of the loaded text.
            editText.setSelection(TPTransformUtils.editableToString(editText.text).length)

            editText.setClearBtnDrawableVisible(false)
            editText.setOnFocusChangeListener { _, hasFocus ->
                MethodTrace.enter(100098)
                // The clear button shows only while the field has focus and holds at least one
                // character.
                editText.setClearBtnDrawableVisible(hasFocus && editText.length() >= 1)

                val colorRes = if (hasFocus) ColorRes.underline_focused else ColorRes.underline_normal
                holder.underlineView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        colorRes
                    )
                )
                MethodTrace.exit(100098)
            }

            // A new watcher is added each time the row is bound. The holder's earlier watcher is
            // removed before setText.
            editText.addTextChangedListener(object : TextWatcher {


                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                    MethodTrace.enter(100091)
                    MethodTrace.exit(100091)
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    MethodTrace.enter(100092)
                    MethodTrace.exit(100092)
                }

                override fun afterTextChanged(s: Editable) {
                    MethodTrace.enter(100093)
                    // adapterPosition is read when the text changes rather than captured at bind
                    // time, so a recycled holder writes under the row it currently shows.
                    channelNames.put(
                        holder.adapterPosition,
                        s.toString()
                    )
                    MethodTrace.enter(100114)
                    updateSaveButton()
                    MethodTrace.exit(100114)
                    MethodTrace.exit(100093)
                }

            }.also { holder.nameWatcher = it })

            //为键盘添加事件
            editText.setOnEditorActionListener { v, actionId, event ->
                MethodTrace.enter(100099)
                // Because && binds tighter than ||, this fires for any IME_ACTION_DONE. It fires
                // for IME_NULL only when a key-down event comes with it, as from a hardware Enter
                // key.
                if (event != null && event.action == KeyEvent.ACTION_DOWN &&
                    (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE)
                    || actionId == EditorInfo.IME_ACTION_DONE
                ) {
                    // The right text's clickable flag is read as whether save is enabled. When the
                    // flag is off, the keyboard is only closed.
                    if (titleBar.rightText.isClickable) {
                        MethodTrace.enter(100113)
                        saveOrShowErrors()
                        MethodTrace.exit(100113)
                    } else {
                        SoftKeyboardUtils.forceCloseSoftKeyboard(activity)
                    }
                    MethodTrace.exit(100099)
                    // Returning true consumes the action, so the editor skips its default done
                    // handling.
                    true
                } else {
                    MethodTrace.exit(100099)
                    false
                }

            }
            // Set on each bind so every row's keyboard offers a done key, which the listener above
            // handles.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE


            MethodTrace.exit(100095)
        }

        fun showResult(holder: ChannelNameViewHolder, result: SanityCheckResult) {
            MethodTrace.enter(100097)
            // Negative error codes are failures: the message shows under the row and the underline
            // turns to the error colour. Any other code hides the tip and resets the underline.
            if (result.errorCode < 0) {
                holder.tipsView.visibility = View.VISIBLE
                holder.tipsView.text = result.errorMsg
                holder.underlineView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.underline_error
                    )
                )
            } else {
                holder.tipsView.visibility = View.GONE
                holder.underlineView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        ColorRes.underline_normal
                    )
                )
            }
            MethodTrace.exit(100097)
        }
    }

    /**
     * Looks up its four child views once at creation. nameWatcher holds the watcher that bindItem
     * last attached, so the next bind can detach it.
     */
    private class ChannelNameViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            MethodTrace.enter(100090)
        }

        val prefixView: TextView = view.findViewById(ViewIds.channel_name_prefix_tv)
        val nameEditText: ClearEditText = view.findViewById(ViewIds.channel_name_edit_text)
        val tipsView: TextView = view.findViewById(ViewIds.channel_name_tips_tv)
        val underlineView: View = view.findViewById(ViewIds.underline)
        var nameWatcher: TextWatcher? = null

        init {
            MethodTrace.exit(100090)
        }
    }
}
