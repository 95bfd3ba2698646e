/*
 * Shows a plugin's web page, loaded from app-private storage, in a WebView and bridges it to a
 * device. onCreate reads the plugin and device identifiers from the intent, enables JavaScript and
 * file access, registers JsInterface as "ClientInterface" and loads dist/index.html. When the page
 * calls pluginLoaded, the activity pushes the client config to PluginInterface.recvClientConfig
 * and hides the loading view. Requests sent through recvPluginPostData go to the device through
 * PluginNetUtils. Each success or error returns to PluginInterface.recvClientResponseData tagged
 * with the request uuid, and every string placed in a script passes through quoteJs.
 */
package com.jaltatia.tppluginmarketimpl

import androidx.viewbinding.ViewBinding
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import com.jaltatia.gson.TPGson
import com.jaltatia.log.TPLog
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.text.string.decodeToUTF8
import com.jaltatia.tppluginmarketexport.bean.ClientConfigBean
import com.jaltatia.tppluginmarketexport.bean.ErrorCode
import com.jaltatia.tppluginmarketexport.bean.PluginErrRespBean
import com.jaltatia.tppluginmarketexport.bean.PluginReqBean
import com.jaltatia.tppluginmarketexport.bean.PluginSucRespBean
import app.devicehelper.AppRecoveryUtils
import layoutbinding.WebPageBinding
import zalsano.PluginNetUtils
import java.io.File

/**
 * Plugin WebView
 */
class PluginWebViewActivity: CommonBaseActivity<WebPageBinding>() {
    private var pluginUuid: String? = null
    private var pluginName: String? = null
    /**
     * Set by the recovery check at the start of onCreate and passed to onDestroy, so teardown
     * follows the same decision.
     */
    private var redirected: Boolean = false
    private var pluginFileName: String = ""
    private var devId: String = ""
    private var devToken: String = ""
    /**
     * Stays -1 until onCreate reads the intent, which uses the same -1 fallback when the extra is
     * absent.
     */
    private var listType: Int = -1

    companion object {
        fun getBinding(activity: PluginWebViewActivity) = activity.binding as WebPageBinding

        fun getListType(activity: PluginWebViewActivity) = activity.listType

        fun getDevId(activity: PluginWebViewActivity) = activity.devId

        /**
         * Builds the config from fields filled in onCreate, so it is only meaningful after
         * onCreate. The script result is ignored because the callback is null.
         */
        fun sendClientConfig(activity: PluginWebViewActivity) {
            val clientConfigJson = TPGson.toJson(
                ClientConfigBean(
                    clientType = "app",
                    deviceId = activity.devId,
                    token = activity.devToken,
                    pluginPath = "../${activity.pluginUuid}/",
                    pluginType = activity.pluginFileName)
            )
            val script = "PluginInterface.recvClientConfig(${quoteJs(clientConfigJson)})"
            TPLog.d(TAG, "script: $script")
            getBinding(activity).extendedWebviewWv.evaluateJavascript(script, null)
        }

        private fun quoteJs(value: String?): String {
            val text = value ?: "null"
            val sb = StringBuilder(text.length + 2)
            sb.append('\'')
            for (c in text) {
                when (c) {
                    '\\' -> sb.append("\\\\")
                    '\'' -> sb.append("\\'")
                    '"' -> sb.append("\\\"")
                    '\n' -> sb.append("\\n")
                    '\r' -> sb.append("\\r")
                    '<' -> sb.append("\\u003C")
                    '\u2028' -> sb.append("\\u2028")
                    '\u2029' -> sb.append("\\u2029")
                    else -> if (c < ' ') sb.append(String.format("\\u%04x", c.code)) else sb.append(c)
                }
            }
            sb.append('\'')
            return sb.toString()
        }

        val TAG: String = PluginWebViewActivity::class.java.simpleName

        fun getTag() = TAG

        /**
         * The view argument is not used; the call only delegates to the activity's back handling.
         */
        fun onBackClicked(activity: PluginWebViewActivity, view: View) {
            activity.onBackPressed()
        }
    }

    inner class JsInterface {
        @JavascriptInterface
        fun pluginLoaded() {
            Log.d(PluginWebViewActivity.getTag(), "pluginLoaded")

            // Routed through WebView.post because WebView calls must not run on the bridge thread.
            postLoadClientConfig()
            runOnUiThread {
                hideLoading(this@PluginWebViewActivity)
            }
        }

        @JavascriptInterface
        fun recvSuccessData(data: String) {
            // Only logs the data; nothing is sent back to the page.
            TPLog.d(PluginWebViewActivity.getTag(), "recvSuccessData: $data")
        }

        @JavascriptInterface
        fun recvPluginPostData(serverReqJson: String) {
            TPLog.d(PluginWebViewActivity.getTag(), "recvPluginPostData: $serverReqJson")
            // If parsing yields null, the method returns silently and the page gets no response
            // for that request.
            val pluginReqBean = TPGson.tpFromJson<PluginReqBean>(serverReqJson, PluginReqBean::class.java) ?: return
            // Only the param part is re-serialised and sent to the device.
            val postDataJsonString = TPGson.toJson(pluginReqBean.param) ?: return
            // The list type is passed as filterValue. Both callbacks copy the request uuid into
            // the reply so the page can match the response to its request.
            PluginNetUtils.sendRequestToDevice(devId = getDevId(this@PluginWebViewActivity),
                filterValue = getListType(this@PluginWebViewActivity),
                request = postDataJsonString,
                successCb = { response ->
                    val responseBean = PluginSucRespBean(uuid = pluginReqBean.uuid, response = response)
                    val script = "PluginInterface.recvClientResponseData(${quoteJs(responseBean.toJSString().decodeToUTF8())})"
                    TPLog.d(PluginWebViewActivity.getTag(), "suc response script: $script")
                    getBinding(this@PluginWebViewActivity).extendedWebviewWv.evaluateJavascript(script, null)
                },
                errorCb = { errCode ->
                    val responseBean = PluginErrRespBean(uuid = pluginReqBean.uuid, response = ErrorCode(errorCode = errCode))
                    val script = "PluginInterface.recvClientResponseData(${quoteJs(TPGson.toJson(responseBean))})"
                    TPLog.d(PluginWebViewActivity.getTag(), "err response script: $script")
                    getBinding(this@PluginWebViewActivity).extendedWebviewWv.evaluateJavascript(script, null)
                })
        }

        /**
         * Hides the view that onCreate made visible, ending the loading state once the page
         * reports it has loaded.
         */
        fun hideLoading(activity: PluginWebViewActivity) {
            getBinding(activity).extendedWebview.visibility = View.GONE
        }
    }

    override fun createBinding(): WebPageBinding {
        return inflateBinding()
    }

    override fun initView() { }

    /**
     * The title comes from the plugin_item_name extra, and the left image runs the same back
     * handling as the system back press.
     */
    fun initTitleBar() {
        getBinding(activity = this).extendedWebviewTitlebar.let { titleBarView ->
            titleBarView.updateCenterText(intent.getStringExtra("plugin_item_name"))
            titleBarView.updateLeftImage { view ->
                onBackClicked(this, view)
            }
        }
    }

    fun inflateBinding(): WebPageBinding {
        return WebPageBinding.inflate(layoutInflater)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // When this returns true, the rest of setup is skipped and the flag is kept for onDestroy.
        redirected = AppRecoveryUtils.recoverAndFinish(this)
        if (redirected) {
            return
        }

        super.onCreate(savedInstanceState)

        setContentView(getBinding(activity = this).root)

        initTitleBar()

        pluginUuid = intent.getStringExtra("plugin_item_uuid")
        pluginName = intent.getStringExtra("plugin_item_name")
        pluginFileName = intent.getStringExtra("plugin_item_file_name") ?: ""
        listType = intent.getIntExtra("setting_plugin_list_type", -1)
        devId = intent.getStringExtra("setting_plugin_dev_id") ?: ""
        devToken = intent.getStringExtra("setting_plugin_dev_token") ?: ""

        // Stays visible until the page calls pluginLoaded.
        getBinding(activity = this).extendedWebview.visibility = View.VISIBLE
        getBinding(activity = this).extendedWebviewWv.run {
            this.settings.javaScriptEnabled = true
            this.settings.allowFileAccess = true
            // The page reaches this object under the name "ClientInterface".
            this.addJavascriptInterface(JsInterface(), "ClientInterface")
            this.webChromeClient = ConsoleChromeClient()
        }
        val rootDir = filesDir.absolutePath + File.separator + "pluginMarket"
        val dist = rootDir + File.separator + "dist"
        val loadURL = "file://$dist" + File.separator + "index.html"
        TPLog.d(PluginWebViewActivity.getTag(), "loadURL:$loadURL")
        getBinding(activity = this).extendedWebviewWv.loadUrl(loadURL)
    }

    /**
     * Safe to call from the bridge thread because the send is queued onto the WebView's own
     * thread.
     */
    fun postLoadClientConfig() {
        getBinding(activity = this).extendedWebviewWv.post {
            sendClientConfig(this)
        }
    }

    override fun onDestroy() {
        // The redirected flag from onCreate decides whether teardown is taken over by the recovery
        // helper; when it returns true, the method returns early.
        if (AppRecoveryUtils.restoreActivity(this, redirected)) {
            return
        }
        super.onDestroy()
    }
}
