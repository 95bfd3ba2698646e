/*
 * Lists the app's permission categories. Each row shows a title, a go-to-settings action and a
 * subtitle whose tail opens a local HTML statement. Titles and subtitles come from two parallel
 * string arrays, which are copied into permissionList in onCreateView before the RecyclerView
 * adapter is created and reads it. The row index is the shared key: the same position selects the
 * statement asset in openStatement and the check in isPermissionGranted. On each onMyResume every
 * row is rebound with a payload, so only the right-hand text is refreshed to show whether that
 * permission is now granted.
 */
package com.jaltatia.superapp.ui.main.tool

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_CONTACTS
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.fragment.base.CommonBaseFragment
import com.jaltatia.tplibcomm.ui.view.SettingItemView
import w9.MineToolRegisterViewIds
import permissions.PermissionUtils

class MineToolPermissionListFragment: CommonBaseFragment() {

    /**
     * Filled only by initData. Its order defines the row index used by every index-based lookup
     * below.
     */
    private val permissionList = mutableListOf<PermissionBean>()

    /**
     * Assigned in initView, so onCreateView must have run before onMyResume or the lateinit access
     * throws.
     */
    private lateinit var permissionItemAdapter: PermissionAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_permission_list, container, false)
        // Data is loaded before initView so the adapter sees a filled list from its first layout.
        initData()
        initView(view)
        return view
    }

    private fun initData() {
        // Clearing stops rows from doubling when the view is recreated and onCreateView runs again
        // on the same fragment instance.
        permissionList.clear()
        val permissionTitles = resources.getStringArray(R.array.permission_list_title)
        val permissionGuides = resources.getStringArray(R.array.permission_list_subtitle)
        // Pairs entries by index, so the subtitle array must be at least as long as the title
        // array. Extra subtitles are ignored.
        permissionTitles.forEachIndexed { index, title ->
            permissionList += PermissionBean(title, permissionGuides[index])
        }
    }

    /**
     * The cast at the end requires the host activity to be MineToolManagerActivity; any other host
     * throws ClassCastException.
     */
    private fun initView(view: View) {
        view.findViewById<RecyclerView>(MineToolRegisterViewIds.permission_list_rv).apply {
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            permissionItemAdapter = PermissionAdapter(view.context)
            adapter = permissionItemAdapter
        }
        (activity as MineToolManagerActivity).titleBar.updateCenterText(getString(R.string.permission_name))
    }

    /**
     * Maps a row index to a bundled HTML statement, using the same order as the string arrays and
     * isPermissionGranted. Any index outside 0 to 5 passes an empty string on to
     * PermissionStatementActivity.
     */
    private fun openStatement(index: Int) {
        val uri = when (index) {
            0 -> "file:///android_asset/permission/storage.html"
            1 -> "file:///android_asset/permission/location.html"
            2 -> "file:///android_asset/permission/mobileInfo.html"
            3 -> "file:///android_asset/permission/camera.html"
            4 -> "file:///android_asset/permission/microphone.html"
            5 -> "file:///android_asset/permission/contacts.html"
            else -> ""
        }
        PermissionStatementActivity.Companion.start(activity as MineToolManagerActivity, uri)
    }

    /**
     * Uses the same index order as openStatement; rows past index 5 always report not granted.
     */
    private fun isPermissionGranted(index: Int): Boolean {
        return when (index) {
            0 -> PermissionUtils.hasPermissions(
                this@MineToolPermissionListFragment,
                WRITE_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE
            )
            1 -> PermissionUtils.hasPermissions(
                this@MineToolPermissionListFragment,
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            )
            2 -> PermissionUtils.hasPermissions(this@MineToolPermissionListFragment, READ_PHONE_STATE)
            3 -> PermissionUtils.hasPermissions(this@MineToolPermissionListFragment, CAMERA)
            4 -> PermissionUtils.hasPermissions(this@MineToolPermissionListFragment, RECORD_AUDIO)
            5 -> PermissionUtils.hasPermissions(this@MineToolPermissionListFragment, READ_CONTACTS)
            else -> false
        }
    }

    /**
     * Declared inner so it can read the fragment's permissionList and call openStatement,
     * isPermissionGranted and getString directly.
     */
    private inner class PermissionAdapter(private val context: Context) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

        inner class PermissionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PermissionViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.listitem_permission_setting_item, parent, false)
            return PermissionViewHolder(itemView)
        }

        override fun getItemCount() = permissionList.size

        /**
         * The full bind wires texts and listeners. The granted state is filled in by the
         * three-argument overload, which always runs after this one.
         */
        override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
            val permissionBean = permissionList[position]
            holder.itemView.apply {
                findViewById<SettingItemView>(MineToolRegisterViewIds.permission_setting_item_view).apply {
                    setNextIconVisible(true)
                    // The right text starts as the go-to-settings label in black_80; the payload
                    // bind may replace it with the open label.
                    setSingleLineWithRightTextStyle(permissionBean.title, getString(R.string.permission_go_setting), ContextCompat.getColor(context, R.color.black_80))
                    setOnItemViewClickListener(object : SettingItemView.OnItemViewClickListener {
                        // Switch clicks do nothing; only a tap on the row itself triggers the
                        // settings jump handler.
                        override fun onSwitchClicked(view: SettingItemView?) {
                        }

                        override fun onItemViewClicked(view: SettingItemView?) {
                            onJumpToSystemSettingClicked()
                        }

                    })
                }

                findViewById<TextView>(MineToolRegisterViewIds.permission_statement_tv).apply text@ {
                    // The first four characters of each subtitle stay plain, and both spans cover
                    // index 4 to the end. For example, a 20-character subtitle gets them on
                    // characters 4 to 19. A subtitle shorter than four characters makes setSpan
                    // throw.
                    val statementPrefixLength = 4
                    val statementEndLength = permissionBean.subTitle.length
                    val statementText = SpannableString(permissionBean.subTitle).apply {
                        setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The position is captured at bind time; the list order does not
                                // change after initData, so it still matches this row.
                                openStatement(position)
                            }

                            // Not calling super keeps ClickableSpan from applying its link colour
                            // and underline, so the colour comes from the ForegroundColorSpan
                            // below instead.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }, statementPrefixLength, statementEndLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        setSpan(ForegroundColorSpan(ContextCompat.getColor(this@text.context, R.color.theme_highlight_on_bright_bg)),
                            statementPrefixLength,
                            statementEndLength,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Without LinkMovementMethod the TextView would not route taps to the
                    // ClickableSpan.
                    movementMethod = LinkMovementMethod.getInstance()
                    text = statementText
                }
            }
        }

        /**
         * With an empty payload list it does a full bind first. In both cases it then sets the
         * right text from the current permission state, so a payload rebind touches only that
         * text.
         */
        override fun onBindViewHolder(
            holder: PermissionViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            }
            holder.itemView.findViewById<SettingItemView>(MineToolRegisterViewIds.permission_setting_item_view).apply {
                updateRightText(when (isPermissionGranted(position)) {
                    true -> getString(R.string.permission_setting_state_open)
                    false -> getString(R.string.permission_go_setting)
                })
            }
        }
    }

    override fun onMyResume() {
        // The payload's value is never read. Any non-empty payload routes the rebind to the light
        // path of the three-argument onBindViewHolder.
        permissionItemAdapter.notifyItemRangeChanged(0, permissionItemAdapter.itemCount, "item_change")
    }

    /**
     * Value equality over both fields. hashCode combines them as 31 times the title hash plus the
     * subtitle hash, so equal beans hash alike.
     */
    class PermissionBean(val title: String, val subTitle: String) {

        override fun equals(other: Any?): Boolean {
            return this === other ||  other is PermissionBean && title == other.title && subTitle == other.subTitle
        }

        override fun hashCode(): Int {
            return 31 * title.hashCode() + subTitle.hashCode()
        }

        override fun toString(): String {
            return "PermissionBean(title=$title, subTitle=$subTitle)"
        }
    }

    companion object {
        /**
         * Attaches an empty arguments Bundle; nothing in this class reads it.
         */
        fun newInstance() = MineToolPermissionListFragment().apply {
            arguments = Bundle()
        }
    }
}
