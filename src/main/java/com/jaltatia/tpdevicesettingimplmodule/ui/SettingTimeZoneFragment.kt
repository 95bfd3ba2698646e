/*
 * Shows the time zones available to the device being configured and applies the one the user taps.
 * On view creation, initData fills timezoneList from TimeZoneRepository, either from its cache or
 * from a fresh load, and creates the adapter. initView then attaches the adapter to the recycler
 * view along with a divider and a bottom-padding decoration. The adapter reads the fragment's
 * timezoneList field on every call, so reloadTimeList only swaps that field and notifies. A tapped
 * row sends its GMT string through DeviceSettingManagerImpl; success returns result 1 to the host
 * activity and closes it, and onDestroy clears the repository cache.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.TimeZoneListBean
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.util.TPViewUtils
import devicesetting.DeviceSettingManagerImpl
import devicesetting.adapter.TimeZoneRepository
import tracelog.MethodTrace
import ui.binding2.RecyclerListBinding2

class SettingTimeZoneFragment : BaseModifyDeviceSettingInfoFragment<RecyclerListBinding2>() {

    /**
     * Created in initData and attached to the recycler view in initView, so it stays null until
     * initData has run.
     */
    private var timezoneAdapter: TimeZoneAdapter? = null
    /**
     * Replaced as a whole by reloadTimeList; it is not edited in place. The adapter indexes this
     * field on each bind and count, so every swap must be followed by notifyDataSetChanged.
     */
    private var timezoneList = arrayListOf<TimeZoneListBean>()

    override fun isSettingEnabled(): Boolean {
        return false
    }

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): RecyclerListBinding2 {
        MethodTrace.enter(103960)
        val binding = RecyclerListBinding2.inflate(inflater, container, false)
        MethodTrace.exit(103960)
        return binding
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(103961)
        super.onViewCreated(view, savedInstanceState)
        // initData runs first so that timezoneAdapter is already non-null when initView assigns it
        // to the recycler view.
        initData()
        initView()
        MethodTrace.exit(103961)
    }

    private fun initView() {
        MethodTrace.enter(103962)
        initTitleBar()

        // The footer is shown only for NVR devices and is removed from layout for all others.
        val footerVisible = if (deviceForSetting.isNVR) View.VISIBLE else View.GONE
        TPViewUtils.setVisibility(footerVisible, binding?.footerLayout)

        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            timezoneAdapter?.also { adapter ->
                recyclerView.adapter = adapter
            }

            // Decorations are added only when none exist, so a second initView on the same
            // RecyclerView does not stack duplicate dividers or extra bottom padding.
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL).apply {
                    // The divider uses dialog_divider only when the activity is attached and the
                    // drawable resolves. Otherwise it keeps the DividerItemDecoration default.
                    activity?.let { act ->
                        ContextCompat.getDrawable(act, R.drawable.dialog_divider)?.let { drawable ->
                            setDrawable(drawable)
                        }
                    }
                })

                recyclerView.addItemDecoration(TimeZoneItemDecoration())
            }
        }
        MethodTrace.exit(103962)
    }

    private fun initTitleBar() {
        MethodTrace.enter(103963)
        titleBar.updateCenterText(getString(R.string.time_setting_time_zone_label))
        // The cancel icon closes the whole setting activity without setting a result.
        titleBar.updateLeftImage(R.drawable.titlebar_cancel_icon) {
            settingActivity.finish()
        }
        MethodTrace.exit(103963)
    }

    private fun initData() {
        MethodTrace.enter(103964)
        loadTimeZoneList()
        timezoneAdapter = TimeZoneAdapter()
        MethodTrace.exit(103964)
    }

    private fun loadTimeZoneList() {
        MethodTrace.enter(103965)
        // Cached time zones are shown as they are; without them the list is loaded, and shown only
        // when the load reports error code 0.
        if (TimeZoneRepository.hasCachedTimeZones()) {
            reloadTimeList()
        } else {
            TimeZoneRepository.loadTimeZones(mainScope) { error ->
                if (error == 0) {
                    reloadTimeList()
                }
            }
        }
        MethodTrace.exit(103965)
    }

    private fun reloadTimeList() {
        MethodTrace.enter(103966)
        timezoneList = TimeZoneRepository.getTimeZoneList()
        timezoneAdapter?.notifyDataSetChanged()
        MethodTrace.exit(103966)
    }

    private fun selectTimeZone(gmt: String) {
        MethodTrace.enter(103967)
        // The spinner has empty text and is dismissed first in the callback, whatever the outcome.
        showLoading("")
        DeviceSettingManagerImpl.reqSetDeviceTimeZone(
            mainScope,
            gmt,
            deviceForSetting.cloudDeviceID,
            deviceSettingCategory,
            deviceChannelId
        ) {error ->
            dismissLoading()
            // Codes -600103 and -600106 share one dedicated message, 0 means success, and any
            // other code is turned into text by TPNetworkContext.getErrorMessage.
            when(error) {
                -600103, -600106 -> showToast(getString(R.string.device_setting_setting_error_remote_handling))
                0 -> {
                    // Result code 1 is what the launching screen receives after a successful
                    // change.
                    settingActivity.setResult(1)
                    settingActivity.finish()
                }
                else -> showToast(TPNetworkContext.getErrorMessage(error))
            }
        }
        MethodTrace.exit(103967)
    }

    override fun onDestroy() {
        MethodTrace.enter(103968)
        super.onDestroy()
        // Clearing the cache here makes the next opening of this screen take the load path in
        // loadTimeZoneList instead of reusing the cached list.
        TimeZoneRepository.clearCache()
        MethodTrace.exit(103968)
    }

    inner class TimeZoneAdapter : RecyclerView.Adapter<TimeZoneAdapter.TimeZoneViewHolder>() {
        inner class TimeZoneViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val gmtTextView: TextView = itemView.findViewById(R.id.time_zone_gmt_tv)
            val cityTextView: TextView = itemView.findViewById(R.id.time_zone_city_tv)
            val itemLayout: ConstraintLayout = itemView.findViewById(R.id.time_zone_item_layout)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeZoneViewHolder {
            MethodTrace.enter(103947)
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.device_setting_item_time_zone,
                    parent,
                    false
                )
            val holder = TimeZoneViewHolder(view)
            MethodTrace.exit(103947)
            return holder
        }

        override fun onBindViewHolder(holder: TimeZoneViewHolder, position: Int) {
            MethodTrace.enter(103949)
            // A position outside the current timezoneList leaves the holder's previous text and
            // click listener unchanged instead of throwing.
            if (position in 0 until timezoneList.size) {
                val timezone = timezoneList[position]
                holder.gmtTextView.text = timezone.gmt
                holder.cityTextView.text = timezone.cityList.joinCityNames()
                // The listener captures this row's gmt, so each rebind replaces it with the
                // listener for the new row.
                holder.itemLayout.setOnClickListener {
                    selectTimeZone(timezone.gmt)
                }
            }
            MethodTrace.exit(103949)
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(103948)
            val size = timezoneList.size
            MethodTrace.exit(103948)
            return size
        }

        private fun ArrayList<String>.joinCityNames(): String {
            MethodTrace.enter(103950)
            // City names are joined with the common_joint_symbol string. For example, ["Paris",
            // "Berlin"] gives "Paris", the separator, then "Berlin", and an empty list gives an
            // empty string.
            val resultStr = joinToString(separator = getString(R.string.common_joint_symbol))
            MethodTrace.exit(103950)
            return resultStr
        }
    }
}
