/*
 * Shows a vertical list of permission rows built from two parallel string-array resources, each
 * row having a title, a right-hand granted or not-granted text and a subtitle whose tail is a
 * clickable link. onCreateView fills the shared beans list through initData, then initViews
 * attaches a PermissionAdapter that reads that same list. A row tap calls
 * onJumpToNotificationSettingClicked for position 6 and onJumpToSystemSettingClicked for every
 * other position, while a tap on the subtitle link opens a statement page chosen by position. Each
 * onMyResume sends a payload change to all rows, so only the right-hand text is recomputed through
 * checkPermission.
 */
package com.jaltatia.tpmineimplmodule.tool

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.uifoundation.view.SettingItemView

import app.binding4.RecyclerListBinding
import databinding.SettingItemBinding
import res.ArrayIds
import app.resid.ColorIds
import app.res2.StringIds

import tracelog.MethodTrace

class MineToolPermissionListFragment : CommonBaseFragment<ViewBinding>() {
    /**
     * One list row; title and subTitle come from the same index of the title and subtitle arrays.
     */
    data class PermissionBean(val title: String, val subTitle: String) {
        init {
            MethodTrace.enter(24532)
            MethodTrace.exit(24532)
        }
    }
    /**
     * Row count and content come from the fragment's beans list, so beans must be filled before
     * the adapter is attached. Row positions also act as keys for openPermissionStatement and
     * checkPermission, so they must follow the order of the title array.
     */
    inner class PermissionAdapter(val context: Context) :
        RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {
        init {
            MethodTrace.enter(24606)
            MethodTrace.exit(24606)
        }

        inner class PermissionViewHolder(binding: SettingItemBinding) : RecyclerView.ViewHolder(
            binding.root
        ) {
            val settingItem: SettingItemView = binding.permissionSettingItem
            val subtitleView: TextView = binding.permissionSettingSubtitleTv
            init {
                MethodTrace.enter(24583)
                MethodTrace.exit(24583)
            }
        }


        override fun getItemCount(): Int {
            MethodTrace.enter(24607)
            val size = beans.size
            MethodTrace.exit(24607)
            return size
        }
        /**
         * The row is inflated without attaching it to the parent because RecyclerView attaches the
         * view itself.
         */
        fun createItemViewHolder(viewGroup: ViewGroup, viewType: Int): PermissionViewHolder {
            MethodTrace.enter(24623)
            val binding = SettingItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            val vh = PermissionViewHolder(binding)
            MethodTrace.exit(24623)
            return vh
        }

        /**
         * Full bind: the title is set with a not-granted right text as its initial state, click
         * handling is wired and the linked subtitle is built. The real granted state is written
         * afterwards by bindItemWithPayloads.
         */
        fun bindItem(holder: PermissionViewHolder, position: Int) {
            MethodTrace.enter(24647)
            val bean = beans[position]
            holder.settingItem.apply {
                setNextIvVisibility(true)
                setSingleLineWithRightTextStyle(bean.title,getString(StringIds.permissionNotGranted),ContextCompat.getColor(context,ColorIds.rightTextColor))
                setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                    override fun onItemSwitchClicked(itemView: SettingItemView?) {

                    }

                    override fun onItemViewClicked(itemView: SettingItemView?) {
                        MethodTrace.enter(24589)
                        // adapterPosition is read when the click happens, not at bind time, so the
                        // branch follows the row's current place. Position 6 is the notification
                        // row, the same case 6 that checkPermission tests.
                        if (holder.adapterPosition == 6) {
                            onJumpToNotificationSettingClicked()
                        } else {
                            onJumpToSystemSettingClicked()
                        }
                        MethodTrace.exit(24589)
                    }

                })
            }

            var subTitle = holder.subtitleView
            // The link and colour cover character 4 up to the end of the subtitle. For example, a
            // 20-character subtitle gets characters 4 to 19 linked and leaves the first four
            // plain. Each subtitle must be at least 4 characters long, because setSpan rejects a
            // start that lies past the end.
            val start = 4
            val end = bean.subTitle.length
            val subTitleString = SpannableString(bean.subTitle)
            subTitleString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    MethodTrace.enter(24600)
                    openPermissionStatement(holder.adapterPosition)
                    MethodTrace.exit(24600)
                }

                // Removes the underline that ClickableSpan draws by default; the link colour comes
                // from the separate ForegroundColorSpan below.
                override fun updateDrawState(ds: TextPaint) {
                    MethodTrace.enter(24602)
                    ds.isUnderlineText = false
                    MethodTrace.exit(24602)
                }

            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            subTitleString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        subTitle.context,
                        ColorIds.linkColor
                    )
                ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan.
            subTitle.movementMethod = LinkMovementMethod.getInstance()
            subTitle.text = subTitleString
            MethodTrace.exit(24647)
        }

        /**
         * An empty payload list means a full bind. With the "item_change" payload sent by
         * onMyResume, only the right-hand text is refreshed, and the existing listeners and
         * subtitle are kept. In both cases the granted state is recomputed for the position.
         */
        fun bindItemWithPayloads(
            holder: PermissionViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            MethodTrace.enter(24659)
            val itemIndex = position
            if (payloads.isEmpty()) {
                bindItem(holder, itemIndex)
            }
            holder.settingItem.updateRightTv(if (checkPermission(position)) getString(StringIds.permissionGranted) else getString(StringIds.permissionNotGranted))
            MethodTrace.exit(24659)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PermissionViewHolder {
            MethodTrace.enter(24663)
            val holder = createItemViewHolder(parent, viewType)
            MethodTrace.exit(24663)
            return holder

        }

        override fun onBindViewHolder(
            holder: PermissionViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            MethodTrace.enter(24669)
            bindItemWithPayloads(holder, position, payloads)
            MethodTrace.exit(24669)
        }

        /**
         * RecyclerView calls the three-argument overload above, so this one runs only if it is
         * called directly; in that case the right text keeps its not-granted default.
         */
        override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
            MethodTrace.enter(24664)
            bindItem(holder, position)
            MethodTrace.exit(24664)
        }

    }

    /**
     * Kept so onMyResume can refresh the rows; it stays null until initViews runs.
     */
    private var adapter : PermissionAdapter? = null
    /**
     * Written by initData and read by the adapter. It is cleared before each fill, so creating the
     * view again does not duplicate rows.
     */
    private val beans : MutableList<PermissionBean> = arrayListOf()

    fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding {
        MethodTrace.enter(24700)
        val binding = RecyclerListBinding.inflate(inflater, container, false)
        MethodTrace.exit(24700)
        return binding
    }

    /**
     * Returns a RecyclerListBinding, which initViews later casts binding back to.
     */
    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        MethodTrace.enter(24820)
        val binding = createBinding(inflater, container)
        MethodTrace.exit(24820)
        return binding
    }

    /**
     * If binding is null or its recyclerView is null, no adapter is set. The title text is updated
     * only when the host is a MineToolManagerActivity.
     */
    private fun initViews(rootView: View) {
        MethodTrace.enter(24748)
        (binding as RecyclerListBinding?)?.let { binding ->
            binding.recyclerView?.apply {
                layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
                adapter = PermissionAdapter(rootView.context).also { this@MineToolPermissionListFragment.adapter = it }
            }
        }

        (activity as? MineToolManagerActivity)?.titleBar?.updateCenterText(getString(StringIds.permissionSettingTitle))
        MethodTrace.exit(24748)

    }


    private fun initData() {
        MethodTrace.enter(24729)
        beans.clear()
        // The subtitle array must be at least as long as the title array, because each title looks
        // up its subtitle by the same index.
        val permissionTitles = resources.getStringArray(ArrayIds.permissionListTitle)
        val permissionSubTitles = resources.getStringArray(ArrayIds.permissionListSubtitle)
        // Index 8 is added only on API 31 or above. This matches case 8 in checkPermission, whose
        // Bluetooth scan and connect permissions exist only from that level.
        permissionTitles.forEachIndexed { index, title ->
            //过滤Android 12以下的权限
            if (index != 8 || Build.VERSION.SDK_INT >= 31) {
                beans.add(
                    PermissionBean(
                        title,
                        permissionSubTitles[index]
                    )
                )
            }
        }
        MethodTrace.exit(24729)
    }

    /**
     * Maps a row position to a bundled asset page and starts PermissionStatementActivity with it.
     * This happens only when the host is a MineToolManagerActivity; positions outside 0 to 8 fall
     * to the else branch.
     */
    private fun openPermissionStatement(pos: Int) {
        MethodTrace.enter(24807)
        val url = when (pos) {
            0 -> {
                "file:///android_asset/permission/storage.html"
            }
            1 -> {
                "file:///android_asset/permission/location.html"
            }
            2 -> {
                "file:///android_asset/permission/mobileInfo.html"
            }
            3 -> {
                "file:///android_asset/permission/camera.html"
            }
            4 -> {
                "file:///android_asset/permission/microphone.html"
            }
            5 -> {
                "file:///android_asset/permission/contacts.html"
            }
            6 -> {
                "file:///android_asset/permission/inform.html"
            }
            7 -> {
                "file:///android_asset/permission/shortcut.html"
            }
            8 -> {
                "file:///android_asset/permission/bluetooth.html"
            }
            else -> ""
        }
        (activity as? MineToolManagerActivity)?.let {
            PermissionStatementActivity.start(it,url)
        }
        MethodTrace.exit(24807)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        MethodTrace.enter(24705)
        // When the base class returns no view, the trace exit is still recorded and null is
        // returned, which skips data and view setup.
        val rootView = super.onCreateView(inflater, container, savedInstanceState) ?: return null.also {
            MethodTrace.exit(24705)
        }
        // initData runs before initViews so beans is already filled when the adapter is attached
        // and first asked for its count.
        initData()
        initViews(rootView)
        return rootView.also {
            MethodTrace.exit(24705)
        }
    }

    /**
     * Maps a row position to its grant check. Position 7 and any unknown position report not
     * granted.
     */
    private fun checkPermission(pos: Int): Boolean {
        MethodTrace.enter(24786)
        val checkSuccess = when (pos) {
            0 -> { // 存储
                hasPermissions(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
            1 -> { // 位置
                hasPermissions(this,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
            2 -> { // 手机信息
                hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
            }
            3 -> { // 相机
                hasPermissions(this, Manifest.permission.CAMERA)
            }
            4 -> { // 麦克风
                hasPermissions(this, Manifest.permission.RECORD_AUDIO)
            }
            5 -> {// 联系人
                hasPermissions(this, Manifest.permission.READ_CONTACTS)
            }
            6 -> {// 通知
                // Notifications are checked as a system toggle, not as a runtime permission. With
                // no attached context the comparison with true yields false.
                context?.let {
                    NotificationManagerCompat.from(it).areNotificationsEnabled()
                } == true
            }
            8 ->{
                // Bluetooth scan and connect permissions exist only from API 31 (S), so earlier
                // versions report false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    hasPermissions(this,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                } else {
                    false
                }
            }
            else -> {
                false
            }
        }
        MethodTrace.exit(24786)
        return checkSuccess
    }

    override fun onMyResume() {
        MethodTrace.enter(24755)
        // The payload makes RecyclerView call bindItemWithPayloads with a non-empty list, so
        // coming back from settings only refreshes each row's granted text. Before initViews the
        // adapter is null and this call does nothing.
        adapter?.notifyItemRangeChanged(0,adapter?.itemCount?:0,"item_change")
        MethodTrace.exit(24755)
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): MineToolPermissionListFragment {
            MethodTrace.enter(24524)
            val fragment = MineToolPermissionListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            MethodTrace.exit(24524)
            return fragment
        }

        init {
            MethodTrace.enter(24835)
            MethodTrace.exit(24835)
        }
    }
}
