package com.jaltatia.tplibcomm.player

import com.jaltatia.media.TPTextureGLRenderView

/**
 * The two Boolean callbacks receive the sub-source delegate pointer, so the decision can differ
 * per sub-source. onSubVideoViewAdd receives the created view together with its player and puid.
 */
interface SubVideoViewListener {

    /**
     * 通知外部是否需要创建子视频渲染控件
     * @param pointer 子Source消息代理指针
     *
     * @return 是否需要创建子视频渲染控件
     */
    fun createSubVideoView(pointer: Long): Boolean

    /**
     * 通知外部视频渲染控件已经创建好等待添加到界面上
     *
     * @param videoView 子视频渲染控件
     * @param subSourcePlayer 子Source
     * @param puid 子Source用户ID
     */
    fun onSubVideoViewAdd(videoView: TPTextureGLRenderView, subSourcePlayer: IPCMediaPlayer, puid: Long)

    /**
     * 通知外部是否需要给子视频渲染控件设置顶点坐标变化的监听器
     *
     * @param pointer 子Source消息代理指针
     *
     * @return 是否需要给子视频渲染控件设置顶点坐标变化的监听器
     */
    fun isNeedToSetSubViewVertexCoordinatesUpdateListener(pointer: Long): Boolean
}
