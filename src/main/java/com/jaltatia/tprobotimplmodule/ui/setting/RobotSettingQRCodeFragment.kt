/*
 * Shows a robot's QR code with its name, serial number and ID, and lets the user save the shown
 * card as an image. onViewCreated builds the QR bitmap first and then fills the title bar and list
 * item views, so the image view gets an already built bitmap. Tapping the status text goes through
 * a storage permission check, and every granted path ends in saveQRCode. The bitmap field is owned
 * here from initData until onDestroy recycles it.
 */
package com.jaltatia.tprobotimplmodule.ui.setting

import android.Manifest
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.scancode.utils.QRCodeUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import app.ui.binding2.ListItemBinding
import resid.R
import tracelog.MethodTrace

class RobotSettingQRCodeFragment : RobotSettingInfoFragment<ListItemBinding>() {

    /**
     * Set once in initData before bindQRInfo reads it, and recycled in onDestroy.
     */
    private var qrBitmap: Bitmap? = null

    override fun initVB(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ListItemBinding {
        MethodTrace.begin(75018)
        return ListItemBinding.inflateWithGroup(inflater, container, false).also {
            MethodTrace.end(75018)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.begin(75014)
        // initData must run before initView because bindQRInfo hands qrBitmap to the image view;
        // swapped, the image view would receive null.
        initData()
        initView()
        super.onViewCreated(view, savedInstanceState)
        MethodTrace.end(75014)
    }

    fun initData() {
        MethodTrace.begin(75030)
        // Encodes the device's qRCode into an 800 by 800 bitmap.
        qrBitmap = QRCodeUtils.createQRImage(device?.qRCode, 800, 800, 0)
        MethodTrace.end(75030)
    }

    fun initView() {
        MethodTrace.begin(75031)
        initTitleBar()
        bindQRInfo()
        MethodTrace.end(75031)
    }

    fun initTitleBar() {
        MethodTrace.begin(75039)
        // With no title bar this whole block is skipped and nothing else changes.
        titleBar?.let {
            it.updateCenterText(getString(R.string.tpr_robot_config_qr_code_scan_sweeper), true, ContextCompat.getColor(it.context, R.color.title_bar_text), null)
            it.updateBackground(ContextCompat.getColor(it.context, R.color.title_bar_background))
            it.updateDividerVisibility(View.GONE)
        }
        MethodTrace.end(75039)
    }

    fun bindQRInfo() {
        MethodTrace.begin(75056)
        (binding as ListItemBinding?)?.apply {
            detailText.text = device?.deviceName
            // Hidden only when the serial number is known to be empty
            actionText.visibility = if (device?.serialNumber?.isEmpty() == true) View.GONE else View.VISIBLE
            // The text is set even when the row is hidden, and a null device or serial number
            // leaves the row visible with null formatted into the string.
            actionText.text = getString(R.string.tpr_robot_config_qr_code_serial_number, device?.serialNumber)
            labelText.text = getString(R.string.tpr_robot_config_qr_code_did, device?.devID)
            imageView.setImageBitmap(qrBitmap)
            // statusText acts as the save button, and saveQRCode hides it while a save runs.
            statusText.setOnClickListener { view -> onSaveClick(view) }
        }
        MethodTrace.end(75056)
    }

    private fun onSaveClick(view: View?) {
        MethodTrace.begin(75103)
        // Three cases: with both storage permissions it saves at once; if the tips key was already
        // recorded it asks the system, with the result coming back through onPermissionGranted or
        // onPermissionDenied; otherwise it shows the reason dialog first.
        activity?.let { activity ->
            if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                saveQRCode()
            } else if (isRequestPermissionTipsKnown(activity, "permission_tips_known_external_storage")) {
                requestPermission(this, this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                showRequestPermissionTipsDialog(
                    getString(R.string.common_access_media_file_permission_reason),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }
        MethodTrace.end(75103)
    }

    fun saveQRCode() {
        MethodTrace.begin(75072)
        // With no binding it returns before touching any view.
        val b = (binding as ListItemBinding?) ?: run {
            MethodTrace.end(75072)
            return
        }
        b.apply {
            // The saving message and the hidden button are undone on both exit paths below, so the
            // card never stays in the saving state.
            titleText.text = getString(R.string.tpr_robot_config_qr_code_saving)
            statusText.visibility = View.GONE
        }
        // With no device the saving state is undone at once and nothing is written.
        val robot = device ?: run {
            b.apply {
                titleText.text = getString(R.string.tpr_robot_config_qr_code_save_desc)
                statusText.visibility = View.VISIBLE
            }
            MethodTrace.end(75072)
            return
        }
        // For example, deviceName "Robot A" and devID "123" give "Robot A_123" before
        // toValidFileName adjusts it.
        val fileName = TPFileUtils.toValidFileName("${robot.deviceName}_${robot.devID}")
        val action = TPBitmapUtils.convertViewToBitmapV2(b.contentLayout, BaseApplication.getInstance(), 100, fileName)
        // TextUtils.isEmpty counts both null and "" as failure, so no toast is shown, yet the
        // views are still restored.
        if (!TextUtils.isEmpty(action)) {
            showToast(getString(R.string.tpr_robot_config_qr_code_scan_save_success))
        }
        b.apply {
            titleText.text = getString(R.string.tpr_robot_config_qr_code_save_desc)
            statusText.visibility = View.VISIBLE
        }
        MethodTrace.end(75072)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.begin(75088)
        activity?.let { a ->
            if (a.isDestroyed) {
                MethodTrace.end(75088)
                return
            }
            // The granted list is not read; both storage permissions are checked again before
            // saving.
            if (hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                saveQRCode()
            }
        }
        MethodTrace.end(75088)
    }

    override fun onPermissionDenied(permissions: List<String>, neverAsk: Boolean) {
        MethodTrace.begin(75081)
        activity?.let { a ->
            if (a.isDestroyed) {
                MethodTrace.end(75081)
                return
            }
            // The settings dialog is shown only when at least one of the two permissions is still
            // missing.
            if (!hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showSettingPermissionDialog(getString(R.string.common_media_write_failed_without_permission))
            }
        }
        MethodTrace.end(75081)
    }

    override fun onRequestPermissionTipsRead(permission: String) {
        MethodTrace.begin(75095)
        // Either storage permission records the one shared key for both, so onSaveClick's next
        // check finds it and goes straight to the system request.
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permission || Manifest.permission.READ_EXTERNAL_STORAGE == permission) {
            requestPermissionTipsRead("permission_tips_known_external_storage", Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        MethodTrace.end(75095)
    }

    override fun onDestroy() {
        MethodTrace.begin(75022)
        super.onDestroy()
        // The isRecycled check keeps a bitmap from being recycled twice.
        qrBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
            }
        }
        MethodTrace.end(75022)
    }

    companion object
}
