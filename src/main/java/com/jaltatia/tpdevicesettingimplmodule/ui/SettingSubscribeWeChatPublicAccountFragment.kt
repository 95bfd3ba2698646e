/*
 * Shows a device's WeChat public account screen: the account name, its QR code image and head
 * image, with actions to copy the name, share or save the QR code, and subscribe. onViewCreated
 * runs initData and then initView. initData reads the union id, nickname and head image URL from
 * the arguments, and gets the push bean from SettingManagerContext for deviceSettingCategory. The
 * image at publicAccountUrl is decoded into qrCodeBitmap, which the save, share and QR dialog
 * actions read, and onDestroyView recycles it. Saving passes through the storage permission
 * checks, and subscribing binds the account and then closes the activity.
 */
package com.jaltatia.tpdevicesettingimplmodule.ui

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.async.ResponseCallback
import app.res.ColorRes
import app.res.ResourceIds
import app.res.StringRes
import app.res.ViewIds
import app.track2.TrackProxy
import com.jaltatia.image.PictureUtils
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.image.imageloader.TPImageLoaderListener
import com.jaltatia.image.imageloader.TPImageLoaderOptions
import com.jaltatia.image.imageloader.TPImageLoaderUtil
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.permission.requestPermission
import com.jaltatia.phone.system.TPAppsUtils
import com.jaltatia.tpdevicesettingimplmodule.bean.PushToWeChatBean
import com.jaltatia.tpdevicesettingimplmodule.manager.SettingManagerContext
import com.jaltatia.uifoundation.dialog.TipsDialog
import com.jaltatia.util.TPViewUtils
import tracelog.MethodTrace
import ui.binding2.StatusCardBinding

/**
 * Acts as the single click listener for the title bar and the labels, and dispatches each click on
 * the view id in onClick.
 */
class SettingSubscribeWeChatPublicAccountFragment : BaseModifyDeviceSettingInfoFragment<StatusCardBinding>(),
    View.OnClickListener {
    /**
     * When this is non-null, initData shows a loading spinner that stays up until the image load
     * in loadImages succeeds or fails.
     */
    private var publicAccountUrl: String? = null
    private var wechatNickname: String? = null
    private var wechatHeadImgUrl: String? = null
    /**
     * Stays null until onLoadSuccess runs. Save and share return early while it is null.
     */
    private var qrCodeBitmap: Bitmap? = null
    private var publicAccountBean: PushToWeChatBean? = null
    /**
     * Falls back to an empty string when the argument is missing, and is passed unchanged to
     * bindWeChatAccount.
     */
    private var unionId = ""

    override fun initVB(inflater: LayoutInflater, container: ViewGroup?): StatusCardBinding {
        MethodTrace.enter(103720)
        val p = inflateBinding(inflater, container)
        MethodTrace.exit(103720)
        return p
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        MethodTrace.enter(103700)
        super.onViewCreated(view, savedInstanceState)

        initData()
        initView()
        MethodTrace.exit(103700)
    }

    override fun onDestroyView() {
        MethodTrace.enter(103702)
        super.onDestroyView()

        // Frees the pixel memory. Nulling the field makes any later save or share call return
        // early rather than touch a recycled bitmap.
        qrCodeBitmap?.recycle()
        qrCodeBitmap = null
        MethodTrace.exit(103702)
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StatusCardBinding {
        MethodTrace.enter(103701)
        val p = StatusCardBinding.inflate(inflater, container, false)
        MethodTrace.exit(103701)
        return p
    }

    private fun initData() {
        MethodTrace.enter(103703)
        // Only unionId gets a fallback. The nickname and head image URL stay null when their
        // arguments are absent.
        unionId = arguments?.getString("setting_union_id") ?: ""
        wechatNickname = arguments?.getString("setting_wechat_nickname")
        wechatHeadImgUrl = arguments?.getString("setting_wechat_headimg_url")
        publicAccountBean = SettingManagerContext.instance
            .getWeChatPushBean(deviceSettingCategory)
        publicAccountUrl = publicAccountBean?.publicAccountUrl

        // The spinner is shown only when a URL exists, because only the QR load callbacks dismiss
        // it. With no URL, no load starts and nothing would hide it.
        if (publicAccountUrl != null) showLoading(null)
        MethodTrace.exit(103703)
    }

    private fun initView() {
        MethodTrace.enter(103704)
        initTitleBar()

        binding?.labelThree?.run {
            text = publicAccountBean?.publicAccountName
        }
        // Must run after initData, since it reads publicAccountUrl and publicAccountBean, which
        // are set there.
        loadImages()
        updateHintTexts()

        // Clicks on these four labels arrive in onClick, which handles the ones whose ids match
        // its cases.
        TPViewUtils.setOnClickListenerTo(
            this,
            binding?.labelTwo,
            binding?.labelFive,
            binding?.labelFour,
            binding?.labelOne
        )
        MethodTrace.exit(103704)
    }

    private fun initTitleBar() {
        MethodTrace.enter(103705)
        titleBar.run {
            updateDividerVisibility(View.GONE)
            updateLeftImage(-1, null)
            // This fragment is the listener for both title bar items. The left text ends up in the
            // titleBarLeftTv case, which finishes the activity, and the right image opens the QR
            // dialog.
            updateLeftText(
                getString(StringRes.titleBarLeftText),
                ContextCompat.getColor(requireContext(), ColorRes.colorLeft),
                this@SettingSubscribeWeChatPublicAccountFragment
            )
            updateRightImage(ResourceIds.titleBarRightImage, this@SettingSubscribeWeChatPublicAccountFragment)

            leftTv.tag = getString(StringRes.titleBarLeftTag)
        }
        MethodTrace.exit(103705)
    }

    override fun onClick(view: View) {
        MethodTrace.enter(103706)
        // Reports every click before dispatching it, including clicks whose id matches no case.
        TrackProxy.instance.onViewClicked(view)
        when (view.id) {
            ViewIds.titleBarLeftTv -> settingActivity.finish()
            ViewIds.titleBarRightIv -> showQrCodeDialog()
            ViewIds.copyPublicAccountBtn -> copyPublicAccountName()
            ViewIds.shareQrCodeBtn -> shareQrCodeToWeChat()
            // Does nothing if the fragment is detached. If storage permissions are held, it saves
            // at once. If the tips were already acknowledged, it requests both permissions, and
            // the result arrives in onPermissionGranted or onPermissionDenied. Otherwise it shows
            // the tips dialog first.
            ViewIds.saveQrCodeBtn -> activity?.run {
                if (hasStoragePermissions()) {
                    saveQrCodeToAlbum()
                } else if (isRequestPermissionTipsKnown(this, "permission_tips_known_external_storage")) {
                    requestPermission(this@SettingSubscribeWeChatPublicAccountFragment,
                        this@SettingSubscribeWeChatPublicAccountFragment,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                } else {
                    showRequestPermissionTipsDialog(getString(StringRes.storagePermissionTips),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
            ViewIds.subscribeBtn -> subscribePublicAccount()
        }
        MethodTrace.exit(103706)
    }

    private fun saveQrCodeToAlbum() {
        MethodTrace.enter(103707)
        // Each early return calls MethodTrace.exit with the same id as enter, so enter and exit
        // stay paired on every path.
        val qrCodeBitmap = qrCodeBitmap ?: run {
            MethodTrace.exit(103707)
            return
        }
        val publicAccountName = publicAccountBean?.run { publicAccountName } ?: run {
            MethodTrace.exit(103707)
            return
        }
        // Saves as JPEG at quality 100, named after the account. The success dialog appears only
        // when the returned string is non-empty; a null or empty result shows nothing.
        TPBitmapUtils.insertImageAsJpgToAlbum(activity, qrCodeBitmap, 100, publicAccountName)
            .takeIf { !TextUtils.isEmpty(it) }
            ?.apply { showTipsDialog(getString(StringRes.saveQrcodeSuccessfulHint)) }
        MethodTrace.exit(103707)
    }

    private fun shareQrCodeToWeChat() {
        MethodTrace.enter(103708)
        val qrCodeBitmap = qrCodeBitmap ?: run {
            MethodTrace.exit(103708)
            return
        }
        activity?.run {
            // Shares only when a WeChat component is found. Otherwise a toast reports that the app
            // is missing.
            TPAppsUtils.findWeChatAppComponentName(this)?.let {
                TPBitmapUtils.shareBitmapToComponent(this, qrCodeBitmap, it)
            } ?: run {
                showToast(getString(StringRes.weChatAppNotFound))
            }
        }
        MethodTrace.exit(103708)
    }

    private fun copyPublicAccountName() {
        MethodTrace.enter(103709)
        // The safe cast leaves this null if the service is not a ClipboardManager. In that case
        // nothing is copied.
        val clipboardManager: ClipboardManager? = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        val clip: ClipData? = publicAccountBean?.run {
            ClipData.newPlainText(TAG, publicAccountName)
        }
        clip?.let { clipboardManager?.setPrimaryClip(it) }
        // The success dialog is shown even when no clip was set, for example when the bean or the
        // clipboard is null.
        showTipsDialog(getString(StringRes.copyPublicAccountSuccessfulHint))
        MethodTrace.exit(103709)
    }

    private fun showQrCodeDialog() {
        MethodTrace.enter(103710)
        // Passes the bitmap as it is now, which is still null until the QR image has finished
        // loading.
        SettingPublicAccountQrCodeDialogFragment.newInstance(qrCodeBitmap).show(childFragmentManager, TAG)
        MethodTrace.exit(103710)
    }

    private fun showTipsDialog(text: String) {
        MethodTrace.enter(103711)
        // Used by both the save path and the copy path, so both success messages offer a single
        // button that switches to WeChat.
        TipsDialog.newInstance(text, "", false, false)
            .addButton(2, getString(StringRes.openWeChatButtonText), ColorRes.colorButton)
            .setOnClickListener { _, dialog ->
                // The dialog's button switches over to WeChat
                activity?.run {
                    TPAppsUtils.bringWeChatAppToForeground(this)
                }
                dialog.dismiss()
            }.show(childFragmentManager, TAG)
        MethodTrace.exit(103711)
    }

    private fun subscribePublicAccount() {
        MethodTrace.enter(103712)
        // onRequest shows the spinner before the call, and callback dismisses it and handles the
        // result.
        batterySettingProvider.bindWeChatAccount(deviceForSetting.cloudDeviceID, deviceSettingCategory, unionId,
            wechatNickname, wechatHeadImgUrl, object : ResponseCallback<String> {

                override fun onRequest() {
                    MethodTrace.enter(103695)
                    showLoading("")
                    MethodTrace.exit(103695)
                }

                override fun callback(code: Int, res: String, error: String) {
                    MethodTrace.enter(103696)
                    activity?.run {
                        // Skips all UI work once the activity is destroyed, so no dialog is
                        // dismissed and no finish is called on a dead activity.
                        if (isDestroyed) {
                            MethodTrace.exit(103696)
                            return
                        }

                        dismissLoading()
                        // Code 0 means the bind succeeded: the refresh flag is set before
                        // finishing, so the calling screen can reload. Any other code shows the
                        // error text as a toast.
                        if (code == 0) {
                            setNeedRefreshResult()
                            settingActivity.finish()
                        } else {
                            showToast(error)
                        }
                    }
                    MethodTrace.exit(103696)
                }
            })
        MethodTrace.exit(103712)
    }

    private fun hasStoragePermissions(): Boolean {
        MethodTrace.enter(103713)
        // Both permissions must be held; missing either one returns false.
        val p = hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)
        MethodTrace.exit(103713)
        return p
    }

    private fun loadImages() {
        MethodTrace.enter(103714)
        // Inside run, this is the URL string, so the fragment has to be named explicitly as the
        // loader's owner.
        publicAccountUrl?.run {
            TPImageLoaderUtil.getInstance().loadImgWithListener(this@SettingSubscribeWeChatPublicAccountFragment,
                this, binding?.iconOne, object : TPImageLoaderListener {
                    override fun onLoadSuccess(drawable: Drawable) {
                        MethodTrace.enter(103699)
                        // Converts the displayed drawable into the bitmap used by save and share.
                        // Both success and failure dismiss the spinner that initData showed.
                        qrCodeBitmap = PictureUtils.drawable2Bitmap(drawable)
                        dismissLoading()
                        MethodTrace.exit(103699)
                    }

                    override fun onLoadFail() {
                        MethodTrace.enter(103698)
                        dismissLoading()
                        MethodTrace.exit(103698)
                    }
                }, TPImageLoaderOptions())
        }
        // Loads the account's head image with a placeholder drawable while it loads. Nothing loads
        // when the bean is null.
        publicAccountBean?.run {
            TPImageLoaderUtil.getInstance().loadImg(this@SettingSubscribeWeChatPublicAccountFragment,
                publicAccountHeadImgUrl,
                binding?.iconThree, TPImageLoaderOptions().setLoadingPic(
                    ContextCompat.getDrawable(
                        requireContext(),
                        ResourceIds.headImgLoadingPic
                    )
                )
            )
        }
        MethodTrace.exit(103714)
    }

    private fun updateHintTexts() {
        MethodTrace.enter(103715)
        publicAccountBean?.run {
            // All three labels fill their format strings with the account name. labelOne is also
            // one of the clickable labels.
            binding?.labelSix?.text = String.format(getString(StringRes.publicAccountHintFormat), publicAccountName)
            binding?.labelEight?.text = String.format(getString(StringRes.publicAccountWay1Format), publicAccountName)
            binding?.labelOne?.run {
                text = String.format(getString(StringRes.subscribedPublicAccount), publicAccountName)
            }
        }
        MethodTrace.exit(103715)
    }

    override fun onPermissionDenied(permissions: List<String>,
        hasPermanentlyDeniedPermission: Boolean
    ) {
        MethodTrace.enter(103716)
        activity?.run {
            if (isDestroyed) {
                MethodTrace.exit(103716)
                return
            }
            // Re-checks both permissions and points the user to the settings dialog only if at
            // least one is still missing.
            if (!hasStoragePermissions()) {
                showSettingPermissionDialog(getString(StringRes.storagePermissionSettingTips))
            }
        }
        MethodTrace.exit(103716)
    }

    override fun onPermissionGranted(permissions: List<String>) {
        MethodTrace.enter(103717)
        activity?.run {
            if (isDestroyed) {
                MethodTrace.exit(103717)
                return
            }
            // Saves only when both permissions are now held, because the grant may cover just one
            // of them.
            if (hasStoragePermissions()) {
                saveQrCodeToAlbum()
            }
        }
        MethodTrace.exit(103717)
    }

    override fun onRequestPermissionTipsRead(permission: String) {
        MethodTrace.enter(103718)
        // Reacts only to the two storage permissions. It records them under the same key that
        // onClick checks before requesting permissions.
        if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            || TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissionTipsRead("permission_tips_known_external_storage",
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        MethodTrace.exit(103718)
    }

    companion object {
        /**
         * Used as the clipboard label and as the fragment tag for both dialogs.
         */
        val TAG = SettingSubscribeWeChatPublicAccountFragment::class.java.simpleName
    }
}
