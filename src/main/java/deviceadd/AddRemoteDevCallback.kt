package deviceadd

import com.jaltatia.tpdeviceaddexportmodule.bean.DisplayAddRemoteDevResult

// 添加远程设备回调
interface AddRemoteDevCallback {

    /**
     * 结果回调
     * @param errorCode 错误值
     * @param result 返回UI层的结果
     */
    fun onResult(errorCode: Int, result: DisplayAddRemoteDevResult)

    /**
     * 加载展示
     */
    fun onLoading()
}
