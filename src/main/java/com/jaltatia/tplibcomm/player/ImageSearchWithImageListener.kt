/*
 * Callbacks for image search: result mode and task id, image info with bytes, final code.
 */
package com.jaltatia.tplibcomm.player

import com.jaltatia.tplibcomm.bean.SmartSearchInfo

interface ImageSearchWithImageListener {

    fun getResultCallback(getResultMode: Int, taskId: Int)
    fun sendImageCallback(info: SmartSearchInfo, res: ByteArray)
    fun finalCallback(res: Int)

}
