/*
 * Keeps one process-wide motor and zoom state for the device shown in a preview window, and routes
 * joystick, zoom, calibration and polling requests for that device. setDevice must run first: it
 * stores the device, picks the controller type by PTZ support and resets cached zoom data when the
 * device or channel changes. Movement and zoom calls go to that controller. Status requests go to
 * the device play service and, on success, reload the zoom bean from device info storage. The
 * dynamic index set by reqGetPtzDynamicInfo decides whether later lookups use the dynamic or the
 * plain zoom table.
 */
package devicepreview.cruise

import app.async.RequestExecutor
import app.devicedetail.RouterServices
import com.jaltatia.devicedetailexportmodule.bean.DeviceForDetail
import com.jaltatia.deviceinfoliststorage.TPDeviceInfoStorageContext
import com.jaltatia.tpplayexport.bean.PTZZoomMultipleBean
import com.jaltatia.uifoundation.view.JoyStick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracelog.MethodTrace

object DevicePreviewMotorManager {
    /**
     * Window that last called setDevice; clearOnSessionChange ignores calls from any other window.
     */
    private var sessionId: Int = 0
    private var device: DeviceForDetail? = null
    private var controller: DrawableResolver? = null
    /**
     * Dynamic zoom index reported by the device; while it is non-null, zoom lookups prefer the
     * dynamic table if the device supports it.
     */
    private var dynamicId: Int? = null
    /**
     * Last zoom data read from storage; zoomTo does nothing while it is null.
     */
    var zoomBean: PTZZoomMultipleBean? = null

    //region 初始化
    fun setDevice(window: Int, deviceBean: DeviceForDetail) {
        MethodTrace.enter(63268)
        this.sessionId = window
        // The cached dynamic index and zoom data belong to one device channel, so they are dropped
        // when either the id or the channel differs. Selecting the same channel again keeps them.
        if (getDevId() != deviceBean.getDevID() || getChannelId() != deviceBean.getChannelID()) {
            this.dynamicId = null
            this.zoomBean = null
        }
        this.device = deviceBean
        // The controller is rebuilt on every call, even for the same device.
        this.controller = if (deviceBean.isDeviceSupportPTZ()) {
            PtzMotorControl(deviceBean)
        } else {
            MotorController(deviceBean)
        }
        MethodTrace.exit(63268)
    }

    fun isEmpty(): Boolean {
        return device == null && controller == null && dynamicId == null && zoomBean == null
    }
    /**
     * Only the window that set the device may clear it, so an older window closing cannot wipe
     * state that another window now owns.
     */
    fun clearOnSessionChange(window: Int) {
        if (window != sessionId) return
        device = null
        controller = null
        dynamicId = null
        zoomBean = null
    }
    //endregion

    //region 马达控制请求
    fun ptzMove(scope: CoroutineScope, direction: JoyStick.Direction?, connectDirection: Boolean, callback: MotorCallback) {
        MethodTrace.enter(63275)
        // Does nothing until setDevice has chosen a controller.
        controller?.ptzMove(scope, direction, connectDirection, callback)
        MethodTrace.exit(63275)
    }

    fun zoomTo(scope: CoroutineScope, zoomMultiple: Float, callback: (code: Int, multiple: Float) -> Unit) {
        MethodTrace.enter(63302)
        // Without cached zoom data there is no range to check, so the request is dropped and the
        // callback is never invoked.
        val zoomBean = zoomBean ?: run {
            MethodTrace.exit(63302)
            return
        }
        // A zoom range that is not hybrid needs no clamping, so the request goes straight to the
        // device.
        if (zoomBean.isNotHybridZoomRange()) {
            zoomWithCallback(scope, zoomMultiple, callback)
            MethodTrace.exit(63302)
            return
        }
        val targetZoomMultiple = zoomMultiple
        // Captured before the bean is reloaded, so this is the multiple from the previous bean.
        val oldZoomMultiple = zoomBean.zoomMultiple
        // Reloads from storage: the dynamic table when an index is known and the device supports
        // it, otherwise the plain table, which is also the fallback when the dynamic lookup
        // returns null.
        this@DevicePreviewMotorManager.zoomBean = if (dynamicId != null) {
            if (device?.isDeviceSupportDynamicZoomMultiple() == true) {
                queryZoomMultipleBean(this@DevicePreviewMotorManager.dynamicId!!)
            } else {
                queryZoomBean()
            } ?: queryZoomBean()
        } else {
            queryZoomBean()
        }
        // The target is written into the fresh bean before the range check, so the cached multiple
        // shows the requested value even when the device is later asked for less.
        this@DevicePreviewMotorManager.zoomBean?.zoomMultiple = targetZoomMultiple

        this@DevicePreviewMotorManager.zoomBean ?: run {
            MethodTrace.exit(63302)
            return
        }

        // Example with rangeMax 4 and target 6: if the old multiple was 5, the callback gets 0 and
        // 1.2 with no device call; if it was 3, the device is asked to zoom to 4.
        if (targetZoomMultiple > this@DevicePreviewMotorManager.zoomBean!!.zoomMultipleRangeMax) {
            if (oldZoomMultiple > this@DevicePreviewMotorManager.zoomBean!!.zoomMultipleRangeMax) {
                //原倍数已超出可变倍范围，直接返回目标倍数与原倍数之比
                callback(0, targetZoomMultiple / oldZoomMultiple)
            } else {
                zoomWithCallback(scope, this@DevicePreviewMotorManager.zoomBean!!.zoomMultipleRangeMax, callback)
            }
        } else {
            zoomWithCallback(scope, targetZoomMultiple, callback)
        }
        MethodTrace.exit(63302)
    }

    fun zoomWithCallback(scope: CoroutineScope, zoomMultiple: Float, callback: (code: Int, multiple: Float) -> Unit) {
        MethodTrace.enter(63311)
        // Devices without switchable zoom get no request and no callback.
        if (device?.isDeviceSupportSwitchZoomMultiple() != true) {
            MethodTrace.exit(63311)
            return
        }
        controller?.zoomWithCallback(scope, zoomMultiple, object : MotorCallback {
            override fun onLoading() {

            }

            override fun onFinish(code: Int) {
                MethodTrace.enter(63234)
                //获取ZoomBean
                val bean: PTZZoomMultipleBean? = if (dynamicId != null) {
                    if (device?.isDeviceSupportDynamicZoomMultiple() == true) {
                        queryZoomMultipleBean(dynamicId!!)
                    } else {
                        queryZoomBean()
                    } ?: queryZoomBean()
                } else {
                    queryZoomBean()
                }

                if (code == 0) {
                    if (bean == null) {
                        //拿不到Bean，就直接赋值
                        this@DevicePreviewMotorManager.zoomBean = bean
                    } else if (bean.isNotHybridZoomRange()) {
                        //如果不是混合变倍，直接赋值
                        this@DevicePreviewMotorManager.zoomBean = bean
                    } else {
                        //如果是混合变倍，原倍数超出范围时返回倍数比，否则赋值
                        var oldZoomMultiple = this@DevicePreviewMotorManager.zoomBean?.zoomMultiple
                        // Hybrid case: if the multiple held before this call is above the new
                        // bean's rangeMax, the caller gets the ratio of that multiple to the
                        // bean's multiple, for example 6 over 3 gives 2. The cached bean is then
                        // left unchanged.
                        if (bean != null && oldZoomMultiple != null && oldZoomMultiple > bean.zoomMultipleRangeMax) {
                            callback(code, oldZoomMultiple / bean.zoomMultiple)
                            MethodTrace.exit(63234)
                            return
                        } else {
                            this@DevicePreviewMotorManager.zoomBean = bean
                        }
                    }
                } else {
                    this@DevicePreviewMotorManager.zoomBean = bean
                }

                // Every path that reaches this point ends with the reloaded bean cached, whatever
                // the code. The callback then gets 0 as the multiple.
                this@DevicePreviewMotorManager.zoomBean = bean
                callback(code, 0f)
                MethodTrace.exit(63234)
            }
        })
        MethodTrace.exit(63311)
    }

    fun ptzStop(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(63314)
        controller?.ptzStop(scope, callback)
        MethodTrace.exit(63314)
    }

    fun getControllerType(): Int {
        MethodTrace.enter(63317)
        // Falls back to 0 when no device has been set.
        val controllerType = controller?.getCloudSpeed3()
        controllerType ?: run {
            MethodTrace.exit(63317)
            return 0
        }
        MethodTrace.exit(63317)
        return controllerType
    }

    fun stopController(code: Int) {
        MethodTrace.enter(63320)
        controller?.setCloudSpeed(code)
        MethodTrace.exit(63320)
    }
    //endregion

    //region 手动校准请求
    fun reqManualCalibrate(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(63324)
        // onLoading runs on the caller's thread before the request; onFinish is posted to the main
        // dispatcher with the service's result code.
        callback.onLoading()
        scope.launch(Dispatchers.IO) {
            MethodTrace.enter(63200)
            val code = RouterServices.getDevicePlayService().manualCalibrate(getDevId(), getChannelId(), getListType())

            withContext(Dispatchers.Main) {
                MethodTrace.enter(63160)
                callback.onFinish(code)
                MethodTrace.exit(63160)
            }
            MethodTrace.exit(63200)
        }
        MethodTrace.exit(63324)
    }
    //endregion

    //region 马达参数轮询请求
    fun reqPollingDynamicZoom(scope: CoroutineScope, dynamicMultipleId: Int, callback: MotorCallback) {
        MethodTrace.enter(63354)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(null, scope, {
            MethodTrace.enter(63061)
            val code = RouterServices.getDevicePlayService().getPtzStatus(getDevId(), getChannelId(), getListType())
            MethodTrace.exit(63061)
            code
        }, { code ->
            MethodTrace.enter(63078)
            // Zoom data is refreshed from the dynamic table only on code 0, so a failed poll keeps
            // the old bean. onFinish gets the code either way.
            if (code == 0) {
                this.zoomBean = queryZoomMultipleBean(dynamicMultipleId)
            }
            callback.onFinish(code)
            MethodTrace.exit(63078)
        })
        MethodTrace.exit(63354)
    }

    fun reqPollingZoomBean(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(63358)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(null, scope, {
            MethodTrace.enter(63097)
            val code = RouterServices.getDevicePlayService().getPtzStatus(getDevId(), getChannelId(), getListType())
            MethodTrace.exit(63097)
            code
        }, { code ->
            MethodTrace.enter(63112)
            // Same as the dynamic poll, but reads the plain zoom table.
            if (code == 0) {
                this.zoomBean = queryZoomBean()
            }
            callback.onFinish(code)
            MethodTrace.exit(63112)
        })
        MethodTrace.exit(63358)
    }

    fun reqGetPtzDynamicInfo(scope: CoroutineScope, success: (dynId:Int) -> Unit, fail: () -> Unit) {
        MethodTrace.enter(63330)
        RequestExecutor.executeSingleRequestWithScope(null, scope, {
            MethodTrace.enter(63021)
            val ptzSwitchInfo = RouterServices.getDevicePlayService().getCurrentZoomMultipleIndex(getDevId(), getChannelId(), getListType())
            MethodTrace.exit(63021)
            ptzSwitchInfo
        }, {
            MethodTrace.enter(63047)
            // The pair holds the result code first and the zoom index second; the index is cached
            // for later lookups only on code 0.
            if (it.first == 0) {
                dynamicId = it.second
                success(it.second)
            } else {
                fail()
            }
            MethodTrace.exit(63047)
        })
        MethodTrace.exit(63330)
    }

    fun reqGetPtzStatusUpdateMultipleBean(scope: CoroutineScope, callback: MotorCallback) {
        MethodTrace.enter(63338)
        // Unlike the other status requests, this one does not call onLoading.
        RequestExecutor.executeSingleRequestWithScope(null, scope, {
            MethodTrace.enter(62960)
            val code = RouterServices.getDevicePlayService().getPtzStatus(getDevId(), getChannelId(), getListType())
            MethodTrace.exit(62960)
            code
        }, { code ->
            MethodTrace.enter(63000)
            if (code == 0) {
                //只取缓存中的数据
                var oldZoomMultiple = zoomBean?.zoomMultiple
                this.zoomBean = queryZoomBean()
                var newMax = zoomBean?.zoomMultipleRangeMax ?: 0f
                var newConfigMax = zoomBean?.zoomMultipleRangeList?.let { it.max() } ?: 0f

                // Keeps a multiple the device already reached above the new rangeMax, as long as
                // it stays within the largest configured multiple. For example, old 6, rangeMax 4
                // and list max 8 keeps 6. A missing list makes the upper bound 0, so a positive
                // multiple is not kept.
                if (oldZoomMultiple != null && oldZoomMultiple > newMax && oldZoomMultiple <= newConfigMax) {
                    zoomBean?.zoomMultiple = oldZoomMultiple
                }
                callback.onFinish(code)
            } else {
                callback.onFinish(code)
            }
            MethodTrace.exit(63000)
        })
        MethodTrace.exit(63338)
    }

    fun reqGetPtzStatusUpdateDynamicMultipleBean(scope: CoroutineScope, dynamicMultipleId: Int, callback: MotorCallback) {
        MethodTrace.enter(63345)
        callback.onLoading()
        RequestExecutor.executeSingleRequestWithScope(null, scope, {
            MethodTrace.enter(63128)
            val code = RouterServices.getDevicePlayService().getPtzStatus(getDevId(), getChannelId(), getListType())
            MethodTrace.exit(63128)
            code
        }, { code ->
            MethodTrace.enter(63146)
            if (code == 0) {
                //动态变倍直接返回ZoomBean
                this.zoomBean = queryZoomMultipleBean(dynamicMultipleId)
            }
            callback.onFinish(code)
            MethodTrace.exit(63146)
        })
        MethodTrace.exit(63345)
    }

    fun reqSwitchZoomMultiple(scope: CoroutineScope, zoomMultipleId: Int, callback: MotorCallback, tag: String) {
        MethodTrace.enter(63278)
        controller?.switchZoomMultiple(tag, scope, zoomMultipleId, callback)
        MethodTrace.exit(63278)
    }
    //endregion

    //region 数据查询
    private fun getDevId(): String {
        MethodTrace.enter(63258)
        // Device id, channel and list type key every service and storage call. Without a device
        // they fall back to fixed defaults instead of failing.
        val devId = device?.getDevID() ?: ""
        MethodTrace.exit(63258)
        return devId
    }

    private fun getChannelId(): Int {
        MethodTrace.enter(63260)
        val channelId = device?.getChannelID() ?: -1
        MethodTrace.exit(63260)
        return channelId
    }

    private fun getListType(): Int {
        MethodTrace.enter(63261)
        val listType = device?.getListType() ?: -1
        MethodTrace.exit(63261)
        return listType
    }

    private fun queryZoomMultipleBean(dynamicId: Int): PTZZoomMultipleBean? {
        MethodTrace.enter(63364)
        // Both lookups return null unless the device supports switching zoom multiples, and
        // callers treat that the same as a storage miss.
        val bean = if (device?.isDeviceSupportSwitchZoomMultiple() == true) {
            TPDeviceInfoStorageContext.getPtzDynamicZoomMultiple(getDevId(), getChannelId(), getListType(), dynamicId)
        }  else {
            null
        }
        MethodTrace.exit(63364)
        return bean
    }

    private fun queryZoomBean(): PTZZoomMultipleBean? {
        MethodTrace.enter(63368)
        val bean = if (device?.isDeviceSupportSwitchZoomMultiple() == true) {
            // Reads the plain zoom table for the current device, channel and list type, with no
            // dynamic index.
            TPDeviceInfoStorageContext.getPtzZoomMultiple(getDevId(), getChannelId(), getListType())
        }  else {
            null
        }
        MethodTrace.exit(63368)
        return bean
    }

    //endregion


}
