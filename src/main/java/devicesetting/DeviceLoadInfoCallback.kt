/*
 * Handles the (code, JSON) result of the load-info request and reports a status code through
 * onResult. On code 0 it rebuilds the repository's shared load-info list from the parsed response,
 * then reports 0 or 100 depending on isRefresh, needsLoads and whether the list ended up empty.
 * Any nonzero code is passed to onResult unchanged. The class is itself a function type, so an
 * instance can be passed directly wherever a (Pair<Int, String>) -> Unit callback is expected.
 */
package devicesetting

import com.jaltatia.gson.TPGson
import com.jaltatia.tpdevicesettingimplmodule.bean.OblaVikLoadInfoBean
import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.DeviceLoadInfoResBean
import tracelog.MethodTrace

class DeviceLoadInfoCallback(private val isRefresh: Boolean, private val needsLoads: Boolean, private val onResult: (Int)->Unit
) : (Pair<Int, String>) -> Unit {
    override fun invoke(result: Pair<Int, String>) {
        MethodTrace.enter(96226)
        if(result.first == 0) {
            //成功处理
            val getDeviceLoadInfoResBean = TPGson.fromJson(result.second, DeviceLoadInfoResBean::class.java)
            // The list is cleared before parsing, so a null parse result or a missing loadList
            // leaves it empty instead of holding stale entries.
            OblaVikRepository.getLoadInfos().clear()
            getDeviceLoadInfoResBean?.loadList?.forEach {
                // Null fields fall back to empty strings and -1, and any icon other than the three
                // known names becomes "unknown".
                val oblaVikLoadInfoBean =
                    OblaVikLoadInfoBean(
                        it.loadId ?: "",
                        it.name ?: "",
                        when (it.icon) {
                            "speaker" -> "speaker"
                            "ballCamera" -> "ballCamera"
                            "gunCamera" -> "gunCamera"
                            else -> "unknown"
                            },
                        it.sourceType ?: -1
                    )
                OblaVikRepository.getLoadInfos().add(oblaVikLoadInfoBean)
            }
            //下载LoadInfos文件成功时（刷新数据时或第一次显示时），判断是否要加载LoadInfos文件
            if(isRefresh) {
                // On refresh, 0 is reported only when needsLoads is true and at least one entry
                // was parsed; both other refresh cases report 100.
                if(needsLoads) {
                    //成功下载加载文件，isRefresh用于区分下载来自首次获取还是刷新
                    if (OblaVikRepository.getLoadInfos().isNotEmpty()) {
                        //下载不为空则存储新数据
                        OblaVikRepository.setLoadInfoList(OblaVikRepository.getLoadInfos())
                        onResult(0)
                    } else {
                        //下载数据为空，提示刷新内容失败
                        onResult(100)
                    }
                } else {
                    //重新获取下载文件后不需要加载文件
                    onResult(100)
                }
            } else {
                // A first load stores the list and reports 0 even when the list is empty.
                OblaVikRepository.setLoadInfoList(OblaVikRepository.getLoadInfos())
                onResult(0)
            }
        } else {
            onResult(result.first)
        }
        MethodTrace.exit(96226)
    }
}
