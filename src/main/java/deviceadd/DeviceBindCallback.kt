package deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DeviceBindAccountTypeBean

// 设备绑定回调
interface DeviceBindCallback {

    /**
     * 结果回调
     * @param errorCode 错误值
     * @param message 错误信息
     * @param bean 账号类型信息，可为空
     */
    fun callback(
        errorCode: Int, message: String,
        bean: DeviceBindAccountTypeBean? = null
    )

}
