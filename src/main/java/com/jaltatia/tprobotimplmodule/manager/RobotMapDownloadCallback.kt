/*
 * Listener told when a request starts, then when it finishes, with a code and an optional map
 * frame and path frame.
 */
package com.jaltatia.tprobotimplmodule.manager

import com.jaltatia.media.common.MapFrameBean
import com.jaltatia.media.common.PathFrameBean

interface RobotMapDownloadCallback {
    fun onRequest()
    fun onFinish(code: Int, mapDataFrame: MapFrameBean?, pathFrame: PathFrameBean?)
}
