package com.jaltatia.tpmsgimplmodule.bean

import com.google.gson.annotations.SerializedName as c_2

/**
 * The annotation maps the field to the disassemble_detection key; the request is sent as Method
 * "do".
 */
data class ReqStopAlarm(@c_2("disassemble_detection")
                        val disassembleDetection: DisassembleDetection? = null) : Method("do")
