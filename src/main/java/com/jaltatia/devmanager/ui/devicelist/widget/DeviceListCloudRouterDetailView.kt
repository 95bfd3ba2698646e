/*
 * Shows a cloud router's details by switching among four panels of one inflated layout: the
 * per-band wifi rows, one network's name and password, a help or offline hint, and a horizontal
 * list of connected hosts. Callers fill it through bindWifiList, bindHostList, showHelpHint and
 * showOfflineHint, and each of these sets the visibility of every panel it touches. Tapping a
 * row's check link opens the detail panel, and the back button returns to the rows. Taps on the
 * help text go to the listener from setOnExtraClickListener. The host adapter is built on the
 * first non-empty bind and reused after that.
 */
package com.jaltatia.devmanager.ui.devicelist.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.devicelist.util.getHostWifiList as filterAvailableWifi
import app.devicelist.util.findBrandByMac
import app.devicelist.util.getDisplayWifiList as getWifiListForBands
import app.res.ColorRes
import app.motor.DrawableRes
import app.deviceadd.IdRes
import app.res.ids4.LayoutRes
import app.resources.R
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.tplibcomm.bean.RouterHostInfo
import compat.ColorCompat
import mesh.hostlist.HostActionListener
import mesh.hostlist.HostListAdapter
import kotlinx.coroutines.CoroutineScope
import tracelog.MethodTrace

/**
 * Detail view of a cloud router in the device list: wifi bands, wifi password detail,
 * help hints and the list of connected hosts.
 */
class DeviceListCloudRouterDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Default for extraClickListener, so help-text taps do nothing until setOnExtraClickListener
     * replaces it, and the field never needs a null check.
     */
    object NoOpClickListener : (View) -> Unit {
        init {
            MethodTrace.enter(76841)
            MethodTrace.exit(76841)
        }

        override fun invoke(view: View) {
            MethodTrace.enter(76837)
            MethodTrace.exit(76837)
        }
    }

    private val wifiDetailLayout: ConstraintLayout
    private val backButton: ImageView
    private val wifiNameText: TextView
    private val passwordText: TextView

    private val helpLayout: LinearLayout
    private val coverOfflineTimeText: TextView
    private val helpText: TextView

    private val hostListView: View
    private val hostListTitleText: TextView
    private val hostListRecyclerView: RecyclerView

    private var extraClickListener: (View) -> Unit = NoOpClickListener
    /**
     * Kept so that an adapter created later in bindHostList still receives a listener that was set
     * before the first bind.
     */
    private var terminalListener: HostActionListener? = null
    /**
     * Stays null until bindHostList first runs with a non-empty host list.
     */
    private var adapter: HostListAdapter? = null
    private var frequencyLayout: LinearLayout

    /**
     * One listener shared by the back button and the help text, told apart by identity; taps from
     * any other view are ignored.
     */
    private val clickDispatcher: (View) -> Unit = { view ->
        MethodTrace.enter(76832)
        if (view == backButton) {
            showFrequencyLayout()
        } else if (view == helpText) {
            extraClickListener.invoke(view)
        }
        MethodTrace.exit(76832)
    }

    init {
        MethodTrace.enter(76934)

        // Attached to this FrameLayout, so the findViewById calls below find the inflated
        // children.
        LayoutInflater.from(context).inflate(LayoutRes.cloudRouterDetailLayout, this, true)

        wifiDetailLayout = findViewById(IdRes.mixItemCloudRouterWifiDetailLayout)
        backButton = findViewById(IdRes.mixItemCloudRouterWifiDetailBack)
        wifiNameText = findViewById(IdRes.mixItemCloudRouterWifiDetailWifiName)
        passwordText = findViewById(IdRes.mixItemCloudRouterWifiDetailWifiPassword)

        frequencyLayout = findViewById(IdRes.mixItemCloudRouterFrequencyLayout)

        helpLayout = findViewById(IdRes.mixItemCloudRouterHelpLayout)
        coverOfflineTimeText = findViewById(IdRes.mixItemCloudRouterCoverOfflineTimeTv)
        helpText = findViewById(IdRes.mixItemCloudRouterHelpTv)

        // Starts with the detail, help and host panels hidden; frequencyLayout keeps its inflated
        // visibility.
        wifiDetailLayout.visibility = View.GONE
        helpLayout.visibility = View.GONE

        hostListView = findViewById(IdRes.mixItemCloudRouterHostListView)
        hostListTitleText = findViewById(IdRes.mixItemCloudRouterHostListTitleTv)
        hostListRecyclerView = findViewById(IdRes.mixItemCloudRouterHostListRv)
        hostListView.visibility = View.GONE

        backButton.setOnClickListener(clickDispatcher)
        helpText.setOnClickListener(clickDispatcher)

        MethodTrace.exit(76934)
    }

    /**
     * Runs for every touch that reaches this view, so the reset happens before children such as
     * the host RecyclerView see the event; the event is then dispatched normally and its result
     * returned unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        MethodTrace.enter(77087)
        // let the parent intercept touch events again
        parent.requestDisallowInterceptTouchEvent(false)
        val ret = super.dispatchTouchEvent(event)
        MethodTrace.exit(77087)
        return ret
    }

    /**
     * Back from the wifi detail to the band rows; the help and host panels are left as they are.
     */
    private fun showFrequencyLayout() {
        MethodTrace.enter(77062)
        frequencyLayout.visibility = View.VISIBLE
        wifiDetailLayout.visibility = View.GONE
        MethodTrace.exit(77062)
    }

    fun showOfflineHint(text: CharSequence) {
        MethodTrace.enter(77055)
        hostListView.visibility = View.GONE
        frequencyLayout.visibility = View.GONE
        wifiDetailLayout.visibility = View.GONE
        helpLayout.visibility = View.VISIBLE
        // The offline hint reuses the help layout with only helpText shown. helpText is made
        // visible again, since an earlier showHelpHint(showHelpText = false) may have hidden it.
        coverOfflineTimeText.visibility = View.GONE
        helpText.visibility = View.VISIBLE
        helpText.text = text
        // 76dp matches showHelpHint when the cover-offline line is hidden, since only one text
        // line shows.
        minimumHeight = TPScreenUtils.dp2px(76, context)
        MethodTrace.exit(77055)
    }

    /**
     * Shows the help layout; empty strings fall back to the default hint and button texts.
     */
    fun showHelpHint(hintString: String = "", btnString: String = "", showCoverOfflineTime: Boolean = true, showHelpText: Boolean = true) {
        MethodTrace.enter(77038)
        hostListView.visibility = View.GONE
        frequencyLayout.visibility = View.GONE
        wifiDetailLayout.visibility = View.GONE
        helpLayout.visibility = View.VISIBLE
        // Each text's visibility is set on its own, and both texts are still filled below even
        // when hidden.
        coverOfflineTimeText.visibility = if (showCoverOfflineTime) View.VISIBLE else View.GONE
        helpText.visibility = if (showHelpText) View.VISIBLE else View.GONE

        // Empty arguments fall back to defaults. For example, the loading case in bindWifiList
        // passes no btnString, so helpText gets the default text while staying hidden.
        coverOfflineTimeText.text = hintString.ifEmpty {
            context.getString(R.string.router_not_in_same_lan)
        }
        helpText.text = btnString.ifEmpty {
            context.getString(R.string.cover_offline_help_hint)
        }

        // Taller when the cover-offline line shows: 94dp with it, 76dp without.
        minimumHeight = TPScreenUtils.dp2px(if (showCoverOfflineTime) 94 else 76, context)
        MethodTrace.exit(77038)
    }

    /**
     * Reached only from a wifi row's check link. The help panel is not touched here, but while
     * rows are listed bindWifiList has already hidden it.
     */
    private fun showWifiDetail(name: String, password: String) {
        MethodTrace.enter(77057)
        frequencyLayout.visibility = View.GONE
        wifiDetailLayout.visibility = View.VISIBLE
        wifiNameText.text = name
        passwordText.text = password
        MethodTrace.exit(77057)
    }

    /**
     * An empty host list hides the panel. Otherwise the title shows the full count, while at most
     * ten hosts are passed to the adapter.
     */
    fun bindHostList(scope: CoroutineScope, device: DeviceForList) {
        MethodTrace.enter(77085)
        if (device.routerHostList.isEmpty()) {
            hostListView.visibility = View.GONE
        } else {
            hostListView.visibility = View.VISIBLE
            hostListTitleText.text = context.getString(R.string.device_list_host_title, device.routerHostList.size).toString()

            // With 15 hosts, the title says 15, the first 10 are copied, and true is passed to the
            // adapter as its last argument. The copy keeps the sort from reordering
            // device.routerHostList. Its elements are the same objects, so brands filled in below
            // stay on the device's hosts.
            var hostList = if (device.routerHostList.size > 10) {
                ArrayList(device.routerHostList.subList(0, 10))
            } else {
                ArrayList(device.routerHostList)
            }

            for (terminal in hostList) {
                // A brand that is empty or "UNKNOWN" is looked up from the MAC address.
                if (terminal.terminalBrand.isEmpty() || terminal.terminalBrand == "UNKNOWN") {
                    terminal.terminalBrand = findBrandByMac(context, terminal.mac)
                }
            }

            // current host first, then hosts with a known brand
            hostList.sortWith(TerminalBrandComparator(CurHostFirstComparator()))

            // The layout manager, adapter and spacing decoration are set up once, so repeated
            // binds do not stack decorations. The scope is used only at creation, and later calls'
            // scope argument is not passed on.
            if (adapter == null) {
                hostListRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = HostListAdapter(scope, hostList, device.routerHostList.size > 10)
                // terminalListener may still be null here; setOnTerminalClickListener forwards a
                // listener set later.
                adapter?.setListener(terminalListener)
                hostListRecyclerView.adapter = adapter
                hostListRecyclerView.addItemDecoration(HorizontalSpacingDecoration())
            } else {
                adapter?.submitList(hostList, device.routerHostList.size > 10)
            }
        }
        MethodTrace.exit(77085)
    }

    @SuppressLint("NewApi")
    fun bindWifiList(deviceBean: DeviceForList) {
        MethodTrace.enter(77004)
        val isSupportCustomBand = deviceBean.isSupportCustomBand
        val routerCustomBandInfoList = deviceBean.routerCustomBandInfoList
        val routerWifiInfoList = deviceBean.routerWifiInfoList
        val isSmb = deviceBean.isSmbRouter

        // Reset on each bind; the showHelpHint calls below may raise it to 94dp.
        minimumHeight = TPScreenUtils.dp2px(76, context)

        // SMB routers use a different filter on the raw wifi list. Other routers build the list
        // from custom-band support and the custom band info.
        val wifiList = if (isSmb) {
            filterAvailableWifi(routerWifiInfoList)
        } else {
            getWifiListForBands(isSupportCustomBand, routerCustomBandInfoList, routerWifiInfoList)
        }

        // No rows to show. If the device has wifi info, show the wifi-closed hint with a settings
        // button text. Otherwise show the loading hint with the help text hidden.
        if (wifiList.isEmpty()) {
            if (deviceBean.isHasRouterWifiInfo) {
                showHelpHint(
                    hintString = context.getString(R.string.router_wifi_close_hint),
                        btnString = context.getString(R.string.router_wifi_close_to_wlan_setting)
                )
            } else {
                showHelpHint(
                    hintString = context.getString(R.string.router_wifi_loading_hint),
                        showHelpText = false
                )
            }
        } else {
            frequencyLayout.visibility = View.VISIBLE
            helpLayout.visibility = View.GONE
            wifiDetailLayout.visibility = View.GONE
            // Clearing first keeps repeated binds from duplicating rows.
            frequencyLayout.removeAllViews()

            for (wifiInfo in wifiList) {
                // Inflated unattached and added to frequencyLayout at the end of each loop pass.
                val wifiItem = LayoutInflater.from(context).inflate(LayoutRes.commonWifiItem, this, false)
                val wifiNameText = wifiItem.findViewById<TextView>(IdRes.mixItemFrequencyCommonWifiName)
                val passwordText = wifiItem.findViewById<TextView>(IdRes.mixItemCommonWifiCheckPassword)
                val iconImage = wifiItem.findViewById<ImageView>(IdRes.mixItemFrequencyCommonWifiIv)
                // The password can be viewed only when encryption is on and the key is not "0".
                // Otherwise the row shows the no-password text and gets no click listener.
                if (wifiInfo.encryption && wifiInfo.key != "0") {
                    passwordText.text = context.getString(R.string.common_check)
                    passwordText.setTextColor(ColorCompat.getColor(context, ColorRes.colorLink))
                    // Captures this row's ssid and key, so each row opens its own network.
                    passwordText.setOnClickListener { showWifiDetail(wifiInfo.ssid, wifiInfo.key) }
                } else {
                    passwordText.text = context.getString(R.string.common_no_password)
                    passwordText.setTextColor(ColorCompat.getColorStateList(context, ColorRes.colorTextGray))
                }
                wifiNameText.text = wifiInfo.ssid
                // Unknown band strings fall back to the same band-steering icon as "wlan_bs".
                when (wifiInfo.band) {
                    "wlan_host_5g_1" -> iconImage.setImageResource(DrawableRes.wifiBand5g1)
                    "wlan_host_5g_4" -> iconImage.setImageResource(DrawableRes.wifiBand5g4)
                    "wlan_bs" -> iconImage.setImageResource(DrawableRes.wifiBandSteering)
                    "wlan_host_2g" -> iconImage.setImageResource(DrawableRes.wifiBand2g)
                    "wlan_host_5g" -> iconImage.setImageResource(DrawableRes.wifiBand5g)
                    else -> iconImage.setImageResource(DrawableRes.wifiBandSteering)
                }
                frequencyLayout.addView(wifiItem)
            }
        }
        MethodTrace.exit(77004)
    }

    /**
     * Only help-text taps reach this listener; back-button taps are handled in place.
     */
    fun setOnExtraClickListener(listener: (View) -> Unit) {
        MethodTrace.enter(76946)
        extraClickListener = listener
        MethodTrace.exit(76946)
    }

    /**
     * Stored for an adapter created later and also pushed to the current adapter, if there is one.
     */
    fun setOnTerminalClickListener(listener: HostActionListener) {
        MethodTrace.enter(76953)
        terminalListener = listener
        adapter?.setListener(listener)
        MethodTrace.exit(76953)
    }

    /**
     * Adds 16dp after every item and 16dp before the first. With items A, B and C the row reads 16
     * A 16 B 16 C 16. A view with no adapter position (-1) gets no left gap.
     */
    class HorizontalSpacingDecoration : RecyclerView.ItemDecoration() {
        private val spacing: Int

        init {
            MethodTrace.enter(76872)
            spacing = TPScreenUtils.dp2px(16f)
            MethodTrace.exit(76872)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            MethodTrace.enter(76881)
            val pos = parent.getChildAdapterPosition(view)
            outRect.left = if (pos == 0) spacing else 0
            outRect.right = spacing
            MethodTrace.exit(76881)
        }
    }

    /**
     * Passes the arguments in reverse order, so current hosts sort first. For o1 current and o2
     * not, compareValues(false, true) is -1, so o1 goes first.
     */
    class CurHostFirstComparator : Comparator<RouterHostInfo> {
        override fun compare(o1: RouterHostInfo, o2: RouterHostInfo): Int {
            MethodTrace.enter(76851)
            val ret = compareValues(o2.isCurHost, o1.isCurHost)
            MethodTrace.exit(76851)
            return ret
        }
    }

    /**
     * Uses the wrapped comparator first. On a tie, an empty brand maps to 1 and a known brand to
     * 0, so hosts with a known brand come first. sortWith is stable, so full ties keep their list
     * order.
     */
    class TerminalBrandComparator(private val comparator: Comparator<RouterHostInfo>) : Comparator<RouterHostInfo> {

        override fun compare(o1: RouterHostInfo, o2: RouterHostInfo): Int {
            MethodTrace.enter(76867)
            var ret = comparator.compare(o1, o2)
            if (ret == 0) {
                ret = compareValues(if (o1.terminalBrand.isEmpty()) 1 else 0, if (o2.terminalBrand.isEmpty()) 1 else 0)
            }
            MethodTrace.exit(76867)
            return ret
        }
    }
}
