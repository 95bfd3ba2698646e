package com.jaltatia.tpdownloader

import tracelog.MethodTrace

interface MsgResourceDownloadCallback {
    /**
     * 下载回调
     * @param code 下载错误码
     * @param path 文件本地路径
     * @param progress 下载进度
     * @param size 文件下载的大小
     */
    fun onDownload(code: Int, path: String, progress: Int, reqId: Int, size: Long)

    /**
     * 下载请求的额外参数，如果不需要处理，可以不实现该方法
     */
    fun onGetExtraParam(srcTag: String, parcelBoxContent: String, parcelBoxFilePath: String, preDownload: Boolean,
                        isThumb: Boolean) {
        // Default body only traces, so implementers may ignore the extra parameters.
        MethodTrace.enter(17514)
        MethodTrace.exit(17514)
    }
}
