/*
 * Wraps the recognition switch. Only the exact string "on" counts as enabled.
 */
package com.jaltatia.filelistplaybackimpl.bean

data class PetRecognitionEnableStatusResponse(val enable:String?){
    fun isEnable():Boolean{
        return enable == "on"
    }
}
