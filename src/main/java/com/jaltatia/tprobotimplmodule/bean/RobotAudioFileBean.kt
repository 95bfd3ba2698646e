/*
 * Holds an audio file's ID, name and comment, each defaulting to empty.
 */
package com.jaltatia.tprobotimplmodule.bean

data class RobotAudioFileBean(
    var fileID: String = "",
    var fileName: String = "",
    var comment: String = ""
)
