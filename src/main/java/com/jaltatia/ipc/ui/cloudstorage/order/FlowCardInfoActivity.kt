/*
 * Shows the LTE card details for one device channel. initData reads the device and channel ids
 * from the launching intent and subscribes to two view-model streams. initView builds the title
 * bar and issues both requests using those ids, so the ids must already be set when it runs. When
 * results arrive, the observers write the carrier name and network mode from the status stream,
 * and the IMEI from the base-info stream, into their text views.
 */
package com.jaltatia.ipc.ui.cloudstorage.order

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jaltatia.ipc.R
import com.jaltatia.ipc.bean.DeviceLTEBaseInfoBean
import com.jaltatia.ipc.bean.DeviceLTEStatusInfoBean
import com.jaltatia.ipc.common.BaseVMActivity
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.ui.cloudstorage.order.viewmodel.FlowCardInfoDetailViewModel
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView

class FlowCardInfoActivity : BaseVMActivity<FlowCardInfoDetailViewModel>(false),SettingItemView.onItemViewClickListener {

    /**
     * Defaults to 0 when the launching intent lacks the extra; the value is sent unchanged to both
     * view-model requests.
     */
    private var deviceId : Long = 0L

    /**
     * Defaults to -1 when the extra is absent; it goes as the third argument of each request.
     */
    private var channelId : Int = -1

    override fun initData() {
        deviceId = intent.getLongExtra("extra_device_id",0L)
        channelId = intent.getIntExtra("extra_channel_id",-1)
        // The observer is bound to this activity's lifecycle, so each new base-info value rewrites
        // the IMEI text only while the activity is active.
        getViewModel().getLTEBaseInfo().observe(this, Observer<DeviceLTEBaseInfoBean> {
            showBaseInfo(it)
        })
        getViewModel().getLTEStatusInfo().observe(this, Observer<DeviceLTEStatusInfoBean> {
            showStatusInfo(it)
        })
    }

    override fun initView() {
        findViewById<TitleBar>(R.id.flow_card_info_title_bar).apply {
          setCenterText(getString(R.string.setting_flow_card_info))
          setLeftBackIconClick(View.OnClickListener {
                finish()
          })
        }
        findViewById<SettingItemView>(R.id.flow_card_info_item_statics).setItemClickListener(this)

        // The status and base-info requests are independent; whichever answers first fills its own
        // fields.
        getViewModel().apply {
            setListType(0)
            requestDeviceLTEStatus(deviceId, 0,channelId)
            requestDeviceLTEBaseInfo(deviceId, 0,channelId)
        }

    }

    override fun initVM(): FlowCardInfoDetailViewModel {
        return ViewModelProvider(this).get(FlowCardInfoDetailViewModel::class.java)
    }


    override fun onItemViewClicked(item: SettingItemView) {
        when(item){
            findViewById<SettingItemView>(R.id.flow_card_info_item_statics)->{

            }
        }
    }

    override fun onItemSwitchClicked(item: SettingItemView) {

    }

    override fun getLayoutResId() = R.layout.activity_flow_card_detail_info

    private fun showStatusInfo(bean : DeviceLTEStatusInfoBean){
        // Only codes 0 to 3 have strings; any other code, for example 5 or -1, maps to an empty
        // string and blanks the carrier field.
        val ispString = when(bean.isp){
            0 -> getString(R.string.setting_flow_card_info_china_mobile)
            1 -> getString(R.string.setting_flow_card_info_china_unicom)
            2 -> getString(R.string.setting_flow_card_info_china_telecom)
            3 -> getString(R.string.setting_flow_card_info_isp_unknown)
            else -> ""
        }
        findViewById<TextView>(R.id.flow_card_info_item_isp).apply {
            text = ispString
        }

        findViewById<TextView>(R.id.flow_card_info_item_ip).apply { text = bean.netWorkMode }
    }

    private fun showBaseInfo(bean : DeviceLTEBaseInfoBean){
        findViewById<TextView>(R.id.flow_card_info_item_imei).apply {
            text = bean.imei
        }

    }

    companion object{
        /**
         * The extra keys must match the ones initData reads. The activity is started without a
         * request code, so it returns no result to the caller.
         */
        fun launch(activity: Activity,deviceId: Long, channelId: Int){
            val intent = Intent(activity,FlowCardInfoActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_channel_id", channelId)
            }
            activity.startActivity(intent)
        }
    }
}
