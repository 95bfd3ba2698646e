package serviceurl

import com.jaltatia.tplibcomm.bean.ServiceUrlInfo

/** Answer of TPUrlManager.reqAllServiceUrl: the service URLs the cloud returned. */
interface ServiceUrlListener {
    fun onUpdated(serviceUrlInfo: ServiceUrlInfo)
}
