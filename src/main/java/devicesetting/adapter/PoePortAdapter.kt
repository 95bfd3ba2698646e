/*
 * Renders one row per PoePortInfoBean: a port index label, a power text, a priority text and a
 * supply-status text with its own colour. onCreateViewHolder inflates a row through
 * createPortHolder, and onBindViewHolder calls bindPortHolder, which fills the row from the four
 * helper methods. Each helper first checks isPortPowerEnable and returns a fixed value when it is
 * false; otherwise it switches on powerSupplyStatus. An optional PortClickListener gets the
 * clicked row's adapter position. Strings and colours come from the application instance fetched
 * once at construction.
 */
package devicesetting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.res.ColorRes
import app.res.ResourceIds2
import app.res.StringRes
import app.res.ViewIds
import com.jaltatia.tpdevicesettingimplmodule.SettingUtil
import com.jaltatia.tpdevicesettingimplmodule.bean.PoePortInfoBean
import com.jaltatia.tplibcomm.app.BaseApplication
import tracelog.MethodTrace

class PoePortAdapter(poePortList: List<PoePortInfoBean>) : RecyclerView.Adapter<PoePortAdapter.PortViewHolder> () {
    private var portList : List<PoePortInfoBean>
    /**
     * Fetched once from the BaseApplication singleton and used for every helper string and colour.
     * Only the port index label uses the row's own context.
     */
    private val appContext : BaseApplication

    companion object{
    }

    init {
        MethodTrace.enter(98719)
        this.portList = poePortList
        this.appContext = BaseApplication.Companion.getInstance()
        MethodTrace.exit(98719)
    }
     interface PortClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Read at bind time, so a listener set later reaches only rows bound after that. While it is
     * null, bindPortHolder attaches no click handler.
     */
    private var clickListener: PortClickListener? = null

     /**
      * Holds the four TextViews of one row, looked up once when the row is inflated and reused on
      * every rebind.
      */
     inner class PortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            MethodTrace.enter(98718)
        }

        private val portIdTv: TextView = view.findViewById(ViewIds.port_id_tv)
        private val costStatusTv: TextView = view.findViewById(ViewIds.port_cost_status_tv)
        private val priorityTv: TextView = view.findViewById(ViewIds.power_supply_priority_tv)
        private val supportStatusTv: TextView = view.findViewById(ViewIds.power_support_status_tv)

        init {
            MethodTrace.exit(98718)
        }

        fun getPortIdView(): TextView = portIdTv
        fun getCostStatusView(): TextView = costStatusTv
        fun getPriorityView(): TextView = priorityTv
        fun getSupportStatusView(): TextView = supportStatusTv
    }

    /**
     * Status 0 shows the supplying text only when ipcLinkstatus is 1 and costPower is 0; otherwise
     * it shows the no-supply text. Statuses 3 to 6 show the detail text with 0. Any other status
     * shows costPower divided by 1000; for example, status 2 with costPower 4500 passes 4.5 to
     * formatFloatValue.
     */
    fun getPowerStatusText(bean: PoePortInfoBean) : String{
        MethodTrace.enter(98728)
        var powerStatus : String
        if(!bean.isPortPowerEnable()) {
            powerStatus = appContext.getString(StringRes.poe_power_model_close)
            MethodTrace.exit(98728)
            return powerStatus
        }else{
            when(bean.powerSupplyStatus) {
                    0 -> {
                        powerStatus = if (bean.ipcLinkstatus == 1 && bean.costPower == 0 ){
                             appContext.getString(StringRes.poe_port_power_supplying)
                        }
                        else
                            appContext.getString(StringRes.poe_port_no_power_supply)
                    }
                    3 , 4, 5, 6 -> {
                        powerStatus = appContext.getString(StringRes.poe_port_power_detail, SettingUtil.formatFloatValue(0.0F))
                    }
                    else ->  powerStatus = appContext.getString(StringRes.poe_port_power_detail, SettingUtil.formatFloatValue(bean.costPower/1000.0F))
            }
        }
        MethodTrace.exit(98728)
        return powerStatus
    }

    /**
     * Only statuses 1, 4, 5 and 6 show the port priority from getPowerSupplyPriorityStr. Every
     * other status, such as 3, gets the same off text as a disabled port.
     */
    fun getPriorityText(bean: PoePortInfoBean) : String{
        MethodTrace.enter(98725)
        var priorityStr = ""
        if(!bean.isPortPowerEnable())  {
            priorityStr = appContext.getString(StringRes.poe_power_priority_off)
            MethodTrace.exit(98725)
            return priorityStr
        }
      when (bean.powerSupplyStatus){
            1 , 4 , 5 , 6 -> {
                priorityStr = appContext.getString(StringRes.poe_port_port_priority,bean.getPowerSupplyPriorityStr())
            }
            else -> priorityStr = appContext.getString(StringRes.poe_power_priority_off)
        }
        MethodTrace.exit(98725)
        return priorityStr
    }

    /**
     * Status 1 uses the bean's mode string, statuses 3 to 6 map to their own strings, and any
     * other status becomes "-".
     */
    fun getSupplyStatusText(bean: PoePortInfoBean) : String {
        MethodTrace.enter(98726)
        var supportStr = ""

        if(!bean.isPortPowerEnable()) {
            supportStr = appContext.getString(StringRes.poe_port_support_status_false)
            MethodTrace.exit(98726)
            // This early return skips the wrapping format below, so a disabled port's text is
            // shown as is.
            return supportStr
        }else{
            when(bean.powerSupplyStatus) {
                    1  -> supportStr = bean.getPowerSupplyModeStr()
                    3  -> supportStr = appContext.getString(StringRes.poe_port_power_over_load)
                    4  -> supportStr = appContext.getString(StringRes.poe_port_insufficient1)
                    5  -> supportStr = appContext.getString(StringRes.poe_port_insufficient2)
                    6  -> supportStr = appContext.getString(StringRes.poe_port_priority_preemption)
                    else -> supportStr = "-"
                }
        }
        // Every enabled-port result, including "-", is inserted into the poe_port_support_status
        // format string.
        supportStr = appContext.getString(StringRes.poe_port_support_status,supportStr)
        MethodTrace.exit(98726)
        return supportStr
    }

     /**
      * A disabled port and every status outside 3 to 6 both get bg_grey01, so colour alone cannot
      * tell a disabled port from an idle one.
      */
     fun getStatusColor(bean: PoePortInfoBean): Int {
        MethodTrace.enter(98727)
        var color : Int
        if(!bean.isPortPowerEnable()) {
            color = ContextCompat.getColor(appContext, ColorRes.bg_grey01)
            MethodTrace.exit(98727)
            return  color
        }else{
            // Fault states are highlighted, everything else uses the default color
            when(bean.powerSupplyStatus) {
                    3, 4, 5, 6 -> color = ContextCompat.getColor(appContext, ColorRes.poe_stauts)
                    else -> color = ContextCompat.getColor(appContext, ColorRes.bg_grey01)
            }
        }
        MethodTrace.exit(98727)
        return color
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(98723)
        val size = portList.size
        MethodTrace.exit(98723)
        return size
    }

    open fun bindPortHolder(holder: PortViewHolder, position: Int) {
        MethodTrace.enter(98722)
        val poePortInfoBean = portList[position]
        // The port id is formatted into poe_power_port_index through the row's context rather than
        // appContext.
        holder.getPortIdView().text = holder.itemView.context.getString(StringRes.poe_power_port_index,poePortInfoBean.id)
        holder.getCostStatusView().text = getPowerStatusText(poePortInfoBean)
        holder.getPriorityView().text = getPriorityText(poePortInfoBean)
        holder.getSupportStatusView().text = getSupplyStatusText(poePortInfoBean)
        holder.getSupportStatusView().setTextColor(getStatusColor(poePortInfoBean))
        // The handler is attached only while a listener is set.
        clickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                MethodTrace.enter(98729)
                // adapterPosition is read when the click happens, not when the row is bound, so
                // the index follows later inserts or removals. RecyclerView reports NO_POSITION
                // (-1) for a row that is no longer in the data set.
                listener.onItemClick(holder.adapterPosition)
                MethodTrace.exit(98729)
            }
        }
        MethodTrace.exit(98722)
    }

     fun createPortHolder(parent: ViewGroup, viewType: Int): PortViewHolder {
        MethodTrace.enter(98721)
        val holder = PortViewHolder(LayoutInflater.from(parent.context).inflate(ResourceIds2.descriptionlist_item_poe_port_info, parent, false))
        MethodTrace.exit(98721)
        return holder
    }

    fun setItemClickListener(listener: PortClickListener?) {
        this.clickListener = listener
    }


    public fun setPortList(infoList: List<PoePortInfoBean>){
        MethodTrace.enter(98724)
        this.portList = infoList
        // Rebinds every visible row, so the texts and colours are recomputed for the new beans.
        notifyDataSetChanged()
        MethodTrace.exit(98724)
    }

     override fun onBindViewHolder(holder: PortViewHolder, position: Int) {
        MethodTrace.enter(98731)
         bindPortHolder(holder,position)
        MethodTrace.exit(98731)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PortViewHolder {
        MethodTrace.enter(98730)
        val viewholder = createPortHolder(parent,viewType)
        MethodTrace.exit(98730)
        return viewholder
    }


}
