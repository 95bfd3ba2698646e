/*
 * Lists the active channels of one device and exports that list as a single tall JPEG image.
 * onCreate reads the device id and list type from the launching intent, copies the device's active
 * channels into mDeviceList and loads the brand-name array, then attaches IPCAdapter, which builds
 * each row from those two lists. The export button shows a loading indicator, redraws every row
 * off-screen in shotRecyclerView and stitches them into one bitmap. exportTesterIpcCameraInfo then
 * saves that bitmap under the Surveillance folder in external storage and shows a toast based on
 * whether the file exists afterwards.
 */
package com.jaltatia.ipc.ui.mine.tool.securitytester

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.ipc.R
import com.jaltatia.ipc.app.IPCApplication
import com.jaltatia.ipc.bean.ChannelBean
import com.jaltatia.ipc.bean.DeviceBean
import com.jaltatia.ipc.common.BaseActivity
import com.jaltatia.ipc.common.TPRecyclerViewAdapter
import com.jaltatia.ipc.common.TitleBar
import com.jaltatia.ipc.util.Injection

import core.lib.util.DisplayUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class TesterIPCInfoExportCameraActivity :BaseActivity() {

    /**
     * Read from the "extra_device_id" extra in initData, and -1 when the extra is missing; it is
     * used together with mListType to look up the DeviceBean.
     */
    private var mDeviceID: Long =-1

    private var mListType: Int = -1

    /**
     * Created when the activity is constructed; it reads mDeviceList on every count and bind, so
     * the list must be filled before the RecyclerView asks for items.
     */
    private val mAdapter: TPRecyclerViewAdapter<*> = IPCAdapter()

    private val mDeviceList = ArrayList<ChannelBean>()

    private val mDeviceListManager = Injection.getDeviceListManager()

    /**
     * Indexed by each channel's vender value to get the brand text shown in a row.
     */
    private val mTesterIPCBrand = ArrayList<String>()
    private lateinit var mDeviceBean:DeviceBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ipc_info_list)
        // initData runs before initView so that mDeviceList and mTesterIPCBrand are filled by the
        // time the adapter is attached.
        initData()
        initView()
    }

    private fun initData(){
        mDeviceID = intent.getLongExtra("extra_device_id", -1)
        intent.getIntExtra("extra_channel_id", -1)
        mListType = intent.getIntExtra("extra_list_type", -1)
        mTesterIPCBrand.addAll(resources.getStringArray(R.array.tester_ipc_brand_list))

        updateDeviceList()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.ipc_info_list_titlebar)
                .setCenterText(getString(R.string.ipc_info))
                .setLeftBackIconClick{finish()}
        findViewById<RecyclerView>(R.id.ipc_info_list_recyclerview).apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@TesterIPCInfoExportCameraActivity)
        }

        // The loading indicator is shown before the export starts, and exportTesterIpcCameraInfo
        // dismisses it on both of its branches.
        findViewById<TextView>(R.id.ipc_info_list_export_camera_btn).setOnClickListener {
            showLoading(null)
            exportTesterIpcCameraInfo()
        }
    }

    /**
     * 更新设备列表数据
     */
    private fun updateDeviceList() {
        mDeviceList.clear()
        // Assigns the lateinit mDeviceBean; nothing reads it before this call.
        mDeviceBean = mDeviceListManager.devGetDeviceBeanById(mDeviceID, mListType)

        for (channel in mDeviceBean.children){

            // Only active channels are kept, so the list and the exported image leave out inactive
            // ones.
            if(channel.isActive){
                mDeviceList.add(channel)
            }
        }
    }

    private class ChannelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverIv: ImageView = itemView.findViewById(R.id.ipc_list_info_camera_cover)
        val nameTv: TextView = itemView.findViewById(R.id.ipc_list_info_name_tv)

        val ipTv: TextView = itemView.findViewById(R.id.ipc_list_info_ip_tv)
        val macTv: TextView = itemView.findViewById(R.id.ipc_list_info_mac_tv)
        val brandTv: TextView = itemView.findViewById(R.id.ipc_list_info_brand_tv)
        val agreementTv: TextView = itemView.findViewById(R.id.ipc_list_info_agreement_tv)
    }

    private inner class IPCAdapter : TPRecyclerViewAdapter<ChannelViewHolder>() {

        override fun getContentItemCount(): Int {
            return mDeviceList.size
        }

        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
            return ChannelViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.listitem_ipc_list_info, parent, false)
            )
        }

        override fun onBindContentViewHolder(holder: ChannelViewHolder, position: Int) {
            val channelBean = mDeviceList[position]
            if(channelBean.isActive){
                // Drops the first four characters of the alias, so an alias of "Cam-Door" would
                // show as "Door".
                holder.nameTv.text = channelBean.alias.substring(4)
                holder.ipTv.text =getString(R.string.tester_ipc_info_export_ip) + channelBean.ip
                holder.macTv.text = getString(R.string.tester_ipc_info_export_mac) + channelBean.mac
                // vender is used directly as a position in the brand array, so vender 0 shows the
                // first entry of tester_ipc_brand_list.
                holder.brandTv.text = getString(R.string.tester_ipc_info_export_brand) + mTesterIPCBrand[channelBean.vender]
                holder.agreementTv.text = getString(R.string.tester_ipc_info_export_agreement) + channelBean.connectPort
            }
            if (!TextUtils.isEmpty(channelBean.coverUri)) {
                // Fisheye covers are letterboxed on a black rounded background, while other covers
                // are stretched to fill the view.
                if (channelBean.isSupportFishEye) {
                    holder.coverIv.setBackgroundResource(R.drawable.shape_device_cover_black_with_corner)
                    holder.coverIv.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    holder.coverIv.scaleType = ImageView.ScaleType.FIT_XY
                }
                holder.coverIv.setImageBitmap(BitmapFactory.decodeFile(channelBean.coverUri))
            } else {
                // Clears the image so that a reused holder does not keep the cover of an earlier
                // channel.
                holder.coverIv.setImageBitmap(null)
            }
        }
        override fun getContentItemViewType(position: Int): Int {
            // Every row uses the same layout, so there is a single view type.
            return 0
        }
    }

    /**
     * 将列表所有 item 依次绘制拼接成一张长图
     */
    private fun shotRecyclerView(view: RecyclerView): Bitmap? {
        var bitmap: Bitmap
        var height = 0
        // The export reads rows from the adapter rather than the visible views, so rows scrolled
        // off-screen are still included.
        val itemCount = mAdapter.itemCount
        val paint = Paint()
        // Because this LruCache does not override sizeOf, each entry counts as one and the limit
        // is an entry count. For example, 256 MiB of max memory gives 262144 / 8 = 32768 entries.
        val cacheSize = (Runtime.getRuntime().maxMemory() / 1024).toInt() / 8
        val bitmapCache = LruCache<String, Bitmap>(cacheSize)// 缓存生成长图的过程item截图
        for (index in 0 until itemCount) {
            // Each row gets a new holder, bound and then measured at the RecyclerView's exact
            // width with no height limit, so a row takes its natural height.
            val holder = mAdapter.createViewHolder(view, mAdapter.getItemViewType(index))
            mAdapter.onBindViewHolder(holder, index)
            // 测量并布局 item，再生成 drawingCache
            holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
            holder.itemView.isDrawingCacheEnabled = true
            holder.itemView.buildDrawingCache()
            val drawingCache: Bitmap? = holder.itemView.drawingCache
            if (drawingCache != null) {
                bitmapCache.put(index.toString(), drawingCache)
            }
            // Total height is the sum of the row heights. For example, rows of 200 and 180 px give
            // a 380 px tall image.
            height += holder.itemView.measuredHeight
        }
        // Zero height happens when there are no rows, so no image is made and the caller only
        // dismisses the loading indicator.
        if (height == 0) {
            return null
        }
        bitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap!!)
        val backgroundColor = view.background
        // Only a plain color background is copied onto the image; any other kind of background
        // leaves the canvas transparent.
        if (backgroundColor is ColorDrawable) {
            val color = backgroundColor.color
            canvas.drawColor(color)
        }
        var top = 0
        for (i in 0 until itemCount) {
            // Rows are drawn in index order, each just below the last. With heights of 200 and 180
            // px, the second row starts at top 200.
            val bitmap1: Bitmap = bitmapCache.get(i.toString())
            canvas.drawBitmap(bitmap1, 0f, top.toFloat(), paint)
            top += bitmap1.height
            // Each row snapshot is recycled once it has been copied onto the combined bitmap.
            bitmap1.recycle()
        }
        return bitmap
    }

    private fun exportTesterIpcCameraInfo(){
        var ipcInfoRecyclerview = findViewById<RecyclerView>(R.id.ipc_info_list_recyclerview)
        var bitmap = shotRecyclerView(ipcInfoRecyclerview)
        if (bitmap != null) {
            val date = Date()
            var sdf: SimpleDateFormat = SimpleDateFormat(getString(R.string.chart_heatmap_osd_format))
            // The file name is the current time in the chart_heatmap_osd_format pattern, followed
            // by the fixed text and the .jpg extension.
            val fileName = sdf.format(date) + "TL-IPC353C" + ".jpg"
            val fileDir = File(Environment.getExternalStorageDirectory(), "Surveillance")
            val filePath: File = File(fileDir!!, fileName)
            // The last argument is true only when no file with this name existed before saving.
            DisplayUtils.saveBitmap(IPCApplication.sInstance, bitmap, 100, fileDir, fileName, !filePath.exists())
            // The loading indicator shown by the click handler is dismissed here, or below when no
            // bitmap was produced.
            dismissLoading()
            // Success is judged only by whether the file exists after saving.
            if (filePath.exists()){
                showToast(getString(R.string.export_camera_success))
            }else{
                showToast(getString(R.string.export_camera_failure))
            }
        } else {
            dismissLoading()
        }
    }
    companion object {
        fun start(
            context: Activity,
            deviceId: Long,
            listType: Int,
            channelId: Int
        ) {
            // Uses the same extra keys that initData reads, and 402 is the request code returned
            // to the calling activity.
            context.startActivityForResult(Intent(context, TesterIPCInfoExportCameraActivity::class.java).apply {
                putExtra("extra_device_id", deviceId)
                putExtra("extra_list_type", listType)
                putExtra("extra_channel_id", channelId)
            }, 402)
        }
    }

}
