/*
 * A full-screen action sheet that shows one Wi-Fi heat map area's signal status and its number of
 * points. The constructor maps signalStatus to a label and a colour resource. It builds the status
 * line from a prefix plus that label and colours only the label part. It then formats pointCount
 * into the second line. Taps on the icon, the mask and the menu view all reach onClick, which
 * dismisses only for the two cancel IDs.
 */
package app.robot.clean

import app.track2.TrackProxy
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resid.R
import app.ui.binding2.IncludeWifiHeatMapAreaInfoBinding
import com.jaltatia.text.string.StringUtils
import com.jaltatia.uifoundation.popupwindow.BaseActionSheetPopupWindow
import com.jaltatia.util.TPViewUtils

class WifiHeatMapAreaDetailPopupWindow(
    context: Context,
    signalStatus: Int,
    pointCount: Int
) : BaseActionSheetPopupWindow(LayoutInflater.from(context).inflate(R.layout.wifi_heat_map_area_detail_popup_window, null)
    , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), View.OnClickListener {

    /**
     * The binding wraps the inflated content view, so that layout must contain every view the
     * binding uses.
     */
    private val binding = IncludeWifiHeatMapAreaInfoBinding.bind(contentView)

    init {
        // Every branch below assigns both values, so they are always set before use.
        var statusStr: String?
        var colorRes: Int
        // 0 is a good signal, 1 a general one, anything else a bad one
        when (signalStatus) {
            0 -> {
                statusStr = context.getString(R.string.wifi_signal_description_title_good)
                colorRes = R.color.wifi_signal_good
            }
            1 -> {
                statusStr = context.getString(R.string.wifi_signal_description_title_general)
                colorRes = R.color.wifi_signal_general
            }
            else -> {
                statusStr = context.getString(R.string.wifi_signal_description_title_bad)
                colorRes = R.color.wifi_signal_bad
                // Only the bad-signal case shows the title and subtitle; for the other statuses
                // they keep whatever visibility the layout gives them.
                TPViewUtils.setVisibility( View.VISIBLE, binding.titleText, binding.subtitleText)
            }
        }
        // The label is appended after the prefix and is also passed on its own below, as the part
        // of the line to colour.
        val actualStatusStr = context.getString(R.string.robot_wifi_heat_map_signal_status_prefix) + statusStr

        binding.valueText.text = StringUtils.setColorString(context, actualStatusStr, statusStr, colorRes, null)
        // pointCount is the format argument of the string resource.
        binding.statusText.text = context.getString(R.string.robot_wifi_heat_map_point_count, pointCount)

        // The popup itself is the listener for all three views.
        TPViewUtils.setOnClickListenerTo(this,
            binding.iconView,
            binding.robotMapWifiHeatMapAreaDetailMaskView,
            binding.robotMapWifiHeatMapAreaDetailMenuView)

        TPViewUtils.setElevation(30, binding.robotMapWifiHeatMapAreaDetailMenuView)
    }

    override fun getMaskView(): View = binding.robotMapWifiHeatMapAreaDetailMaskView

    override fun getMenuView(): View = binding.robotMapWifiHeatMapAreaDetailMenuView

    /**
     * A tap on a view whose ID is not one of the two cancel IDs is tracked and otherwise ignored.
     */
    override fun onClick(v: View) {
        TrackProxy.onViewClicked(v)
        when (v.id) {
            R.id.wifi_heat_map_area_detail_cancel_tv,
            R.id.wifi_heat_map_area_detail_cancel_iv -> {
                dismiss()
            }
        }
    }
}
