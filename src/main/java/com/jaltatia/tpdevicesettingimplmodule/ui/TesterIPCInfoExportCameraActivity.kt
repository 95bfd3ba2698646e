/*
 * Shows one device's active channels as a list of cards and exports the whole list as a single
 * image in the photo album. onCreate first runs a recovery check, then reads the intent extras and
 * loads channels from the device provider into deviceList. After that it wires the title bar and
 * RecyclerView to IpcInfoAdapter, which binds each ChannelForSetting into an IpcInfoViewHolder.
 * Tapping the title text checks storage permissions; once both are held, saveImageToAlbum renders
 * every row off-screen through the same adapter, stacks the rows into one bitmap and inserts it
 * into the album. When opened from the edit page, only channels flagged 1 in the passed selection
 * are listed, and a successful save returns RESULT_FIRST_USER and closes.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.tpdevicesettingexportmodule.bean.ChannelForSetting
import com.jaltatia.tpdevicesettingexportmodule.bean.DeviceForSetting
import com.jaltatia.ipc.R
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.uifoundation.list.adapter.BaseRecyclerViewAdapter

import ui.binding2.TitleBarListBinding

import devicesetting.DeviceSettingApi2
import devicesetting.DeviceSettingManagerImpl

import app.devicehelper.AppRecoveryUtils

import tracelog.MethodTrace

class TesterIPCInfoExportCameraActivity : CommonBaseActivity<TitleBarListBinding>() {

    /**
     * -1 is the fallback when the extra is absent; together with listType it selects the device in
     * loadChannelList.
     */
    private var deviceId: Long = -1
    private var channelId: Int = -1
    private var listType: Int = -1
    /**
     * Read from the intent. It decides both which channels are listed and whether a successful
     * save finishes with a result or only shows a toast.
     */
    var exportFromEdit = false
    /**
     * Result of the last provider lookup; when it is null the channel list stays empty.
     */
    var deviceForSetting: DeviceForSetting? = null
    /**
     * True when AppRecoveryUtils handled onCreate; onDestroy hands it back to restoreActivity so
     * both lifecycle ends agree.
     */
    private var recoveredOnCreate = false

    /**
     * One adapter serves both the on-screen list and captureListScreenshot, so the exported image
     * shows exactly the rows bound here.
     */
    private val ipcAdapter = IpcInfoAdapter()
    /**
     * Adapter backing data, filled only by loadChannelList, which clears it first.
     */
    private val deviceList = ArrayList<ChannelForSetting>()
    private var deviceProvider: DeviceSettingApi2 = DeviceSettingManagerImpl
    /**
     * Vendor names from resources, indexed directly by a channel's getVender() value while
     * binding.
     */
    private val brandList = ArrayList<String>()
    /**
     * Flags aligned by position with the device's active channels; a value of 1 keeps that
     * channel. Read only when exportFromEdit is set.
     */
    private var selectedIndexes = ArrayList<Int>()

    /**
     * Uses a single view type (0) and reads deviceList directly. deviceList is filled before
     * initViews attaches the adapter, so no change notification is issued.
     */
    inner class IpcInfoAdapter : BaseRecyclerViewAdapter() {
        override fun onCreateCustomizeViewHolder(
            parent: ViewGroup?,
            viewType: Int
        ): RecyclerView.ViewHolder {
            MethodTrace.enter(104198)
            // parent must be non-null here; captureListScreenshot passes the RecyclerView itself.
            val holder = createItemViewHolder(parent!!, viewType)
            MethodTrace.exit(104198)
            return holder
        }

        override fun onBindCustomizeViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            MethodTrace.enter(104199)
            bindItemViewHolder(holder as IpcInfoViewHolder, position)
            MethodTrace.exit(104199)
        }

        override fun getCount(): Int {
            MethodTrace.enter(104197)
            // Also serves as the bound checked in bindItemViewHolder.
            val l = deviceList.size
            MethodTrace.exit(104197)
            return l
        }

        override fun getViewType(position: Int): Int = 0

        fun createItemViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): IpcInfoViewHolder {
            MethodTrace.enter(104195)
            val adapterView =
                LayoutInflater.from(parent.context).inflate(R.layout.item_tester_ipc_list_info, parent, false)
            val holder = IpcInfoViewHolder(adapterView)
            MethodTrace.exit(104195)
            return holder
        }

        fun bindItemViewHolder(holder: IpcInfoViewHolder, position: Int) {
            MethodTrace.enter(104196)
            // Out-of-range positions are ignored, and the holder keeps whatever it showed before.
            if (position in 0 until count) {
                val deviceInfo = deviceList[position]
                deviceInfo.apply {
                    val that = this@TesterIPCInfoExportCameraActivity
                    // Texts are set only for active channels; loadChannelList keeps only active
                    // ones, so every listed row gets its texts.
                    if (isActive()) {
                        var alias = deviceInfo.getAlias()
                        // Shows the text after the first '-'. For "Cam-Front", indexOf gives 3 and
                        // index 4, so "Front" is shown. With no '-', indexOf is -1 and index is 0,
                        // so the whole alias is shown. For "Cam-", index 4 equals the length, so
                        // the whole alias is kept.
                        val index = alias.indexOf("-") + 1
                        // Assigning back to alias inside apply only changes the local variable.
                        holder.getAliasText()?.text =
                            if (index < alias.length) alias.substring(index).apply { alias = this }
                            else alias
                        holder.getIpText()?.text = "${that.getString(R.string.ip_port_camera)}${deviceInfo.getIp()}"
                        holder.getMacText()?.text = "${that.getString(R.string.mack_text)}${deviceInfo.getMac()}"
                        // getVender() is used as a position in brandList, so it must lie within
                        // the resource array.
                        holder.getVendorText()?.text =
                            "${that.getString(R.string.device_vendor_text)}${that.brandList[deviceInfo.getVender()]}"
                        holder.getPortText()?.text =
                            "${that.getString(R.string.rtsp_port_camera)}${deviceInfo.getConnectPort()}"
                    }

                    // A non-empty cover path is decoded from file right here on the bind call.
                    // Fisheye covers are centre-cropped and others are stretched with FIT_XY, both
                    // over the same rounded background.
                    if (TextUtils.isEmpty(getCoverUri()).not()) {
                        if (deviceInfo.isSupportFishEye()) {
                            holder.getCoverImage()?.setBackgroundResource(R.drawable.common_white_bg_selector_corner)
                            holder.getCoverImage()?.scaleType = ImageView.ScaleType.CENTER_CROP
                        } else {
                            holder.getCoverImage()?.setBackgroundResource(R.drawable.common_white_bg_selector_corner)
                            holder.getCoverImage()?.scaleType = ImageView.ScaleType.FIT_XY
                        }
                        // decodeFile returns null when the file cannot be decoded, which leaves
                        // only the background visible.
                        val innerBitmap = BitmapFactory.decodeFile(getCoverUri())
                        holder.getCoverImage()?.setImageBitmap(innerBitmap)
                    } else {
                        // Holders are reused, so the bitmap is cleared; otherwise a reused row
                        // would keep the previous channel's cover over the placeholder.
                        holder.getCoverImage()?.setImageBitmap(null)
                        holder.getCoverImage()?.setBackgroundResource(R.drawable.ic_tester_camera)
                        holder.getCoverImage()?.scaleType = ImageView.ScaleType.FIT_XY
                    }
                }
            }
            MethodTrace.exit(104196)
        }
    }

    /**
     * Looks up the six views of item_tester_ipc_list_info once. findViewById returns null for an
     * id missing from the layout, which is why callers use safe calls.
     */
    class IpcInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var coverImage: ImageView? = null
        private var aliasText: TextView? = null
        private var ipText: TextView? = null
        private var macText: TextView? = null
        private var portText: TextView? = null
        private var vendorText: TextView? = null

        init {
            MethodTrace.enter(104192)
            coverImage = itemView.findViewById(R.id.export_item_cover_image_id)
            aliasText = itemView.findViewById(R.id.export_item_alias_id)
            ipText = itemView.findViewById(R.id.export_item_ip_id)
            macText = itemView.findViewById(R.id.export_item_mac_id)
            vendorText = itemView.findViewById(R.id.export_item_vendor_id)
            portText = itemView.findViewById(R.id.export_item_port_id)
            MethodTrace.exit(104192)
        }

        fun getCoverImage(): ImageView? {
            return coverImage
        }

        fun getAliasText(): TextView? {
            return aliasText
        }

        fun getIpText(): TextView? {
            return ipText
        }

        fun getMacText(): TextView? {
            return macText
        }

        fun getVendorText(): TextView? {
            return vendorText
        }

        fun getPortText(): TextView? {
            return portText
        }
    }

    /**
     * Needs the intent and resources, so it runs after super.onCreate. It ends by calling
     * loadChannelList, so deviceId, listType and the selection flags are in place before the
     * lookup.
     */
    private fun readIntentExtras() {
        MethodTrace.enter(104203)
        deviceId = intent.getLongExtra(EXPORT_CAMERA_DEVICE_ID, -1)
        channelId = intent.getIntExtra(EXPORT_CAMERA_CHANNEL_ID, -1)
        listType = intent.getIntExtra(EXPORT_CAMERA_CHANNEL_LIST_TYPE, -1)
        brandList.addAll(this.resources.getStringArray(R.array.tester_ipc_brand_list))
        exportFromEdit = intent.getBooleanExtra(EXPORT_CAMERA_FROM_EDIT_PAGE, false)
        if (exportFromEdit) {
            // A missing extra falls back to an empty list.
            selectedIndexes = intent.getIntegerArrayListExtra(EXPORT_CAMERA_SELECTED_RESULT) ?: arrayListOf()
        }
        loadChannelList()
        MethodTrace.exit(104203)
    }

    /**
     * Re-checks both storage permissions rather than trusting the granted list, so saving starts
     * only when read and write are both held.
     */
    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(104209)
        if (hasPermissions(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
            saveImageToAlbum()
        }
        MethodTrace.exit(104209)
    }

    override fun onPermissionDenied(permissions: List<String>, denyAndNotAskAgain: Boolean) {
        MethodTrace.enter(104208)
        // The dialog appears only while at least one of the two permissions is still missing.
        if (!hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showPermissionDialog(this@TesterIPCInfoExportCameraActivity.getString(R.string.common_permission_reject))
        }
        MethodTrace.exit(104208)
    }

    /**
     * Answers either storage permission by requesting both. It passes the same pref key that
     * onExportClicked reads with getBooleanPref.
     */
    override fun onPermissionAction(permission: String) {
        MethodTrace.enter(104210)
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            requestPermissions(
                PERMISSION_TIP_PREF_KNOWN_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        MethodTrace.exit(104210)
    }

    /**
     * Runs capture, album insert and result handling in sequence on the calling thread, with the
     * loading indicator shown for the whole time. An empty returned path counts as a failed save.
     */
    private fun saveImageToAlbum() {
        MethodTrace.enter(104207)
        showLoading(null)
        val listView = binding.listView
        // When the capture returns null, only the loading indicator is dismissed.
        captureListScreenshot(listView)?.let { bitmap ->
            val picPath = TPBitmapUtils.insertImageAsJpgToAlbum(this, bitmap, 100, "")
            dismissLoading()
            if (TextUtils.isEmpty(picPath)) {
                showToast(getString(R.string.save_pic_failed))
            } else {
                // From the edit page, success returns RESULT_FIRST_USER with the launching intent
                // and closes the screen. Otherwise the user stays and sees a toast.
                if (exportFromEdit) {
                    setResult(Activity.RESULT_FIRST_USER, intent)
                    finish()
                } else {
                    showToast(getString(R.string.save_pic_success))
                }
            }
        } ?: dismissLoading()
        MethodTrace.exit(104207)
    }

    /**
     * Left empty; view setup happens in initViews, which onCreate calls after the intent is read.
     */
    override fun initView() {
    }

    private fun initViews() {
        MethodTrace.enter(104204)
        binding.apply {
            // The back arrow finishes the activity; tapping the title text (below) starts the
            // export.
            titleBar.updateCenterText(getString(R.string.export_ipc_info)).updateLeftImage {
                onBackClicked(this@TesterIPCInfoExportCameraActivity)
            }
            listView.adapter = ipcAdapter
            listView.layoutManager = LinearLayoutManager(this@TesterIPCInfoExportCameraActivity)
            titleText.setOnClickListener { onExportClicked(this@TesterIPCInfoExportCameraActivity) }
        }
        MethodTrace.exit(104204)
    }

    // Renders every item of the adapter off-screen and stacks them into one bitmap.
    private fun captureListScreenshot(listView: RecyclerView): Bitmap? {
        MethodTrace.enter(104206)
        // Uses the adapter's count, not the visible children, so rows scrolled off screen are
        // captured too.
        val itemCount = ipcAdapter.itemCount
        var h = 0
        val paint = Paint()
        // maxMemory is converted to KB and divided by 8; for example, a 256 MB heap gives 262144
        // KB and a cache size of 32768. sizeOf is not overridden, so each bitmap counts as 1 and
        // none are evicted for lists shorter than that.
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = maxMemory / 8
        val bitmaCache = LruCache<String, Bitmap>(cacheSize)
        for (i in 0 until itemCount) {
            // Each row gets a fresh holder bound through onBindViewHolder, so it uses the same
            // binding path as the screen; these views are never attached to the list.
            val holder = ipcAdapter.createViewHolder(listView, ipcAdapter.getItemViewType(i))
            ipcAdapter.onBindViewHolder(holder, i)
            val view: View = holder.itemView
            // Exact list width with unspecified height gives each row its natural height. The list
            // must already be laid out, because a zero width would make Bitmap.createBitmap fail.
            view.measure(View.MeasureSpec.makeMeasureSpec(listView.width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED))
            val w = view.measuredWidth
            val itemHeight = view.measuredHeight
            // The view needs a layout pass at its measured size before draw, or it renders at zero
            // size.
            view.layout(0, 0, w, itemHeight)
            val bitMap = Bitmap.createBitmap(w, itemHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitMap)
            view.draw(canvas)
            canvas.save()
            if (null != bitMap) {
                bitmaCache.put(i.toString(), bitMap)
            }
            // Heights add up: rows of 120, 120 and 150 px give a 390 px tall image.
            h += itemHeight
        }
        // The full image uses measuredWidth while the items used width. After a normal layout pass
        // the two agree. With zero items h is 0, and no image is made.
        if (h == 0) {
            MethodTrace.exit(104206)
            return null
        }
        val bitmapFull = Bitmap.createBitmap(listView.measuredWidth,
            h,
            Bitmap.Config.ARGB_8888)
        var curHeight = 0
        bitmapFull?.let {
            val c = it
            run {
                val canvas = Canvas(c)
                // Only a ColorDrawable background is painted under the rows; any other background
                // is left out and those areas stay transparent.
                listView.background?.let { back ->
                    if (back is ColorDrawable) {
                        //将ListView的颜色盖住白色
                        canvas.drawColor(back.color)
                        back
                    } else {
                        back
                    }
                }
                // Rows are drawn top to bottom in adapter order, with curHeight advancing by each
                // bitmap's height to match the sum in h. Each row bitmap is recycled right after
                // drawing, since only the combined bitmap is returned.
                for (i in 0 until itemCount) {
                    val cb: Bitmap = bitmaCache[i.toString()] as Bitmap
                    canvas.drawBitmap(cb, 0f, curHeight.toFloat(), paint)
                    curHeight += cb.height
                    cb.recycle()
                }
            }
        }
        MethodTrace.exit(104206)
        return bitmapFull
    }

    private fun onBackClicked(that: TesterIPCInfoExportCameraActivity) {
        MethodTrace.enter(104211)
        that.finish()
        MethodTrace.exit(104211)
    }

    /**
     * With both storage permissions held, the save starts at once. Otherwise the stored flag
     * decides: if it is set, the system request goes out directly; if not, an error dialog is
     * shown, given WRITE_EXTERNAL_STORAGE, the permission that onPermissionAction answers by
     * requesting both.
     */
    private fun onExportClicked(that: TesterIPCInfoExportCameraActivity) {
        MethodTrace.enter(104212)
        that.apply {
            if (hasPermissions(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                saveImageToAlbum()
            } else {
                if (getBooleanPref(this, PERMISSION_TIP_PREF_KNOWN_EXTERNAL_STORAGE)) {
                    requestPermission(
                        this,
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                } else {
                    showErrorDialog(
                        getString(R.string.permission_read_photo),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
        }
        MethodTrace.exit(104212)
    }

    /**
     * Rebuilds deviceList from scratch. Example: active channels [A, B, C] with selection [1, 0,
     * 1] give [A, C] from the edit page, and [A, B, C] otherwise.
     */
    private fun loadChannelList() {
        MethodTrace.enter(104205)
        deviceList.clear()
        val tmpList = arrayListOf<ChannelForSetting>()
        // Inactive channels are dropped before selection, so the flags index the active channels
        // only. A null device leaves tmpList empty.
        deviceForSetting = deviceProvider.getDeviceSetting(deviceId, listType).also {
            dev ->
            dev?.getChannelList()?.forEach {
                if (it.isActive()) {
                    tmpList.add(it)
                }
            }
        }
        if (exportFromEdit) {
            tmpList.forEachIndexed { index, channelForSetting ->
                selectedIndexes[index]?.let {
                    if (it == 1) {
                        deviceList.add(channelForSetting)
                    }
                }
            }
        } else {
            deviceList.addAll(tmpList)
        }
        MethodTrace.exit(104205)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(104202)
        // The recovery check runs before super.onCreate. When it reports recovery, the method
        // returns without calling super and without building any views.
        recoveredOnCreate = AppRecoveryUtils.recoverAndFinish(this)
        if (recoveredOnCreate) {
            MethodTrace.exit(104202)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The channels must be loaded before initViews attaches the adapter.
        readIntentExtras()
        initViews()
        MethodTrace.exit(104202)
    }

    override fun onDestroy() {
        MethodTrace.enter(104215)
        // Mirrors onCreate: when restoreActivity returns true, super.onDestroy is skipped.
        if (AppRecoveryUtils.restoreActivity(this, recoveredOnCreate)) {
            MethodTrace.exit(104215)
            return
        }
        super.onDestroy()
        MethodTrace.exit(104215)
    }

    override fun createBinding(): TitleBarListBinding {
        MethodTrace.enter(104201)
        val result = TitleBarListBinding.inflate(layoutInflater)
        MethodTrace.exit(104201)
        return result
    }

    /**
     * The extra keys are shared between start and readIntentExtras, so both must use the same
     * constants.
     */
    companion object {
        private const val PERMISSION_TIP_PREF_KNOWN_EXTERNAL_STORAGE =
            "permission_tips_known_external_storage"
        private const val EXPORT_CAMERA_DEVICE_ID = "extra_device_id"
        private const val EXPORT_CAMERA_CHANNEL_ID = "extra_channel_id"
        private const val EXPORT_CAMERA_CHANNEL_LIST_TYPE = "extra_list_type"
        private const val EXPORT_CAMERA_SELECTED_RESULT = "extra_tester_ipc_list"
        private const val EXPORT_CAMERA_FROM_EDIT_PAGE = "extra_export_from_edit"
        /**
         * Request code for startActivityForResult; the caller gets RESULT_FIRST_USER back after a
         * successful save from the edit page.
         */
        private const val IPC_INFO_EXPORT_CAN_SHOT_REQUEST_CODE = 402

        /**
         * Launches for a result. When fromEditPage is true, selectedResult must list one flag per
         * active channel of the device, in the same order.
         */
        fun start(
            activity: Activity,
            deviceId: Long,
            listType: Int,
            selectedResult: ArrayList<Int>,
            fromEditPage: Boolean
        ) {
            MethodTrace.enter(104194)
            val intent = Intent(activity, TesterIPCInfoExportCameraActivity::class.java).apply {
                putExtra(EXPORT_CAMERA_DEVICE_ID, deviceId)
                putExtra(EXPORT_CAMERA_CHANNEL_LIST_TYPE, listType)
                putIntegerArrayListExtra(EXPORT_CAMERA_SELECTED_RESULT, selectedResult)
                putExtra(EXPORT_CAMERA_FROM_EDIT_PAGE, fromEditPage)
            }
            activity.startActivityForResult(intent, IPC_INFO_EXPORT_CAN_SHOT_REQUEST_CODE)
            MethodTrace.exit(104194)
        }
    }
}
