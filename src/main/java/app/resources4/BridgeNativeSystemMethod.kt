package app.resources4

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Base64
import androidx.annotation.Keep
import androidx.core.content.FileProvider
import app.constants.StoragePaths
import com.jaltatia.filemanager.TPFileUtils
import com.jaltatia.image.PictureUtils
import com.jaltatia.ipc.R
import com.jaltatia.image.bitmap.TPBitmapUtils
import com.jaltatia.log.TPLog
import com.jaltatia.phone.permission.PermissionListener
import com.jaltatia.phone.permission.hasPermissions
import com.jaltatia.phone.screen.TPScreenUtils
import com.jaltatia.phone.softkeyboard.SoftKeyboardUtils
import com.jaltatia.phone.system.TPAppsUtils
import app.devicehelper.UiHelper
import com.jaltatia.tpbridge.BridgeWebViewActivity
import com.jaltatia.tpbridge.BridgeWebViewFragment
import com.jaltatia.tpbridge.utils.closePagesByUrls
import com.jaltatia.tpbridge.utils.finishPagesWithResult
import com.jaltatia.tpbridge.utils.getTopActivityOrRoot
import com.jaltatia.tpbridge.utils.parseColorOrNull
import com.jaltatia.tpbridge.utils.parseMap
import com.jaltatia.tpbridge.utils.parseObject
import com.jaltatia.tpbridge.utils.toJsonString
import com.jaltatia.tpdatastatistics.DataRecordUtils
import com.jaltatia.tplibcomm.app.BaseApplication
import com.jaltatia.tplibcomm.ui.activity.base.CommonBaseActivity
import com.jaltatia.tpnetworkutil.TPNetworkContext
import com.jaltatia.uifoundation.dialog.SafeStateDialogFragment
import com.jaltatia.uifoundation.dialog.TipsDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import permission.PermissionState
import permission.PermissionType
import tracelog.MethodTrace

/** The system bridge methods TSBridge_Group_tpbridge_system routes to, static for BridgeRouter's reflective calls. */
object BridgeNativeSystemMethod {

@JvmStatic
fun callPhone(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40336)
    val currentActivity = getTopActivityOrRoot()

    // 解析 JSON 对象
    val params = requestParams.parseMap()
    val phoneNumber = params["phoneNumber"] as? String

    val ret = HashMap<String, Any>()

    // 验证 phoneNumber 是否存在
    if (phoneNumber == null || phoneNumber.isEmpty()) {
        ret["error_code"] = -601701
        callCompletion(completion, ret.toJsonString())
        MethodTrace.exit(40336)
        return
    }

    // 创建拨号意图
    val callIntent = Intent(Intent.ACTION_DIAL).apply {
        data = Uri.parse("tel:$phoneNumber")
    }

    // 启动拨号界面
    currentActivity.startActivity(callIntent)

    ret["error_code"] = 0
    callCompletion(completion, ret.toJsonString())
    MethodTrace.exit(40336)
}

/**
 * Gets the height of the status bar.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing status bar height.
 *     - 返回JSON格式字符串，包含状态栏高度
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 * 2. 响应数据结构：
 *    - error_code: 错误码，整数类型
 *    - result.statusBarHeight: 状态栏高度，单位dp
 */
@Keep
@JvmStatic
fun getStatusBarHeight(requestParams: String): String {
    MethodTrace.enter(40362)
    val currentActivity = getTopActivityOrRoot()

    val statusBarHeight = TPScreenUtils.px2dp(currentActivity, TPScreenUtils.getStatusBarHeight(currentActivity).toFloat())

    val result = HashMap<String, Any>()
    result["statusBarHeight"] = if (statusBarHeight > 0) statusBarHeight else 44 // Default to 44 if fetching fails
    val ret = HashMap<String, Any?>()
    ret["error_code"] = 0
    ret["result"] = result

    return ret.toJsonString().also { MethodTrace.exit(40362) }
}

/**
 * Checks if a third-party app is installed.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string indicating whether the specified app is installed.
 *     - 返回JSON格式字符串，指示指定应用是否已安装
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - app: 应用标识，字符串类型(微信、阿里等)
 * 3. 返回值说明：
 *    - 返回包含安装状态的JSON字符串
 */
@Keep
@JvmStatic
fun checkThirdPartyAppInstall(requestParams: String): String {
    MethodTrace.enter(40767)
    val currentActivity = getTopActivityOrRoot()

    // 解析 JSON 对象
    val params = requestParams.parseMap()
    val appKey = params["app"] as? String

    val response = HashMap<String, Any?>()

    if (appKey.isNullOrEmpty()) {
        response["error_code"] = -601701
        return response.toJsonString().also { MethodTrace.exit(40767) }
    }

    val isInstalled = when (appKey) {
        "wechat" -> TPAppsUtils.isWeChatAppInstalled(currentActivity) // 微信
        "alipay" -> TPAppsUtils.isAliPayInstalled(currentActivity) // 支付宝
        "qq" -> TPAppsUtils.checkApkExist(currentActivity, "com.tencent.mobileqq") // QQ
        "taobao" -> TPAppsUtils.checkApkExist(currentActivity, "com.taobao.taobao") // 淘宝
        "jingdong" -> TPAppsUtils.checkApkExist(currentActivity, "com.jingdong.app.mall") // 京东
        "tmall" -> TPAppsUtils.checkApkExist(currentActivity, "com.tmall.wireless") // 天猫
        else -> false
    }

    response["error_code"] = 0 // 0 for no error
    response["result"] = mapOf("install" to isInstalled)

    return response.toJsonString().also { MethodTrace.exit(40767) }
}

/**
 * Compresses an image to a specified size.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601702: 压缩失败
 * 2. 参数说明(JSON结构)：
 *    - imagePath: 图片路径，字符串类型，必需
 *    - compressSize: 压缩大小，整数类型，必需
 * 3. 结果说明(JSON结构)：
 *    - error_code: 错误码，整数类型，必需
 *    - targetPath: 压缩后的图片路径，字符串类型，必需
 */
@Keep
@JvmStatic
fun compressImage(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40906)
    val params = requestParams.parseMap()
    val imagePath = params["imagePath"] as? String
    val compressSize = params["compressSize"] as? Int ?: run {
        callCompletion(completion, mapOf("error_code" to -601702).toJsonString())
        MethodTrace.exit(40906)
        return
    }

    val response = HashMap<String, Any?>()

    CoroutineScope(Dispatchers.IO).launch {
        if (imagePath.isNullOrEmpty() || !TPFileUtils.fileIsExists(imagePath)) {
            response["error_code"] = -601702
            withContext(Dispatchers.Main) {
                completion(response.toJsonString())
            }
            return@launch
        }

        val compressedBitmap = if (compressSize > 0) {
            decodeBitmapWithinLimit(imagePath, compressSize)
        } else {
            null
        }

        if (compressedBitmap != null) {
            val targetPath = saveJpgImage(compressedBitmap)
            val result = HashMap<String, Any?>()
            result["targetPath"] = targetPath

            response["error_code"] = 0
            response["result"] = result
        } else {
            response["error_code"] = -601702
        }

        withContext(Dispatchers.Main) {
            completion(response.toJsonString())
        }
    }
    MethodTrace.exit(40906)
}

/**
 * Copies a file from source path to destination path.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601700: 文件复制失败
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - srcPath: 源文件路径，字符串类型，必需
 *    - destPath: 目标文件路径，字符串类型，必需
 *    - deleteSrc: 是否删除源文件，布尔类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun copyFile(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40553)
    val response = HashMap<String, Any?>()
    val params = requestParams.parseMap()
    val srcPath = params["srcPath"] as? String ?: ""
    val destPath = params["destPath"] as? String ?: ""
    val deleteSrc = params["deleteSrc"] as? Boolean ?: false

    if (srcPath.isNotEmpty() && destPath.isNotEmpty() &&
        TPFileUtils.fileIsExists(srcPath) && isAllowedPath(srcPath) && isAllowedPath(destPath)) {
        val isSuccess = TPFileUtils.copyFile(TPFileUtils.getInputStream(srcPath), destPath)
        if (deleteSrc) {
            response["error_code"] = if (isSuccess && TPFileUtils.deleteFile(srcPath)) 0 else -601700
        } else {
            response["error_code"] = if (isSuccess) 0 else -601700
        }
    } else {
        response["error_code"] = -601701
    }

    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40553)
}

/**
 * Copies content to the system clipboard.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - content: 要复制的内容，字符串类型，必需
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun copyToPasteboard(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40423)
    val response = HashMap<String, Any?>()

    val content = (requestParams.parseMap()["content"] as? String).orEmpty()
    if (content.isEmpty()) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40423)
        return
    }

    val clipboard = BaseApplication.instance.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    val clip = ClipData.newPlainText(null, content)
    val isSuccess = clipboard?.apply {
        setPrimaryClip(clip)
        response["error_code"] = 0
    } != null

    if (!isSuccess) {
        response["error_code"] = -601701
    }

    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40423)
}

/**
 * Closes the pages matching the given urls.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - urls: 要关闭的页面URL，数组类型，必需
 */
@Keep
@JvmStatic
fun finish(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40124)
    val urls = requestParams.parseMap()["urls"]
    val response = HashMap<String, Any>()

    if (urls == null) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40124)
        return
    }

    // 去掉URL中的参数部分，并过滤空路径
    val urlPaths = urls.toJsonString().parseObject(Array<String>::class.java)
        .map { it.substringBefore("?") }
        .filter { it.isNotEmpty() }

    CoroutineScope(Dispatchers.Main).launch {
        closePagesByUrls(urlPaths)
        response["error_code"] = 0
        completion(response.toJsonString())
    }
    MethodTrace.exit(40124)
}

/**
 * Navigates back to a page.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - url: 返回的页面URL，字符串类型，必需
 *    - data: 传递的数据，字典类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun navigateBack(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40068)
    val requestParamsMap = requestParams.parseMap()

    val url = requestParamsMap["url"] as? String ?: run {
        callCompletion(completion, mapOf("error_code" to -601701).toJsonString())
        MethodTrace.exit(40068)
        return
    }

    val data = requestParamsMap["data"]?.toJsonString()
    CoroutineScope(Dispatchers.Main).launch {
        val response = HashMap<String, Any>()
        finishPagesWithResult(url.substringBefore("?"), data, 1)
        response["error_code"] = 0
        completion(response.toJsonString())
    }
    MethodTrace.exit(40068)
}

/**
 * Navigates to a specified URL.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601702: 当前页面不支持
 * 2. 参数说明(JSON结构)：
 *    - 原样转发给当前的Bridge页面
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun navigateTo(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40034)
    val currentActivity = getTopActivityOrRoot()

    var errorCode = -601702

    if(currentActivity is BridgeWebViewActivity){
        currentActivity.dispatchEvent("system/navigateTo",requestParams)
        errorCode = 0
    }else if (currentActivity is CommonBaseActivity<*>) {
        // 查找对应的 fragment
        val fragment = currentActivity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")

        if (fragment is BridgeWebViewFragment) {
            fragment.dispatchEvent("system/navigateTo", requestParams)
            errorCode = 0
        }
    }
    callCompletion(completion, mapOf("error_code" to errorCode).toJsonString())
    MethodTrace.exit(40034)
}

/**
 * Reports a statistics event.
 *
 * @param requestParams The request parameters in JSON format.
 *     - eventId, eventType 必需，eventParam 可选
 * @param completion Callback to be executed after the operation is complete.
 */
@Keep
@JvmStatic
fun trackEvent(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40193)
    // 解析 JSON 对象
    val params = requestParams.parseMap()
    val eventId = params["eventId"] as? String
    val eventParams = params["eventParam"] as? HashMap<String,Any> ?: HashMap()
    val eventType = params["eventType"] as? String

    val response = HashMap<String, Any>()

    if (eventId.isNullOrEmpty() || eventType.isNullOrEmpty()) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40193)
        return
    }

    // 将 params 转换为 Map<String, String>
    val stringParams = eventParams.mapValues { it.value.toString() }

    val dataRecordUtils = DataRecordUtils
    val curPage = dataRecordUtils.currentPath()

    // 转换事件类型
    if (eventType == "show") {
        // 页面展现事件
        dataRecordUtils.trackPageShow(eventId, curPage, stringParams)
    } else {
        // 点击事件上报
        dataRecordUtils.trackEventWithPath(eventId, curPage, stringParams)
    }

    response["error_code"] = 0
    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40193)
}

@Keep
@JvmStatic
fun notifyH5LifeCycle(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40227)
    val response = HashMap<String, Any>()
    var errorCode = 0

    val currentActivity = getTopActivityOrRoot()


    if(currentActivity is BridgeWebViewActivity){
        currentActivity.dispatchEvent("system/notifyH5LifeCycle",requestParams)
    }else if( currentActivity is CommonBaseActivity<*> ){
        val fragment = currentActivity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")
        if(fragment is BridgeWebViewFragment){
            fragment.dispatchEvent("system/notifyH5LifeCycle",requestParams)
        }else{
            errorCode = -601702
        }
    }else{
        errorCode = -601702
    }

    response["error_code"] = errorCode
    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40227)
}

/**
 * Opens a URL in the local browser application.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - url: 打开的URL，字符串类型，必需
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun openLocalBrowserApplication(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40298)
    val currentActivity = getTopActivityOrRoot()


    // Parse JSON object
    val params = requestParams.parseMap()
    val urlStr = params["url"] as? String

    val response = HashMap<String, Any>()

    if (urlStr.isNullOrEmpty()) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40298)
        return
    }

    val uri = Uri.parse(urlStr)
    val intent = Intent(Intent.ACTION_VIEW, uri)
        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)


    var errorCode = 0
    try {
        currentActivity.startActivity(intent)
    } catch (e: Exception) {
        TPLog.e("openLocalBrowserApplication", e.toString())
        errorCode = -601701
    }

    response["error_code"] = errorCode
    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40298)
}

/**
 * Shows an alert dialog.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 * 2. 参数说明(JSON结构)：
 *    - title: 对话框标题，字符串类型，可选
 *    - message: 对话框内容，字符串类型，可选
 *    - buttonStyles: 按钮样式，数组类型
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - actionId: 按钮ID，整数类型
 */
@Keep
@JvmStatic
fun showAlert(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40387)
    val currentActivity = getTopActivityOrRoot()
    val baseActivity = currentActivity as? CommonBaseActivity<*>
    val params = requestParams.parseMap()
    val title = params["title"] as? String ?: ""
    val message = params["message"] as? String ?: ""
    val buttonStyles = (params["buttonStyles"].toJsonString()).parseObject(Array<Any>::class.java)

    CoroutineScope(Dispatchers.Main).launch {
        // Create dialog
        val dialog = TipsDialog.newInstance(
            title,
            message,
            false,
            false
        )

        // Process buttons
        buttonStyles.forEach { buttonStyleAny ->
            val buttonStyle = (buttonStyleAny.toJsonString()).parseMap()
            val actionIdStr = buttonStyle["actionId"] as? String
            val actionId = actionIdStr?.toIntOrNull()
            val actionText = buttonStyle["actionText"] as? String
            val actionTextColor = buttonStyle["actionTextColor"] as? String
            val isPreferred = buttonStyle["isPreferred"] as? Boolean ?: false
            val style = if (isPreferred) Typeface.BOLD else Typeface.NORMAL

            // Add button logic
            if (actionId == 2 || // Cancel
                actionId == 1 || // Confirm
                (actionId == 0 && !actionText.isNullOrEmpty()) // Custom text and actionId is 0
            ) {
                val defaultColor = when (actionId) {
                    2 -> ColorIds.colorSecondary
                    else -> ColorIds.colorPrimary
                }
                val color = actionTextColor.parseColorOrNull() ?: defaultColor
                dialog.addButton(actionId!!, actionText, color, Typeface.defaultFromStyle(style))
            }
        }

        // Set click listener
        dialog.setOnClickListener { actionId, dialog ->
            dialog.dismiss()
            val response = HashMap<String,Any>()
            response["error_code"] = 0
            response["result"] = mapOf("actionId" to actionId)
            callCompletion(completion, response.toJsonString())
        }

        // Show dialog
        baseActivity?.let {
            dialog.show(it.supportFragmentManager)
        }
    }
    MethodTrace.exit(40387)
}

/**
 * Shows a toast message.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 * 2. 参数说明(JSON结构)：
 *    - message: 要显示的消息，字符串类型，必需
 *    - duration: 显示时长，整数类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun showToast(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40259)
    val currentActivity = getTopActivityOrRoot()
    val baseActivity = currentActivity as? CommonBaseActivity<*>

    // Parse JSON object
    val params = requestParams.parseMap()
    val message = params["message"] as? String
    val duration = params["duration"] as? Int

    CoroutineScope(Dispatchers.Main).launch {

        if(duration == null){
            baseActivity?.showToast(message)
        }else{
            baseActivity?.showToastWithDuration(message,duration)
        }

        completion(mapOf("error_code" to 0).toJsonString())
    }
    MethodTrace.exit(40259)
}

/**
 * Invokes the native keyboard.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 * 2. 参数说明(JSON结构)：
 *   - 无
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun invokeNativeKeyboard(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40674)
    SoftKeyboardUtils.forceOpenSoftKeyboard(BaseApplication.instance)
    callCompletion(completion, mapOf("error_code" to 0).toJsonString())
    MethodTrace.exit(40674)
}

/**
 * Retrieves app information.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing app information.
 *     - 返回JSON格式字符串，包含应用信息
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 * 2. 参数说明(JSON结构)：
 *    - 无
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含应用名称、版本代码和类型的字典
 */
@Keep
@JvmStatic
fun getAppInfo(requestParams: String): String {
    MethodTrace.enter(40633)
    val response = HashMap<String, Any>()

    response["error_code"] = 0
    response["result"] = mapOf(
        "appName" to TPAppsUtils.getAppName(BaseApplication.instance),
        "appVerCode" to TPAppsUtils.getAppVersionCode(BaseApplication.instance),
        "appType" to "SurveillanceSystem_Android"
    )

    return response.toJsonString().also { MethodTrace.exit(40633) }
}

/**
 * Retrieves error localized description.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing error localized description.
 *     - 返回JSON格式字符串，包含错误本地化描述
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - errorCode: 错误码，整数类型，必需
 *    - domain: 错误域，整数类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含本地化描述的字典
 */
@Keep
@JvmStatic
fun getErrorLocalizedDescription(requestParams: String): String {
    MethodTrace.enter(40665)
    // 解析 JSON 对象
    val params = requestParams.parseMap()


    // Check if 'errorCode' exists
    val errorCode = params["errorCode"] as? Int

    // Check if 'domain' exists
    val domain = params["domain"] as? Int

    val response = HashMap<String, Any>()

    if (errorCode != null) {
        response["error_code"] = 0
        val localizedDescription = TPNetworkContext.getErrorMessage(errorCode, domain)
        response["result"] = mapOf("localizedDescription" to localizedDescription)
    } else {
        response["error_code"] = -601701
    }

    return response.toJsonString().also { MethodTrace.exit(40665) }
}

/**
 * Retrieves the file MD5.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing the MD5 hash of the file.
 *     - 返回JSON格式字符串，包含文件的MD5哈希值
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 *    - -601702: 文件不存在
 * 2. 参数说明(JSON结构)：
 *    - filePath: 文件路径，字符串类型，必需
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含文件MD5的字典
 */
@Keep
@JvmStatic
fun getFileMD5(requestParams: String): String {
    MethodTrace.enter(40847)
    val params = requestParams.parseMap()
    val filePath = params["filePath"] as? String

    val response = HashMap<String, Any?>()

    if (filePath.isNullOrEmpty()) {
        response["error_code"] = -601701
        return response.toJsonString().also { MethodTrace.exit(40847) }
    }

    if (TPFileUtils.fileIsExists(filePath)) {
        response["result"] = mapOf("md5" to TPFileUtils.getFileMD5(File(filePath)))
        response["error_code"] = 0
    } else {
        response["error_code"] = -601702
    }

    return response.toJsonString().also { MethodTrace.exit(40847) }
}

/**
 * Retrieves the file path.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing the file path.
 *     - 返回JSON格式字符串，包含文件路径，文件不存在时为空字符串
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - fileName: 文件名，字符串类型，必需
 *    - basePathType: 基础路径类型，字符串类型，必需
 *    - folderPath: 文件夹路径，字符串类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含文件路径的字典
 */
@Keep
@JvmStatic
fun getFilePath(requestParams: String): String {
    MethodTrace.enter(41057)
    val params = requestParams.parseMap()
    val fileName = params["fileName"] as? String
    val basePathType = params["basePathType"] as? String

    val response = HashMap<String, Any?>()

    if (fileName.isNullOrEmpty() || basePathType.isNullOrEmpty() ||
        (basePathType != "DEVICE_REAL_IMG")) {
        response["error_code"] = -601701
        return response.toJsonString().also { MethodTrace.exit(41057) }
    }

    var basePath = StoragePaths.IMAGE_DIR
    val folderPath = params["folderPath"] as? String

    if (folderPath != null) {
        basePath += folderPath
    }
    // 确保路径以分隔符结尾
    if (!basePath.endsWith(File.separator)) {
        basePath += File.separator
    }
    val filePath = basePath + fileName

    if (!TPFileUtils.fileIsExists(filePath)) {
        response["error_code"] = 0
        response["result"] = mapOf("filePath" to "")
    } else {
        response["error_code"] = 0
        response["result"] = mapOf("filePath" to filePath)
    }

    return response.toJsonString().also { MethodTrace.exit(41057) }
}

/**
 * Lists the files and subdirectories of a directory.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @return JSON formatted string containing the lists of files and directories.
 *     - 返回JSON格式字符串，包含文件列表和目录列表
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误、目录不存在或不在应用文件目录内
 * 2. 参数说明(JSON结构)：
 *    - directory: 目录路径，字符串类型，必需
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含 directories 和 files 的字典
 */
@Keep
@JvmStatic
fun listFiles(requestParams: String): String {
    MethodTrace.enter(40594)
    val directory = requestParams.parseMap()["directory"] as? String ?: ""

    val total = HashMap<String, Any>()
    val files = ArrayList<String>()
    val directories = ArrayList<String>()

    if (directory.isNotEmpty() && TPFileUtils.fileIsExists(directory) && isAllowedPath(directory)) {
        File(directory).listFiles()?.forEach { file ->
            if (file.isDirectory) {
                directories.add(file.absolutePath)
            } else if (file.isFile) {
                files.add(file.absolutePath)
            }
        }
        total["error_code"] = 0
        total["result"] = mapOf("directories" to directories, "files" to files)
    } else {
        total["error_code"] = -601701
    }

    return total.toJsonString().also { MethodTrace.exit(40594) }
}

/**
 * Checks a system permission and requests it when it is not granted.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 *    - -601702: 当前页面无法申请权限
 * 2. 参数说明(JSON结构)：
 *    - type: 权限类型，字符串类型，必需
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 *    - result: 包含权限状态 state 的字典
 */
@Keep
@JvmStatic
fun getSystemAuthority(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40812)
    val currentActivity = getTopActivityOrRoot()
    val params = requestParams.parseMap()

    // Prepare initial response
    val response = HashMap<String, Any>()
    val result = mutableMapOf<String, Any>()
    response["result"] = result

    // Switch on permission type
    val permissionType = params["type"] as? String ?: ""
    when (permissionType) {
        PermissionType.READ_AND_WRITE.value -> {
            if (hasPermissions(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                response["error_code"] = 0
                reportPermissionState(result, completion, response)
                MethodTrace.exit(40812)
                return
            }
        }
        PermissionType.CAREMA.value -> {
            if (hasPermissions(currentActivity, Manifest.permission.CAMERA)) {
                response["error_code"] = 0
                reportPermissionState(result, completion, response)
                MethodTrace.exit(40812)
                return
            }
        }
        else -> {
            response["error_code"] = -601701
            callCompletion(completion, response.toJsonString())
            MethodTrace.exit(40812)
            return
        }
    }
    response["error_code"] = 0

    // If current activity is not a BridgeWebViewActivity, state is unknown
    if (currentActivity !is BridgeWebViewActivity) {
        response["error_code"] = -601702
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40812)
        return
    }

    // Define permission listener
    val permissionListener = object : PermissionListener {
        override fun onPermissionGranted(permissions: List<String>) {
            MethodTrace.enter(39284)
            when {
                permissions.contains(Manifest.permission.CAMERA) && hasPermissions(currentActivity, Manifest.permission.CAMERA) ->
                    reportPermissionState(result, completion, response)
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        hasPermissions(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE) ->
                    reportPermissionState(result, completion, response)
            }
            MethodTrace.exit(39284)
        }

        override fun onPermissionDenied(permissions: List<String>, permanent: Boolean) {
            MethodTrace.enter(39305)
            when {
                permissions.contains(Manifest.permission.CAMERA) && !hasPermissions(currentActivity, Manifest.permission.CAMERA) ->
                    currentActivity.runOnUiThread { showCameraPermissionDialog(currentActivity) }
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) || (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        !hasPermissions(currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) ->
                    currentActivity.runOnUiThread { showStoragePermissionDialog(currentActivity) }
            }
            result["state"] = PermissionState.DENIED.value
            callCompletion(completion, response.toJsonString())
            MethodTrace.exit(39305)
        }

        private fun showCameraPermissionDialog(activity: Activity) {
            MethodTrace.enter(39309)
            (activity as BridgeWebViewActivity).showPermissionDialog(activity.getString(R.string.permission_camera_hint))
            MethodTrace.exit(39309)
        }

        private fun showStoragePermissionDialog(activity: Activity) {
            MethodTrace.enter(39316)
            (activity as BridgeWebViewActivity).showPermissionTipsDialog(
                activity.getString(R.string.permission_storage_title),
                activity.getString(R.string.permission_storage_message)
            )
            MethodTrace.exit(39316)
        }
    }

    // Request permission
    val state = currentActivity.requestPermission(permissionType,permissionListener)
    if (state) {
        reportPermissionState(result, completion, response)
    }
    MethodTrace.exit(40812)
}

/**
 * Reports the granted permission state.
 *
 * @param result The result data that receives the state.
 *     - result 结果数据
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @param response The response data.
 *     - response 响应数据
 */
private fun reportPermissionState(result: MutableMap<String, Any>, completion: (String) -> Unit, response: HashMap<String, Any>) {
    MethodTrace.enter(41137)
    result["state"] = PermissionState.GRANTED.value
    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(41137)
}

/**
 * Opens a WeChat mini program.
 *
 * @param requestParams The request parameters in JSON format.
 *     - path: 小程序页面路径，字符串类型，必需
 *     - miniProgramType: 小程序类型，整数类型，必需
 * @param completion Callback to be executed after the operation is complete.
 */
@Keep
@JvmStatic
fun goToWechatMiniProgram(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40882)
    val params = requestParams.parseMap()
    val path = params["path"] as? String ?: ""
    val miniProgramType = params["miniProgramType"] as? Int ?: -1

    val userName = when (miniProgramType) {
        0 -> "WECHAT_MINI_PROGRAM_ID_TYPE_0"
        2 -> "WECHAT_MINI_PROGRAM_ID_TYPE_2"
        else -> ""
    }

    val response = HashMap<String, Any>()
    if (userName.isNotEmpty() && path.isNotEmpty() && miniProgramType != -1) {
        UiHelper.launchMiniProgram(BaseApplication.instance, userName, path, miniProgramType)
        response["error_code"] = 0
    } else {
        response["error_code"] = -601702
    }

    callCompletion(completion, response.toJsonString())
    MethodTrace.exit(40882)
}

/**
 * Saves base64 data to a local file inside the app files directory.
 */
@Keep
@JvmStatic
fun saveDataToLocal(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40986)
    val response = HashMap<String, Any>()
    val params = requestParams.parseMap()

    val base64EncodedStr = params["data"] as? String

    val fileName = params["fileName"] as? String
    if (base64EncodedStr.isNullOrEmpty() || fileName.isNullOrEmpty()) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40986)
        return
    }

    val filePathType = params["filePathType"] as? String
    val decodeType = (params["decodeType"] as? String) ?: "base64"
    val defaultAppDirPath = BaseApplication.instance.filesDir.absolutePath
    val appDirPath = (params["fileDir"] as? String) ?: defaultAppDirPath

    if (!isInsideDir(File(defaultAppDirPath), File(appDirPath))) {
        response["error_code"] = -601701
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40986)
        return
    }

    CoroutineScope(Dispatchers.IO).launch {
        // 默认返回空路径
        response["result"] = mapOf("filePath" to "")

        try {
            if (!File(appDirPath).exists()) {
                TPFileUtils.createDir(appDirPath)
            }

            val targetPath = "$appDirPath${File.separator}$fileName"

            if (!isInsideDir(File(appDirPath), File(targetPath))) {
                response["error_code"] = -601701
                return@launch
            }

            if (decodeType != "base64") {
                response["error_code"] = -601701
                return@launch
            }
            FileOutputStream(File(targetPath)).use { fos ->
                if(decodeType == "base64"){
                    fos.write(Base64.decode(base64EncodedStr, Base64.DEFAULT))
                }else{
                    response["error_code"] = -601701
                    return@launch
                }
            }
            response["error_code"] = 0
            response["result"] = mapOf("filePath" to targetPath)
        } catch (e: IllegalArgumentException) {
            TPLog.e("BridgeNativeSystemMethod", e.toString())
            response["error_code"] = -601701
        } catch (e: IOException) {
            TPLog.e("BridgeNativeSystemMethod", e.toString())
            response["error_code"] = -601700
        } finally {
            callCompletion(completion, response.toJsonString())
        }
    }

    MethodTrace.exit(40986)
}

/**
 * Uploads data.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601700: 上传失败
 * 2. 参数说明(JSON结构)：
 *    - url: 上传的URL，字符串类型，必需
 *    - httpMethod: HTTP方法，字符串类型，可选，默认POST
 *    - httpHeader: HTTP头，字典类型，可选
 *    - httpBody: HTTP内容，字符串类型，可选
 *    - decodeType: 解码类型，字符串类型，可选
 *    - localFilePath: 本地文件路径，字符串类型，可选
 * 3. 结果说明(JSON结构)：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun uploadData(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40716)
    val params = requestParams.parseMap()

    val reqUrlStr = params["url"] as? String ?: run {
        callCompletion(completion, mapOf("error_code" to -601700).toJsonString())
        MethodTrace.exit(40716)
        return
    }

    // Use default POST if "httpMethod" is absent
    val reqHttpMethod = (params["httpMethod"] as? String) ?: "POST"

    val reqHttpHeader = (params["httpHeader"].toJsonString()).parseMap()

    // If "httpBody" is absent, use an empty string
    val reqHttpBody = (params["httpBody"] as? String) ?: ""

    val reqDecodeType = (params["decodeType"] as? String) ?: "base64"

    val reqLocalFilePath = (params["localFilePath"] as? String) ?: ""
    if (reqLocalFilePath.isNotEmpty() && !isAllowedPath(reqLocalFilePath)) {
        callCompletion(completion, mapOf("error_code" to -601700).toJsonString())
        MethodTrace.exit(40716)
        return
    }

    val response = HashMap<String, Any>()

    CoroutineScope(Dispatchers.IO).launch {
        var connection: HttpURLConnection? = null

        try {
            val urlObj = URL(reqUrlStr)
            connection = urlObj.openConnection() as? HttpURLConnection
            connection?.let { conn ->
                conn.requestMethod = reqHttpMethod
                conn.doOutput = true
                conn.readTimeout = 10000
                conn.connectTimeout = 10000

                reqHttpHeader.forEach { (key, value) ->
                    conn.setRequestProperty(key, value as? String ?: "")
                }

                conn.outputStream.use { outputStream ->
                    when {
                        reqHttpBody.isNotEmpty() && reqDecodeType == "base64" -> outputStream.write(Base64.decode(reqHttpBody, Base64.DEFAULT))
                        reqLocalFilePath.isNotEmpty() && TPFileUtils.fileIsExists(reqLocalFilePath) -> FileInputStream(File(reqLocalFilePath)).use { it.copyTo(outputStream) }
                    }
                }

                val responseCode = conn.responseCode

                val debugInfo = """
                        URL: $reqUrlStr
                        Method: ${conn.requestMethod}
                        Headers: ${conn.headerFields}
                        Response: $responseCode ${conn.responseMessage}
                    """.trimIndent()
                TPLog.d("uploadData", debugInfo)

                response["error_code"] = if (responseCode != HttpURLConnection.HTTP_OK) -601700 else 0
            }
        } catch (e: Exception) {
            TPLog.e("uploadData", e.toString())
            response["error_code"] = -601700
        } finally {
            connection?.disconnect()

            withContext(Dispatchers.Main) {
                completion(response.toJsonString())
            }
        }
    }
    MethodTrace.exit(40716)
}

/**
 * Saves an image to local album.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 * @note
 * 1. 错误码表：
 *    - 0: 请求成功
 *    - -601701: 参数错误
 * 2. 参数说明(JSON结构)：
 *    - imageData: 图片数据，字符串类型，必需
 *    - imageName: 图片名称，字符串类型，可选
 * 3. 返回值说明：
 *    - error_code: 错误码，整数类型
 */
@Keep
@JvmStatic
fun saveImageToLocalAlbum(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40621)

    val response = HashMap<String, Any>()
    // 解析 JSON 对象
    val params = requestParams.parseMap()
    var imageData = params["imageData"] as? String ?: ""
    val imageName = params["imageName"] as? String ?: ""

    CoroutineScope(Dispatchers.IO).launch {

        if (imageData.length > 0) {
            val splitIndex = imageData.indexOf(',')
            if (splitIndex != -1) {
                imageData = imageData.substring(splitIndex + 1)
            }

            @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault()
            )
            val time = sdf.format(Date())
            val bitmap = try {
                BitmapFactory.decodeByteArray(
                    Base64.decode(
                        imageData, Base64.DEFAULT
                    ), 0, Base64.decode(imageData, Base64.DEFAULT).size
                )
            } catch (e: IllegalArgumentException) {
                TPLog.e("saveImageToLocalAlbum", e.toString())
                null
            }
            if (bitmap != null && !TextUtils.isEmpty(
                    TPBitmapUtils.insertImageToAblum(
                        BaseApplication.instance, bitmap, 100, "$imageName$time"
                    )
                )
            ) {
                response["error_code"] = 0
            } else {
                response["error_code"] = -601701
            }
        } else {
            response["error_code"] = -601701
        }
        callCompletion(completion, response.toJsonString()) // 执行 completion 回调
    }
    MethodTrace.exit(40621)
}

/**
 * Passes popup data to the current bridge page.
 *
 * @param requestParams The request parameters in JSON format.
 *     - type: 弹窗类型，字符串类型
 *     - data: 弹窗数据，字典类型
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 */
@Keep
@JvmStatic
fun popupView(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40920)
    // 解析 JSON 对象
    val params = requestParams.parseMap()
    val msgType = params["type"] as? String ?: ""
    val msgData = params["data"]
    val msgMap = msgData.toJsonString().parseMap()

    CoroutineScope(Dispatchers.Main).launch {
        val currentActivity = getTopActivityOrRoot()

        var errorCode = -601702

        if(currentActivity is BridgeWebViewActivity){
            currentActivity.sendDataToFragment(msgType,msgMap)
            errorCode = 0
        }else if( currentActivity is CommonBaseActivity<*> ){
            // 查找对应的 fragment
            val fragment = currentActivity.supportFragmentManager.findFragmentByTag("bridge_fragment_tag")

            if(fragment is BridgeWebViewFragment){
                fragment.onEventData(msgType,msgMap)
                errorCode = 0
            }
        }

        val resultString = mapOf<String, Any>(
            "error_code" to errorCode
        ).toJsonString()

        completion(resultString)
    }
    MethodTrace.exit(40920)
}

/**
 * Reads a local file and returns its content as base64.
 *
 * @param requestParams The request parameters in JSON format.
 *     - path: 文件路径，字符串类型，必需
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 */
@Keep
@JvmStatic
fun reqLoadDataFromLocal(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40957)
    val response = HashMap<String, Any>()
    val params = requestParams.parseMap()
    val path = params["path"] as? String


    if (path.isNullOrEmpty()) {
        response["error_code"] = -601700
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40957)
        return
    }

    val file = File(path)

    if (!file.exists() || !isAllowedPath(path)) {
        response["error_code"] = -601700
        callCompletion(completion, response.toJsonString())
        MethodTrace.exit(40957)
        return
    }

    CoroutineScope(Dispatchers.IO).launch {
        val byteArray = try {
            file.readBytes()
        } catch (e: IOException) {
            TPLog.e("reqLoadDataFromLocal", e.toString())
            ByteArray(0)
        }
        val base64Str = Base64.encodeToString(byteArray, Base64.DEFAULT)

        if (base64Str.isEmpty()) {
            response["error_code"] = -601700
            callCompletion(completion, response.toJsonString())
        } else {
            response["error_code"] = 0
            response["result"] = mapOf("data" to base64Str)
            callCompletion(completion, response.toJsonString())
        }
    }
    MethodTrace.exit(40957)
}

/**
 * Returns the directory for a directory type.
 *
 * @param requestParams The request parameters in JSON format.
 *     - directoryType: 目录类型，字符串类型，必需
 * @return JSON formatted string containing the directory.
 */
@Keep
@JvmStatic
fun getDirectoryByType(requestParams: String): String {
    MethodTrace.enter(41088)
    val requestParamsMap = requestParams.parseMap()
    val directoryType = requestParamsMap["directoryType"] as? String
    val response = HashMap<String, Any>()

    if (directoryType.isNullOrEmpty()) {
        response["error_code"] = -601701
        return response.toJsonString().also { MethodTrace.exit(41088) }
    }

    when (directoryType) {
        "DEVICE_REAL_IMG" -> {
            response["result"] = mapOf("directory" to StoragePaths.IMAGE_DIR)
            response["error_code"] = 0
        }
        else -> {
            response["error_code"] = -601701
        }
    }

    return response.toJsonString().also { MethodTrace.exit(41088) }
}

/**
 * Saves a bitmap as a JPEG file.
 *
 * @param bitmap The bitmap to save.
 * @return The saved file path, or an empty string on failure.
 */
@Keep
private fun saveJpgImage(bitmap: Bitmap):String {
    MethodTrace.enter(41133)
    val curImagePath = "${StoragePaths.ROOT_DIR}${File.separator}image"
    val newFilePath =
        "$curImagePath${File.separator}${System.currentTimeMillis()}.jpg"
    if (!TPFileUtils.fileIsExists(curImagePath)) {
        TPFileUtils.createDir(curImagePath)
    }

    val fileOutputStream = try {
        FileOutputStream(File(newFilePath))
    } catch (e: IOException) {
        TPLog.e("saveJpgImage", e.toString())
        MethodTrace.exit(41133)
        return ""
    }

    try {
        fileOutputStream.use { fos ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        }
    } catch (e: IOException) {
        TPLog.e("saveJpgImage", e.toString())
        MethodTrace.exit(41133)
        return ""
    }

    MethodTrace.exit(41133)
    return newFilePath
}

/**
 * Opens the camera to take a picture.
 *
 * @param requestParams The request parameters in JSON format.
 *     - requestParams 请求参数，JSON格式字符串
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数，结果包含图片保存路径
 */
@Keep
@JvmStatic
fun takePicture(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40466)
    val ret = HashMap<String, Any>()
    val activity = getTopActivityOrRoot()

    //1.创建拍照存储的图片文件
    val curImagePath = "${StoragePaths.ROOT_DIR}${File.separator}image"
    val newFilePath =
        "$curImagePath${File.separator}${System.currentTimeMillis()}.jpg"
    val imageDir = File(curImagePath)
    if (!imageDir.exists()) {
        val isSuccess = imageDir.mkdirs()
        if (!isSuccess) {
            // callback to JS error
            ret["error_code"] = -601702
            callCompletion(completion, ret.toJsonString())
            MethodTrace.exit(40466)
            return
        }
    }
    val newFile = File(newFilePath)

    //2.通过FileProvider创建一个content类型的Uri
    val imageUri =
        FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", newFile)

    //3.创建拍照Intent对象
    val takePictureIntent = Intent("android.media.action.IMAGE_CAPTURE")

    //4.设置输出文件
    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    activity.startActivityForResult(takePictureIntent, 903)
    ret["result"] = mapOf("imagePath" to newFilePath)
    ret["error_code"] = 0
    callCompletion(completion, ret.toJsonString())
    MethodTrace.exit(40466)
}

/**
 * Deletes a file.
 *
 * @param requestParams The request parameters in JSON format.
 *     - filePath: 文件路径，字符串类型，必需
 * @param completion Callback to be executed after the operation is complete.
 *     - completion 操作完成后的回调函数
 */
@Keep
@JvmStatic
fun deleteFile(requestParams: String, completion: (String) -> Unit) {
    MethodTrace.enter(40492)
    val ret = HashMap<String, Any>()
    val requestParamsMap = requestParams.parseMap()
    var filePath = requestParamsMap["filePath"] as? String ?: ""
    if (filePath.length > 0 && isAllowedPath(filePath)) {
        ret["error_code"] = if (TPFileUtils.deleteFile(filePath)) 0 else -601700
    } else {
        ret["error_code"] = -601700
    }
    callCompletion(completion, ret.toJsonString())
    MethodTrace.exit(40492)
}

/**
 * Decodes an image, halving its size until its PNG encoding fits within maxSize bytes,
 * then converts it to RGB_565 and rotates it to the correct orientation.
 */
private fun decodeBitmapWithinLimit(imgPath: String, maxSize: Int): Bitmap? {
    MethodTrace.enter(41104)
    val imageSize = PictureUtils.getImageWidthHeight(imgPath)
    var reqWidth = imageSize[0]
    var reqHeight = imageSize[1]
    var fullNoCompressBitmap: Bitmap = PictureUtils.decodeSampledBitmapFromUrl(
        imgPath, reqWidth, reqHeight, true
    ) ?: run {
        MethodTrace.exit(41104)
        return null
    }
    val outputStream = ByteArrayOutputStream()
    fullNoCompressBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    while (outputStream.toByteArray().size > maxSize) {
        reqWidth /= 2
        reqHeight /= 2
        fullNoCompressBitmap = PictureUtils.decodeSampledBitmapFromUrl(
            imgPath, reqWidth, reqHeight, true
        ) ?: run {
            MethodTrace.exit(41104)
            return null
        }
        outputStream.reset()
        fullNoCompressBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    }

    // 生成565对象
    val full565Bitmap =
        PictureUtils.convert(fullNoCompressBitmap, Bitmap.Config.RGB_565)
            ?: run {
                MethodTrace.exit(41104)
                return null
            }
    // 解码后的照片角度
    val rotateDegree = PictureUtils.getPicRotate(imgPath)

    // 旋转到正确角度
    val rotateBitmap = PictureUtils.getRotatePic(full565Bitmap, rotateDegree)
    MethodTrace.exit(41104)
    return rotateBitmap
}

private fun isInsideDir(baseDir: File, target: File): Boolean {
    return try {
        val basePath = baseDir.canonicalPath
        val targetPath = target.canonicalPath
        targetPath == basePath || targetPath.startsWith(basePath + File.separator)
    } catch (e: IOException) {
        false
    }
}

internal fun isAllowedPath(path: String): Boolean =
    isInsideDir(BaseApplication.instance.filesDir, File(path))

@JvmStatic
fun callCompletion(completion: (String) -> Unit, result: String) {
    MethodTrace.enter(40009)
    CoroutineScope(Dispatchers.Main).launch {
        completion(result)
    }
    MethodTrace.exit(40009)
}
}
