/*
 * Listener for a picture-list result (total count and entries) and for loading.
 */
package devicesetting

import com.jaltatia.tpdevicesettingimplmodule.bean.protocolbean.PicInfo

interface PicListCallback {

    fun onPicInfoList(totalNumber: Int, picInfoList: ArrayList<PicInfo>)

    fun onLoading()
}
