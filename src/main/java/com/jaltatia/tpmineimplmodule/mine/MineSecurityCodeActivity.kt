package com.jaltatia.tpmineimplmodule.mine

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import databinding.WebViewBinding
import app.devicehelper.AppRecoveryUtils
import app.mine.viewmodel.MineSecurityCodeViewModel
import app.res2.ServiceLocator
import app.res2.StringIds
import com.jaltatia.gson.TPGson
import com.jaltatia.tplibcomm.ui.activity.base.BaseVMActivity
import com.jaltatia.tpmineimplmodule.bean.PostQRCodeInfoBean
import com.jaltatia.tpmineimplmodule.bean.PostSignCodeResultBean
import com.jaltatia.tpmineimplmodule.bean.PostVeriCodeResultBean
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.io.File
import tracelog.MethodTrace
import org.json.JSONObject

class MineSecurityCodeActivity : BaseVMActivity<MineSecurityCodeViewModel, WebViewBinding>() {
    /**
     * Built once in initData; setupWebView loads it, and isTrustedPage compares the WebView's
     * current URL against its scheme and host.
     */
    private var pageUrl: String = ""

    /** 应用恢复标志位 */
    private var isBlocked = false

    override fun createBinding(): WebViewBinding {
        MethodTrace.enter(17748)
        return WebViewBinding.inflate(layoutInflater).also {
            MethodTrace.exit(17748)
        }
    }

    override fun createViewModel(): MineSecurityCodeViewModel {
        MethodTrace.enter(17751)
        return ViewModelProvider(this)[MineSecurityCodeViewModel::class.java].also {
            MethodTrace.exit(17751)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        MethodTrace.enter(17662)
        // The account name is encoded before it is inserted into the query string, so characters
        // such as & or # in it do not change the URL.
        pageUrl = "https://service.vendor.example/wechat/scanpageapp?uphone=${Uri.encode(viewModel.getAccountName())}"
        MethodTrace.exit(17662)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        MethodTrace.enter(17665)
        setupWebView()
        MethodTrace.exit(17665)
    }

    override fun observeViewModel() {
        MethodTrace.enter(17704)
        super.observeViewModel()
        // Result events carry beans that dispatchInfo forwards to the page, and action events
        // carry a name and payload for handleEvent; both observers are tied to this activity's
        // lifecycle.
        viewModel.getResultEvent().observe(this, Observer { dispatchInfo(this, it) })
        viewModel.getActionEvent().observe(this, Observer { handleEvent(this, it) })
        MethodTrace.exit(17704)
    }

    private fun dispatchUri(uri: Uri): Boolean {
        MethodTrace.enter(17689)
        if (uri.scheme != "js") {
            MethodTrace.exit(17689)
            return false
        }
        when (uri.authority) {
            "requestCamera" -> {
                // Opens the scanner for a result, which comes back in onActivityResult under
                // request code 1114.
                MineSecurityCodeScanActivity.start(this)
            }
            "backToApp" -> {
                finish()
            }
            "turnToPage" -> {
                viewModel.handleDeviceReset(uri)
            }
            "copySign" -> {
                viewModel.copyToClipboard(uri)
            }
            "exportSign" -> {
                viewModel.exportSign(uri)
            }
            "requestResetPwdCode" -> {
                viewModel.verifyCode(uri)
            }
            "requestResetPwdSign" -> {
                viewModel.requestSignCode(uri)
            }
            else -> {
                MethodTrace.exit(17689)
                return false
            }
        }
        MethodTrace.exit(17689)
        return true
    }

    private fun setupWebView() {
        MethodTrace.enter(17683)
        binding.webView.let {
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String?) {
                    MethodTrace.enter(17629)
                    super.onPageFinished(view, url)
                    // 注入 window.android 桥接对象，页面调用会转成 js:// 链接交给 dispatchUri 处理
                    view.loadUrl(
                        "javascript:" +
                                "var android = window.android = {\n" +
                                "    requestCamera : _requestCamera,\n" +
                                "    backToApp : _backToApp,\n" +
                                "    turnToPage : _turnToPage,\n" +
                                "    copySign: _copySign,\n" +
                                "    exportSign: _exportSign,\n" +
                                "    requestResetPwdCode: _requestResetPwdCode,\n" +
                                "    requestResetPwdSign: _requestResetPwdSign\n" +
                                "};\n" +
                                "function _requestCamera(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://requestCamera\";\n" +
                                "}\n" +
                                "function _backToApp(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://backToApp\";\n" +
                                "}\n" +
                                "function _turnToPage(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://turnToPage?arg1=\" + encodeURIComponent(message.pageName) + \"&arg2=\" + encodeURIComponent(message.mac);\n" +
                                "}\n" +
                                "function _copySign(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://copySign?arg1=\" + encodeURIComponent(message.deviceSecurityCodeSign);\n" +
                                "}\n" +
                                "function _exportSign(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://exportSign?arg1=\" + encodeURIComponent(message.deviceSecurityCodeSign);\n" +
                                "}\n" +
                                "function _requestResetPwdCode(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://requestResetPwdCode?arg1=\" + encodeURIComponent(message.cloudUserName) + \"&arg2=\" + encodeURIComponent(message.mac);\n" +
                                "}\n" +
                                "function _requestResetPwdSign(message) {\n" +
                                "    console.log(message);\n" +
                                "    window.location.href = \"js://requestResetPwdSign?arg1=\" + encodeURIComponent(message.veriCode) + \"&arg2=\" + encodeURIComponent(message.mac) + \"&arg3=\" + encodeURIComponent(message.encryptDeviceSecurityCode);\n" +
                                "}"
                    )
                    MethodTrace.exit(17629)
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    MethodTrace.enter(17626)
                    val uri = request.url
                    // The request is consumed only when all three checks pass, so dispatchUri,
                    // which may start screens or call the view model, runs only for a non-null URL
                    // while the current page shares pageUrl's scheme and host. Otherwise the base
                    // client's answer decides whether the WebView loads it.
                    if (uri != null && isTrustedPage(view.url) && dispatchUri(uri)) {
                        MethodTrace.exit(17626)
                        return true
                    }
                    val shouldOverrideUrlLoading = super.shouldOverrideUrlLoading(view, request)
                    MethodTrace.exit(17626)
                    return shouldOverrideUrlLoading
                }
            }
            // Wide viewport with overview mode scales the page to the screen width, and all zoom
            // is off; JavaScript must stay enabled for the injected bridge and callJs to work.
            it.settings.apply {
                setUseWideViewPort(true)
                javaScriptEnabled = true
                loadWithOverviewMode = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
            }
            // Relies on initData having set pageUrl before this runs.
            it.loadUrl(pageUrl)
        }
        MethodTrace.exit(17683)
    }

    /**
     * A null URL gives false; otherwise only scheme and host are compared, so a page with any path
     * or query on the same host passes.
     */
    private fun isTrustedPage(url: String?): Boolean {
        val current = Uri.parse(url ?: return false)
        val expected = Uri.parse(pageUrl)
        return current.scheme == expected.scheme && current.host == expected.host
    }

    private fun callJs(funcName: String, arg: String) {
        MethodTrace.enter(17701)
        // JSONObject.quote turns arg into a JavaScript string literal with quotes and backslashes
        // escaped, so the page function receives one string and not an object: arg {"a":1} runs as
        // postQRcodeInfo("{\"a\":1}").
        val script = "$funcName(${JSONObject.quote(arg)})"
        // The null callback discards whatever the page function returns.
        binding.webView.evaluateJavascript(script, null)
        MethodTrace.exit(17701)
    }

    fun sendQRCodeInfo(result: PostQRCodeInfoBean) {
        MethodTrace.enter(17694)
        // Serializes the bean with TPGson for the page function postQRcodeInfo; the two senders
        // below follow the same pattern with their own function names.
        callJs("postQRcodeInfo", TPGson.toJson(result))
        MethodTrace.exit(17694)
    }

    fun sendVeriCodeResult(result: PostVeriCodeResultBean) {
        MethodTrace.enter(17695)
        callJs("postVeriCodeResult", TPGson.toJson(result))
        MethodTrace.exit(17695)
    }

    fun sendSignCodeResult(result: PostSignCodeResultBean) {
        MethodTrace.enter(17697)
        callJs("postSignCodeResult", TPGson.toJson(result))
        MethodTrace.exit(17697)
    }

    /**
     * 显示未绑定手机号对话框
     */
    fun showNotBindMobileDialog(hiddenPhoneNum: String) {
        MethodTrace.enter(17693)
        // Fills the tip string with the masked number and adds a single button with id 2; the
        // listener dismisses the dialog whatever id it reports, and getClassName() gives the
        // fragment tag.
        var dialog = TipsDialog.newInstance(
                getString(StringIds.notBindMobileTip, hiddenPhoneNum),
                null,
                false,
                false
        ).addButton(2, getString(StringIds.tipsDialogButton))
                .setOnClickListener { id: Int, tipsDialog: TipsDialog ->
                    dismissDialog(id, tipsDialog)
                }
        dialog.show(supportFragmentManager, getClassName())
        MethodTrace.exit(17693)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(17674)
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1114, the one MineSecurityCodeScanActivity.start uses, together with
        // result code 1 is handled; a missing intent, a missing extra or an empty string is
        // ignored, so onScanResult only gets non-empty text.
        if (resultCode == 1 && requestCode == 1114) {
            val result = data?.getStringExtra("extra_mine_security_code")
            if (!result.isNullOrEmpty()) {
                viewModel.onScanResult(result)
            }
        }
        MethodTrace.exit(17674)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(17763)
        // When recoverAndFinish returns true, super.onCreate is skipped, so none of the base class
        // setup runs; the flag is kept for onDestroy.
        isBlocked = AppRecoveryUtils.recoverAndFinish(this)
        if (isBlocked) {
            MethodTrace.exit(17763)
            return
        }
        super.onCreate(savedInstanceState)
        MethodTrace.exit(17763)
    }

    override fun onDestroy() {
        MethodTrace.enter(17767)
        // If restoreActivity returns true, super.onDestroy is skipped; it is given the flag from
        // onCreate.
        if (AppRecoveryUtils.restoreActivity(this, isBlocked)) {
            MethodTrace.exit(17767)
            return
        }
        super.onDestroy()
        MethodTrace.exit(17767)
    }

    companion object {

        fun start(activity: Activity) {
            MethodTrace.enter(17612)
            Intent(activity, MineSecurityCodeActivity::class.java).let {
                activity.startActivity(it)
            }
            MethodTrace.exit(17612)
        }

        private fun dismissDialog(id: Int, tipsDialog: TipsDialog) {
            MethodTrace.enter(17706)
            tipsDialog.dismiss()
            MethodTrace.exit(17706)
        }

        private fun dispatchInfo(activity: MineSecurityCodeActivity, info: Any) {
            MethodTrace.enter(17715)
            // Chooses by runtime type; any other value is ignored.
            when (info) {
                is PostQRCodeInfoBean -> {
                    activity.sendQRCodeInfo(info)
                }
                is PostVeriCodeResultBean -> {
                    activity.sendVeriCodeResult(info)
                }
                is PostSignCodeResultBean -> {
                    activity.sendSignCodeResult(info)
                }
            }
            MethodTrace.exit(17715)
        }

        private fun handleEvent(activity: MineSecurityCodeActivity, info: Pair<String, Any?>) {
            MethodTrace.enter(17743)
            // Each action checks its payload type and returns early on a mismatch or null, and an
            // unknown action name does nothing.
            when (info.first) {
                "startSystemShare" -> {
                    val file = info.second as? File ?: kotlin.run {
                        MethodTrace.exit(17743)
                        return
                    }
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        // The read grant lets the app picked in the chooser open the content URI.
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                        // getUriForFile needs this authority declared for a FileProvider and
                        // throws IllegalArgumentException when the file lies outside that
                        // provider's configured paths.
                        putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "com.jaltatia.ipc.fileprovider", file))
                        type = "text/plain"
                    }
                    activity.startActivity(Intent.createChooser(shareIntent, file.name))
                }

                "showNotBindMobileDialog" -> {
                    val hiddenPhoneNum = info.second as? String ?: kotlin.run {
                        MethodTrace.exit(17743)
                        return
                    }
                    activity.showNotBindMobileDialog(hiddenPhoneNum)
                }

                "toDeviceSetting" -> {
                    val deviceId = info.second as? Long ?: kotlin.run {
                        MethodTrace.exit(17743)
                        return
                    }
                    // The deviceId is passed with 0 and -1, then this activity finishes, so going
                    // back skips this page.
                    ServiceLocator.deviceSettingService.startActivityLongIntsC(activity, deviceId, 0, -1)
                    activity.finish()
                }
            }
            MethodTrace.exit(17743)
        }
    }
}
