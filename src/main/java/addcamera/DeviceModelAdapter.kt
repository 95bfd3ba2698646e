/*
 * Shows a list of device model strings as rows, each with a localized name and a picture, and
 * passes row clicks to an optional listener. The constructor's listType picks one of two fixed
 * model tables and fills the name map and the image map from it. convert looks up both ids for the
 * row's model string, sets the name, and loads the picture. Non-empty models go through
 * DeviceAddUtils with the adapter's coroutine scope; empty ones get a local drawable set directly.
 * Each row's click reports that row's model string through setOnModelClickListener's listener.
 */
package addcamera

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.crypto.DeviceAddUtils
import app.deviceadd.DrawableIds
import app.deviceadd.IdRes
import app.res.StringRes
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerAdapter
import com.jaltatia.uifoundation.list.viewholder.BaseRecyclerViewHolder
import kotlinx.coroutines.CoroutineScope

/**
 * 设备型号适配器
 * 用于显示设备型号列表，支持图片加载和点击事件
 */
class DeviceModelAdapter(
    context: Context, 
    layoutId: Int, 
    private val scope: CoroutineScope,
    listType: Int
) : BaseRecyclerAdapter<String>(context, layoutId) {
    
    // 型号文本映射
    private val modelTextResMap = HashMap<String, Int>()
    // 型号图片映射
    private val modelImageResMap = HashMap<String, Int>()

    /**
     * The maps are filled only here, once. A listType other than 0 or 1 leaves both empty, so
     * every row shows the default name and image. Keys must match item strings exactly, including
     * spaces and suffixes such as " 2.0".
     */
    init {
        when (listType) {
            0 -> {
                modelTextResMap.apply {
                    put("TL-DB53A 1.0", StringRes.nameDb53aV1)
                    put("TL-DB53A 2.0", StringRes.nameDb53aV2)
                    put("TL-DB53E", StringRes.nameDb53e)
                    put("TL-DB52C", StringRes.nameDb52c)
                    put("TL-DB13C", StringRes.nameDb13c)
                    put("TL-DB13A", StringRes.nameDb13a)
                    put("TL-DB635A", StringRes.nameDb635a)
                    put("TL-DB687A-DOUBLE-STREAM", StringRes.nameDb687a)
                    put("TL-DB55C-DOUBLE-STREAM", StringRes.nameDb55c)
                    put("TL-DB54H", StringRes.nameDb54h)
                }
                modelImageResMap.apply {
                    // Models can share a drawable: the three DB53A/DB53E keys all map to
                    // imageDb53a, while each has its own name string.
                    put("TL-DB53A 1.0", DrawableIds.imageDb53a)
                    put("TL-DB53A 2.0", DrawableIds.imageDb53a)
                    put("TL-DB53E", DrawableIds.imageDb53a)
                    put("TL-DB52C", DrawableIds.imageDb52c)
                    put("TL-DB13C", DrawableIds.imageDb52c)
                    put("TL-DB13A", DrawableIds.imageDb13a)
                    put("TL-DB635A", DrawableIds.imageDb635a)
                    put("TL-DB687A-DOUBLE-STREAM", DrawableIds.imageDb687a)
                    put("TL-DB55C-DOUBLE-STREAM", DrawableIds.imageDb55c)
                    put("TL-DB54H", DrawableIds.imageDb52c)
                }
            }
            1 -> {
                modelTextResMap.apply {
                    put("TL-DP2", StringRes.nameDp2)
                    put("TL-DP2C", StringRes.nameDp2c)
                }
                modelImageResMap.apply {
                    put("TL-DP2", DrawableIds.imageDp2)
                    put("TL-DP2C", DrawableIds.imageDp2)
                }
            }
        }
    }

    /**
     * Stays null until setOnModelClickListener is called, and clicks made before then are dropped.
     */
    private var listener: OnModelClickListener? = null

    /**
     * 设置型号点击监听器
     * @param listener 点击监听器
     */
    fun setOnModelClickListener(listener: OnModelClickListener?) {
        // Replaces any earlier listener; passing null stops click callbacks.
        this.listener = listener
    }

    /**
     * 通知型号点击事件
     * @param model 型号字符串
     */
    private fun notifyModelClick(model: String) {
        // The safe call makes a click with no listener do nothing.
        listener?.onModelClick(model)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        // Passing parent gives the row its layout params, and attachToRoot is false because
        // RecyclerView adds the row itself.
        val view = LayoutInflater.from(context).inflate(layoutRes, parent, false)
        return BaseRecyclerViewHolder(view)
    }

    /**
     * 绑定数据到ViewHolder
     * @param holder ViewHolder实例
     * @param position 位置
     */
    override fun convert(holder: BaseRecyclerViewHolder, position: Int) {
        // A model missing from the maps, for example "TL-XYZ", falls back to nameDb53aV1 and
        // imageDb53a rather than failing.
        val model = items[position]
        
        // The whole-row layout is the click target, while the image and text views only show data.
        val deviceModelRl = holder.getView<View>(IdRes.doorbellByTypeLayout)
        val modelIv = holder.getView<View>(IdRes.batteryDoorbellIv) as ImageView
        val modelTv = holder.getView<View>(IdRes.batteryDoorbellTv) as TextView

        // 设置型号名称
        modelTv.text = BaseApplication.getAppContext().getString(
            modelTextResMap[model] ?: StringRes.nameDb53aV1
        )

        // 加载型号图片
        if (!TextUtils.isEmpty(model)) {
            // 型号非空时通过工具类加载图片
            DeviceAddUtils.loadDeviceImage(
                scope, 
                model, 
                modelIv, 
                modelImageResMap[model] ?: DrawableIds.imageDb53a, 
                800
            )
        } else {
            // 否则加载本地图片
            modelIv.setImageResource(
                modelImageResMap[model] ?: DrawableIds.imageDb53a
            )
        }
        
        // 设置点击监听器
        deviceModelRl.setOnClickListener {
            // The lambda captures this row's model. When a recycled holder is bound again, its
            // listener is replaced with one for the new model.
            notifyModelClick(model)
        }
    }

    /**
     * 型号点击监听器接口
     */
    interface OnModelClickListener {
        /**
         * Receives the raw model string from the item list, not the localized display name.
         */
        fun onModelClick(model: String)
    }
}
