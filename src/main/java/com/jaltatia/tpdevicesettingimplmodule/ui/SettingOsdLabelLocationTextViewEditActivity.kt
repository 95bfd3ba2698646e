/*
 * Builds one draggable text view for each enabled OSD label in the OSD info the setting manager
 * already holds, and turns where each view ends up back into OSD coordinates on save. onCreate
 * sets the area's pixel size before any label is added, because addLabel and moved both scale by
 * areaWidth and areaHeight. labelViews ties each OSD key to its view, which is how save finds each
 * label's final place. save copies the whole OSD info with the moved coordinates, sends that copy
 * once per target channel, and acts only after the last reply arrives.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jaltatia.tpdevicesettingimplmodule.R
import com.jaltatia.tpdevicesettingimplmodule.bean.DeviceVideoOSDInfo
import com.jaltatia.tpdevicesettingimplmodule.bean.VideoOSDLabelInfo
import com.jaltatia.tpnetworkutil.TPNetworkContext
import devicesetting.DeviceSettingManagerImpl
import kotlin.math.roundToInt

/**
 * Moves the OSD labels that are on (date, week, battery, custom labels) over the video area by
 * dragging their texts. Save sends the new positions as the channel's OSD set (each channel the
 * tester list selects when opened from the export edit) and hands RESULT_OK back once the device
 * accepts them; a refusal shows the error and keeps the screen. Positions are in the device's
 * 0..10000 range across the area (as its detection regions are); the area has the host's 16:9 shape.
 */
class SettingOsdLabelLocationTextViewEditActivity : AppCompatActivity() {
    companion object {
        const val REQUEST_CODE = 5004
        /**
         * The full span of a coordinate, so a label at x 5000 sits halfway across the area.
         */
        private const val COOR_RANGE = 10000

        fun startActivity(activity: Activity, deviceId: Long, listType: Int, channelId: Int, bundle: Bundle? = null) {
            Intent(activity, SettingOsdLabelLocationTextViewEditActivity::class.java).also {
                it.putExtra("extra_device_id", deviceId)
                it.putExtra("extra_list_type", listType)
                it.putExtra("extra_channel_id", channelId)
                it.putExtra("setting_device_bundle", bundle)
                activity.startActivityForResult(it, REQUEST_CODE)
            }
        }
    }

    private var deviceId = -1L
    private var listType = -1
    private var channelId = -1
    /**
     * These start at 1, not 0, because moved divides by them.
     */
    private var areaWidth = 1
    private var areaHeight = 1
    /**
     * Read once in onCreate. save sends a copy and never writes it back, so this keeps the
     * positions the screen opened with.
     */
    private lateinit var osdInfo: DeviceVideoOSDInfo
    /** Each shown label's view, by the OSD key it is saved under. */
    private val labelViews = LinkedHashMap<String, TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting_osd_label_location_edit)
        deviceId = intent.getLongExtra("extra_device_id", -1)
        listType = intent.getIntExtra("extra_list_type", -1)
        channelId = intent.getIntExtra("extra_channel_id", -1)
        // Taken from the manager as it stands; this screen fetches nothing itself.
        osdInfo = DeviceSettingManagerImpl.getVideoOsdInfo()

        val area = findViewById<FrameLayout>(R.id.osd_label_area)
        areaWidth = resources.displayMetrics.widthPixels
        // The height follows from the width at 16:9, so a 1080 px wide screen gives 1080 * 9 / 16
        // = 607 px, with integer division dropping the .5.
        areaHeight = areaWidth * 9 / 16
        // Assigning layoutParams again, rather than only changing the height, makes the area
        // request a new layout.
        area.layoutParams = area.layoutParams.also { it.height = areaHeight }
        addLabel(area, "date", getString(R.string.setting_osd_date_label), osdInfo.dateLabelInfo)
        addLabel(area, "week", getString(R.string.setting_osd_week_label), osdInfo.weekLabelInfo)
        addLabel(area, "battery", getString(R.string.setting_osd_battery_label), osdInfo.batteryLabelInfo)
        // Custom labels take the keys label_info_1, label_info_2 and so on by list position, and
        // save must build the same keys. A label's text comes from labelStrList at the same index,
        // and is empty when that list is shorter.
        osdInfo.customLabelInfoList.forEachIndexed { index, label ->
            addLabel(area, "label_info_${index + 1}", osdInfo.labelStrList.getOrNull(index) ?: "", label)
        }
        findViewById<Button>(R.id.osd_label_save).apply {
            setText(R.string.common_save)
            setOnClickListener { save() }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addLabel(area: FrameLayout, key: String, text: String, label: VideoOSDLabelInfo) {
        // A disabled label gets no view, so moved later returns it unchanged.
        if (!label.enabled) return
        val view = TextView(this).apply {
            this.text = text
            // Device coordinates become pixels here, so x 5000 on a 1080 px area gives 5000 * 1080
            // / 10000 = 540 px.
            x = label.xCoordinate.toFloat() * areaWidth / COOR_RANGE
            y = label.yCoordinate.toFloat() * areaHeight / COOR_RANGE
        }
        // The offset between finger and view is captured on the down event, so the label keeps the
        // point it was grabbed at instead of jumping its corner under the finger.
        var offsetX = 0f
        var offsetY = 0f
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    offsetX = event.rawX - v.x
                    offsetY = event.rawY - v.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // kept inside the area
                    v.x = (event.rawX - offsetX).coerceIn(0f, (areaWidth - v.width).coerceAtLeast(0).toFloat())
                    // The upper bound is the area height less the label's own height, floored at
                    // 0, so a label taller than the area stays pinned to the top.
                    v.y = (event.rawY - offsetY).coerceIn(0f, (areaHeight - v.height).coerceAtLeast(0).toFloat())
                }
            }
            // Every event is consumed so that the move events keep coming to this view after the
            // down.
            true
        }
        area.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        // save reads the label's final position through this key.
        labelViews[key] = view
    }

    /** The label as its view now stands (an unshown label keeps its place). */
    private fun moved(key: String, label: VideoOSDLabelInfo): VideoOSDLabelInfo {
        val view = labelViews[key] ?: return label
        // Pixels become device coordinates again, rounded and clamped, so 540 px on a 1080 px area
        // gives 5000. copy keeps every other field of the label.
        return label.copy(
            xCoordinate = (view.x * COOR_RANGE / areaWidth).roundToInt().coerceIn(0, COOR_RANGE),
            yCoordinate = (view.y * COOR_RANGE / areaHeight).roundToInt().coerceIn(0, COOR_RANGE)
        )
    }

    /** The channel itself, or the active channels the tester list marks with 1 when opened from the export edit. */
    private fun targetChannels(): List<Int> {
        val bundle = intent.getBundleExtra("setting_device_bundle")
        // Without a bundle, or without the export-from-edit flag, only this screen's own channel
        // is set.
        if (bundle?.getBoolean("extra_export_from_edit") != true) return listOf(channelId)
        // The tester list is matched by position against the active channels, not by channel id:
        // the third active channel is taken when the list's third value is 1. A missing or shorter
        // list leaves those channels out.
        val testerIpcList = bundle.getIntegerArrayList("extra_tester_ipc_list")
        return DeviceSettingManagerImpl.getDeviceSetting(deviceId, listType).getChannelList()
            .filter { it.isActive() }
            .filterIndexed { index, _ -> testerIpcList?.getOrNull(index) == 1 }
            .map { it.getChannelID() }
    }

    private fun save() {
        // The lists go into new ArrayLists, so what is sent shares no list with osdInfo.
        val changed = osdInfo.copy(
            dateLabelInfo = moved("date", osdInfo.dateLabelInfo),
            weekLabelInfo = moved("week", osdInfo.weekLabelInfo),
            batteryLabelInfo = moved("battery", osdInfo.batteryLabelInfo),
            customLabelInfoList = ArrayList(osdInfo.customLabelInfoList.mapIndexed { index, label -> moved("label_info_${index + 1}", label) }),
            labelStrList = ArrayList(osdInfo.labelStrList)
        )
        // The device id string the OSD request is addressed to, looked up with the same device,
        // channel and list type the screen opened with.
        val devID = DeviceSettingManagerImpl.findDeviceForSetting(deviceId, channelId, listType).devID
        val channels = targetChannels()
        // This counts down once per reply, and the outcome is handled only when it reaches zero.
        // With no target channels, no request is sent and the screen stays open.
        var pending = channels.size
        // Only the first nonzero error is kept, and 0 means every reply so far succeeded. For
        // example, replies 0, 5, 7 end with firstError 5 and a toast.
        var firstError = 0
        channels.forEach { channel ->
            DeviceSettingManagerImpl.setVideoOsdInfo(lifecycleScope, devID, channel, listType, changed) { error ->
                if (firstError == 0) firstError = error
                // Pre-decrement: the last of three replies brings pending from 1 to 0.
                if (--pending == 0) {
                    if (firstError == 0) {
                        // RESULT_OK is handed back only when every target channel accepted the
                        // set.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // On any failure the screen stays open, so the user can save again.
                        Toast.makeText(this, TPNetworkContext.getErrorMessage(firstError), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
