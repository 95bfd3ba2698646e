/*
 * Describes one audio file with its URL list and expiry, plus mutable fields for its selection and
 * download state.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotAudioFileDetailBean(
    val fileID: String = "",
    val errorCode: Int = 0,
    val moduleName: String = "",
    val fileName: String = "",
    val fileLabel: Map<String, String> = emptyMap(),
    val comment: String = "",
    val urlList: ArrayList<String> = arrayListOf(),
    val expireTime: Int = 0,
    var isCurrent: Boolean = false,
    var downloadProgress: Int = 0,
    var downloadResult: Int = -1
) {
    /**
     * Puts the three mutable state fields back to the same values the constructor defaults give
     * them.
     */
    fun initUIParams() {
        isCurrent = false
        downloadProgress = 0
        downloadResult = -1
    }
}
