package serviceurl

import com.jaltatia.tplibcomm.bean.ServiceUrlInfo

/** Told by ServiceUrlStore each time service URLs are saved (TPUrlManager.registerUrlCallback). */
interface OnServiceUrlUpdateListener {
    fun onServiceUrlUpdate(info: ServiceUrlInfo)
}
