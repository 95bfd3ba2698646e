/*
 * Renders one row per SIM card of a device, reading cards from a map keyed by card index. Each
 * card's fields are combined with the device's online and LTE-switch state and with shared values
 * in SettingManagerContext. bindItem sets the visibility and text of the in-use label,
 * description, status, ICCID, carrier, remaining-flow and recharge views. Rows for cards that are
 * not in use hide all the detail lines. updateData replaces both the map and the device bean and
 * redraws every row. The recharge click listener is attached during bind, so it only reaches rows
 * bound after setItemClickListener.
 */
package devicesetting.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.velnodor.hasLifetimeAllowedService
import app.res.R
import app.res.ServiceLocator
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.SIMCardInfoBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBean
import com.jaltatia.util.TPViewUtils
import androidx.core.content.ContextCompat
import tracelog.MethodTrace

class SimCardListAdapter(
    private var simCardInfoMap: Map<Int, SIMCardInfoBean>,
    private var deviceBean: DeviceForSetting
) :
    RecyclerView.Adapter<SimCardListAdapter.SimCardViewHolder>() {

    private val appContext: BaseApplication

    /**
     * When this is null, bindItem attaches no recharge click handler. A recycled view keeps any
     * handler it received in an earlier bind.
     */
    private var itemClickListener: ItemClickListener? = null

    init {
        MethodTrace.enter(98955)
        appContext = BaseApplication.getInstance()
        MethodTrace.exit(98955)
    }

    /**
     * The count is the map size, while bindItem looks up key position + 1. Rows therefore fill
     * only when the keys run 1..size. For example, keys {1, 3} give two rows, and the second row
     * finds no key 2.
     */
    override fun getItemCount(): Int {
        MethodTrace.enter(98960)
        MethodTrace.exit(98960)
        return simCardInfoMap.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimCardViewHolder {
        MethodTrace.enter(98965)
        val holder = inflateViewHolder(parent, viewType)
        MethodTrace.exit(98965)
        return holder
    }

    override fun onBindViewHolder(holder: SimCardViewHolder, position: Int) {
        MethodTrace.enter(98966)
        bindItem(holder, position)
        MethodTrace.exit(98966)
    }

    private fun bindItem(holder: SimCardViewHolder, position: Int) {
        MethodTrace.enter(98961)
        // The map is keyed by card index, which starts at 1
        val simCardInfoBean = simCardInfoMap[position + 1]
        // With no entry for the key, this whole block is skipped and none of the holder's views
        // are reset. Only the click listener below is still attached.
        simCardInfoBean?.run {
            holder.run {
                // The label and detail layout show only for the card in use, and only when the
                // device lacks the LTE switch or auto-tracking is on. For example, inUse true, LTE
                // switch supported and isAutoTracking false gives GONE.
                TPViewUtils.setVisibility(
                    if (inUse && (!deviceBean.isSupportLteSwitch() || SettingManagerContext.isAutoTracking)) View.VISIBLE else View.GONE,
                    usingLabelTv, detailInfoLayout
                )
                // The title uses the bean's cardIndex, not the adapter position.
                TPViewUtils.setText(nameTv, appContext.getString(R.string.device_setting_sim_card_title_index, cardIndex))
                // With several built-in cards, the description names the card index. Otherwise
                // SettingUtil describes the card by its type.
                if (SettingUtil.hasMultipleBuiltinSimCards()) {
                    TPViewUtils.setText(
                        holder.descriptionTv,
                        appContext.getString(R.string.device_setting_sim_card_multiple_content, cardIndex)
                    )
                } else {
                    TPViewUtils.setText(holder.descriptionTv, SettingUtil.getSdCardTypeDescription(type))
                }
                // For the card in use, the status line shows only while the device is offline,
                // with error text in red. For an idle card, only the external type shows a status:
                // inserted in green or removed in red. Idle cards of any other type hide the line.
                if (inUse) {
                    if (deviceBean.isOnline) {
                        holder.statusTv.visibility = View.GONE
                    } else {
                        with(holder.statusTv) {
                            visibility = View.VISIBLE
                            text = context.getString(R.string.device_setting_sd_card_status_error)
                            setTextColor(ContextCompat.getColor(context, R.color.red_0))
                        }
                    }
                } else {
                    if (TextUtils.equals(type, "external")) {
                        with(holder.statusTv) {
                            visibility = View.VISIBLE
                            text =
                                if (slotInsert) context.getString(R.string.device_setting_sim_card_carrier_insert)
                                else context.getString(R.string.device_setting_sim_card_carrier_extract)
                            setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    if (slotInsert) R.color.green else R.color.red_0
                                )
                            )
                        }
                    } else {
                        holder.statusTv.visibility = View.GONE
                    }
                }
                // Detail lines depend on the card being in use. Idle cards hide all four detail
                // views, including recharge.
                if (inUse) {
                    // The ICCID check reads the device-wide value in SettingManagerContext, not
                    // the card bean. Every in-use row therefore takes the same branch.
                    if (isIccidEmpty()) {
                        // With no ICCID, recharge is hidden and the three info lines are filled
                        // from fixed resource strings instead of live values.
                        TPViewUtils.setVisibility(View.GONE, holder.flowRechargeTv)
                        TPViewUtils.setVisibility(View.VISIBLE, holder.iccidTv, holder.carrierInfoTv, holder.remainingFlowTv)
                        TPViewUtils.setText(holder.iccidTv,
                            appContext.getString(R.string.device_setting_sim_card_iccid_title, appContext.getString(R.string.device_setting_card_name)))
                        TPViewUtils.setText(
                            holder.carrierInfoTv,
                            appContext.getString(R.string.device_setting_sim_card_carrier_title, appContext.getString(R.string.device_setting_default_card_isp_name))
                        )
                        TPViewUtils.setText(
                            holder.remainingFlowTv,
                            appContext.getString(R.string.device_setting_sim_card_remaining_flow_title, appContext.getString(R.string.device_setting_card_name))
                        )
                    } else {
                        // Carrier and remaining flow show only when isTPCard is true. Recharge
                        // also needs the card to lack lifetime allowed service. For example, a
                        // card with isTPCard true and lifetime service shows the carrier line and
                        // the infinite flow text, with recharge hidden.
                        with(holder.iccidTv) {
                            visibility = View.VISIBLE
                            text = context.getString(R.string.device_setting_sim_card_iccid_title, SettingManagerContext.deviceLteBaseInfo.iccid)
                        }
                        with(holder.carrierInfoTv) {
                            visibility = if (flowCardInfoBean.isTPCard) View.VISIBLE else View.GONE
                            text = context.getString(R.string.device_setting_sim_card_carrier_title, SettingUtil.getIspName())
                        }
                        with(holder.remainingFlowTv) {
                            visibility = if (flowCardInfoBean.isTPCard) View.VISIBLE else View.GONE
                            text = context.getString(R.string.device_setting_sim_card_remaining_flow_title, getFlowCardDescription(flowCardInfoBean))
                        }
                        with(holder.flowRechargeTv) {
                            visibility = if (flowCardInfoBean.isTPCard && !flowCardInfoBean.hasLifetimeAllowedService(false))
                                View.VISIBLE else View.GONE
                        }
                    }
                } else {
                    TPViewUtils.setVisibility(View.GONE, holder.iccidTv, holder.carrierInfoTv, holder.remainingFlowTv, holder.flowRechargeTv)
                }
            }
        }
        // Copied to a local so the lambda captures the listener present at this bind. The click
        // reports adapterPosition at tap time, which can be RecyclerView.NO_POSITION (-1) if the
        // row is no longer in the adapter.
        val listener = itemClickListener
        if (listener != null) {
            holder.flowRechargeTv.setOnClickListener {
                MethodTrace.enter(98964)
                listener.onItemClick(holder.adapterPosition)
                MethodTrace.exit(98964)
            }
        }
        MethodTrace.exit(98961)
    }

    /**
     * Reads the shared device LTE info, so an empty ICCID string counts as empty for every row.
     */
    private fun isIccidEmpty(): Boolean {
        MethodTrace.enter(98962)
        val iccid = SettingManagerContext.deviceLteBaseInfo.iccid
        val result = iccid.isEmpty()
        MethodTrace.exit(98962)
        return result
    }

    /**
     * Cards with lifetime allowed service get the fixed infinite text. Other cards get the second
     * element of the price info pair from the service, or an empty string when the service returns
     * null.
     */
    private fun getFlowCardDescription(flowCardInfoBean: FlowCardInfoBean): String {
        MethodTrace.enter(98963)
        val result: String
        if (flowCardInfoBean.hasLifetimeAllowedService(false)) {
            result = appContext.getString(R.string.device_setting_sim_card_remaining_flow_infinite)
        } else {
            result = ServiceLocator.getServiceService().getFlowCardPriceInfo(flowCardInfoBean)?.second ?: ""
        }
        MethodTrace.exit(98963)
        return result
    }

    private fun inflateViewHolder(parent: ViewGroup, viewType: Int): SimCardViewHolder {
        MethodTrace.enter(98959)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_setting_sim_card_item, parent, false)
        val holder = SimCardViewHolder(view)
        MethodTrace.exit(98959)
        return holder
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        itemClickListener = listener
    }

    /**
     * Replaces both the card map and the device bean, then rebinds every row, since visibility
     * depends on both.
     */
    fun updateData(infoMap: Map<Int, SIMCardInfoBean>, device: DeviceForSetting) {
        MethodTrace.enter(98958)
        simCardInfoMap = infoMap
        deviceBean = device
        notifyDataSetChanged()
        MethodTrace.exit(98958)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * An inner class, so it keeps a reference to the adapter. All views are found once, at
     * creation, and reused on every bind.
     */
    inner class SimCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            MethodTrace.enter(98954)
        }

        val nameTv: TextView = itemView.findViewById(R.id.setting_sim_card_name_tv)
        val flowRechargeTv: TextView = itemView.findViewById(R.id.setting_sim_card_flow_recharge)
        val iccidTv: TextView = itemView.findViewById(R.id.setting_sim_card_iccid_tv)
        val descriptionTv: TextView = itemView.findViewById(R.id.setting_sim_card_description_tv)
        val statusTv: TextView = itemView.findViewById(R.id.setting_sim_card_status_tv)
        val carrierInfoTv: TextView = itemView.findViewById(R.id.setting_sim_card_carrier_info_tv)
        val remainingFlowTv: TextView = itemView.findViewById(R.id.setting_sim_card_remaining_flow_tv)
        val usingLabelTv: TextView = itemView.findViewById(R.id.setting_sim_card_using_label_tv)
        val detailInfoLayout: ConstraintLayout = itemView.findViewById(R.id.setting_sim_card_detail_info_layout)

        init {
            MethodTrace.exit(98954)
        }
    }
}
