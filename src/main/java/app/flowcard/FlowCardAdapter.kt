/*
 * Shows one flow card per row in a RecyclerView and wires each card's buttons to service pages, a
 * clipboard copy or a caller-supplied listener. The constructor list is used as given, while
 * setData replaces it with a copy sorted by sortByPackages and redraws every row. Each bind looks
 * up the card's device through AppState.deviceListService, and that device's IDs feed every page
 * the card opens. The operate button picks one of three outcomes in a fixed order of checks.
 */
package app.flowcard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cloudservice.AppState
import res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import app.velnodor.getActivePackages
import app.velnodor.getNotStartedPackages
import app.velnodor.getTotalPackageCount
import app.velnodor.hasLifetimeAllowedService
import app.velnodor.isPortraitOrientation
import com.jaltatia.devicelistmanagerexport.bean.DeviceForList
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpserviceexportmodule.bean.FlowCardInfoBeanWithDevID
import com.jaltatia.tpserviceimplmodule.cloudstorage.MealSelectActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardPackageToBeUsedActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardPackageUsedActivity
import com.jaltatia.tpserviceimplmodule.flowcard.FlowCardServiceActivity
import com.jaltatia.tpserviceimplmodule.order.FlowCardLayout
import tracelog.MethodTrace

class FlowCardAdapter(private val activity: CommonBaseActivity<*>,
                      dataList: List<FlowCardInfoBeanWithDevID>,
                      private var operateListener: OperateListener?
) : RecyclerView.Adapter<FlowCardAdapter.FlowCardViewHolder>() {

    /**
     * Indexed by adapter position in bindItem, so its order is the display order.
     */
    private var mDataList: List<FlowCardInfoBeanWithDevID>

    init {
        MethodTrace.enter(64481)
        mDataList = dataList
        MethodTrace.exit(64481)
    }


    class FlowCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val flowCardLayout: FlowCardLayout

        init {
            MethodTrace.enter(64446)
            // The layout is looked up once per holder and reused for every bind.
            flowCardLayout = view.findViewById(ViewIds.flow_card_layout)
            MethodTrace.exit(64446)
        }
    }

    interface OperateListener {
        fun onOperate(flowCardInfo: FlowCardInfoBeanWithDevID)
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(64505)
        val size = mDataList.size
        MethodTrace.exit(64505)
        return size
    }

    // Cards that still have active or pending packages come first
    private fun sortByPackages(dataList: List<FlowCardInfoBeanWithDevID>): List<FlowCardInfoBeanWithDevID> {
        MethodTrace.enter(64515)
        // sortedBy puts false before true and is stable: [A none, B active, C none] becomes [B, A,
        // C].
        val list= dataList.sortedBy { hasNoPackages(it) }
        MethodTrace.exit(64515)
        return list
    }


    private fun hasNoPackages(flowCardInfo: FlowCardInfoBeanWithDevID): Boolean {
        MethodTrace.enter(64518)
        // True only when both the active and the not-started package lists are empty.
        val result = flowCardInfo.getActivePackages().isEmpty() && flowCardInfo.getNotStartedPackages().isEmpty()
        MethodTrace.exit(64518)
        return result
    }


    fun bindItem(holder: FlowCardViewHolder, position: Int) {
        MethodTrace.enter(64503)
        val flowCardInfo = mDataList[position]
        // The !! throws if no device matches the card's cloudDeviceId, so each listed card needs a
        // known device.
        val deviceForList=AppState.deviceListService.getDeviceByIdAndChannel(flowCardInfo.cloudDeviceId,-1,0)!!
        holder.flowCardLayout.apply {
            setFlowCardInfo(flowCardInfo)
            setDeviceType(deviceForList.type)
            bindFlowCard()
            setAllowCopyIccid(true)
            setOnClickListener {
                FlowCardServiceActivity.start(activity, deviceForList.devID, deviceForList.channelID, deviceForList.cloudDeviceID, flowCardInfo.iccID, true)
            }
            setOperateClick {
                // Branch order matters: a card at the package limit shows the toast even when it
                // would otherwise reach the listener.
                when {
                    // At most 6 packages per card
                    flowCardInfo.packageList.size >= 6 -> activity.showToast(holder.flowCardLayout.resources.getString(StringRes.flow_card_package_limit, 6))
                    // For example, 5 packages, portrait orientation and no free package go to the
                    // listener; if no listener was given, nothing happens.
                    flowCardInfo.isPortraitOrientation() && !flowCardInfo.hasFreePackage -> operateListener?.onOperate(flowCardInfo)
                    else -> MealSelectActivity.startFlowCardShowIgnore(activity, deviceForList.devID, deviceForList.channelID, flowCardInfo.iccID, false, flowCardInfo.supplier)
                }
            }
            setCopyIccidClick {
                val manager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val cd = ClipData.newPlainText("clipboard_iccid", flowCardInfo.iccID)
                // If the clipboard service is unavailable, nothing is copied and no toast is
                // shown.
                manager?.also { clipboardManager ->
                    clipboardManager.setPrimaryClip(cd)
                    activity.showToast(holder.flowCardLayout.resources.getString(StringRes.iccid_copied))
                }
            }
            setFlowCardInfoClick {
                AppState.deviceSettingService.startActivityStringInt(activity,deviceForList.cloudDeviceID,deviceForList.channelID)
            }
            setToBeUsedInfoClick {
                FlowCardPackageToBeUsedActivity.start(activity, deviceForList.devID, deviceForList.channelID,  deviceForList.cloudDeviceID, flowCardInfo.iccID, true)
            }
            setUsedInfoClick {
                // The page opens unless the card has a lifetime allowed service and at most one
                // package in total; one such package does nothing.
                if (!flowCardInfo.hasLifetimeAllowedService(false) || flowCardInfo.getTotalPackageCount() > 1) {
                    FlowCardPackageUsedActivity.start(activity,flowCardInfo)
                }
            }
        }
        MethodTrace.exit(64503)
    }


    override fun onBindViewHolder(holder: FlowCardViewHolder, position: Int) {
        MethodTrace.enter(64568)
        bindItem(holder,position)
        MethodTrace.exit(64568)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlowCardViewHolder {
        MethodTrace.enter(64567)
        val holder= createItemView(parent,viewType)
        MethodTrace.exit(64567)
        return holder
    }

    fun createItemView(parent: ViewGroup, viewType: Int): FlowCardViewHolder {
        MethodTrace.enter(64487)
        // attachToRoot is false because RecyclerView attaches item views itself.
        val itemView: View = LayoutInflater.from(parent.context).inflate(LayoutIds.flow_card_status, parent, false)
        val holder=FlowCardViewHolder(itemView)
        MethodTrace.exit(64487)
        return holder
    }

    fun setData(data: List<FlowCardInfoBeanWithDevID>) {
        MethodTrace.enter(64508)
        mDataList = sortByPackages(data)
        // Redraws every row, since the sort can move any card to a new position.
        notifyDataSetChanged()
        MethodTrace.exit(64508)

    }

}
