/*
 * Request that passes "do" to Method, with an optional detection payload serialized under the key
 * disassemble_detection.
 */
package com.jaltatia.tpmsgimplmodule.bean

import com.google.gson.annotations.SerializedName

data class ReqStopAlarm(@SerializedName("disassemble_detection")
                        val disassembleDetection: DisassembleDetection? = null) : Method("do")
